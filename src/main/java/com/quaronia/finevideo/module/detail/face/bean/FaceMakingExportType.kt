/*
 * The ways a face-making result can be exported: stored, shared, set as wallpaper, or with the
 * watermark removed.
 */
package com.quaronia.finevideo.module.detail.face.bean

enum class FaceMakingExportType {
    STORE_TO_DCIM,
    SHARE,
    SET_WALLPAPER,
    SET_WALLPAPER_THOUGH_PREVIEW,
    SHARE_AFTER_REMOVE_WATERMARK,
    REMOVE_WATERMARK
}
