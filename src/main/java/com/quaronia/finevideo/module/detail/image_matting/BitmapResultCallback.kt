/*
 * Wraps a Glide target so that each loaded resource is handed straight to a Kotlin lambda, which
 * by default does nothing.
 */
package com.quaronia.finevideo.module.detail.image_matting

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

open class BitmapResultCallback<T : Any>(private val callback: (T) -> Unit = {}) : SimpleTarget<T>() {
    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        callback(resource)
    }
}
