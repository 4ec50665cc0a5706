/*
 * Template face entry: a faceId plus an x, y, width, height box, defaulting to empty and zero.
 */
package com.quaronia.business.bean

data class FuseFaceTemplateInfoItem(val faceId: String = "", val faceInfo: FaceInfo = FaceInfo()) {
    data class FaceInfo(val x: Int = 0, val y: Int = 0, val width: Int = 0, val height: Int = 0)
}
