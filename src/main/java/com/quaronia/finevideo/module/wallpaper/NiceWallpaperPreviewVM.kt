/*
 * Holds the preview's VIP unlock flag and treats a path as video when it contains a fixed marker.
 */
package com.quaronia.finevideo.module.wallpaper

import androidx.lifecycle.ViewModel
import unnamed.Strings

class NiceWallpaperPreviewVM : ViewModel() {
    var vipUnlocked: Boolean = false
    fun isVideoPath(path: String): Boolean {
        return path.contains(Strings.value("", ""))
    }
}
