/*
 * Opens VideoCategoryActivity from MainActivity with an intent carrying two extras under decoded
 * keys: one decoded string value and one boolean set to true.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import unnamed.StringDecoder

class OpenVideoCategoryAction(private val activity: MainActivity) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        val map = Intent()
        map.putExtra(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        map.putExtra(
            StringDecoder.decode("", ""),
            true
        )
        map.setClass(activity, VideoCategoryActivity::class.java)
        activity.startActivity(map)
    }
}
