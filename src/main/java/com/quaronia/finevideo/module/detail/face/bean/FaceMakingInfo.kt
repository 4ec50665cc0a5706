/*
 * Carries everything needed to produce one face-fusion result: template ids and types, template
 * details and size, the chosen local faces, and where the output goes. The two output paths are
 * mutable so they can be filled in after the object is built, while export type and watermark stay
 * fixed once constructed.
 */
package com.quaronia.finevideo.module.detail.face.bean

import androidx.annotation.Keep
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import unnamed.LocalFaceItem

@Keep
data class FaceMakingInfo(
    val templateName: String,
    val templateId: String,
    val templateType: Int,
    val lockType: Int,
    val videoType: Int,
    val modelId: String,
    val projectId: String,
    val coverImg: String,
    val coverGifImg: String,
    val videoId: String,
    val id: String,
    val templateFaceId: String,
    val templateInfoList: List<FuseFaceTemplateInfoItem>,
    val templateWidthHeightPair: Pair<Int, Int>,
    val localFaceList: List<LocalFaceItem>,
    val isVideo: Boolean,
    var privateOutputFilePath: String = "",
    var publicOutputFilePath: String = "",
    val exportType: FaceMakingExportType = FaceMakingExportType.STORE_TO_DCIM,
    val hasWatermark: Boolean = false
) {
    /**
     * Builds a copy that differs only in export type and watermark; the lists and the size pair
     * are passed as the same references, and the current output paths carry over unchanged.
     */
    fun clone(modifiedExportType: FaceMakingExportType, modifiedHasWatermark: Boolean): FaceMakingInfo {
        return FaceMakingInfo(
            templateName,
            templateId,
            templateType,
            lockType,
            videoType,
            modelId,
            projectId,
            coverImg,
            coverGifImg,
            videoId,
            id,
            templateFaceId,
            templateInfoList,
            templateWidthHeightPair,
            localFaceList,
            isVideo,
            privateOutputFilePath,
            publicOutputFilePath,
            modifiedExportType,
            modifiedHasWatermark
        )
    }
}
