package com.quaronia.finevideo.module.detail.image_matting

import android.graphics.Bitmap
import unnamed.ResourceTarget
import unnamed.ResourceTransition

class BitmapResultCallback(private val callback: (Bitmap) -> Unit) : ResourceTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: ResourceTransition<in Bitmap>?) {
        super.onResourceReady(resource, transition)
        callback(resource)
    }
}
