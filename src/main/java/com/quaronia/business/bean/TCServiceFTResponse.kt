/*
 * Decoded answer of the face services. The payload sits under response as a Body, whose result
 * image, fused image, per-face attribute list and error are all null when absent.
 */
package com.quaronia.business.bean

import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.business.net.bean.detectface.FaceAttributesInfo

data class TCServiceFTResponse(val response: Body = Body()) {

    data class Body(
        val resultImage: String? = null,
        val fusedImage: String? = null,
        val faceInfos: List<FaceInfo>? = null,
        val error: TCVisualError? = null
    )

    data class FaceInfo(val faceAttributesInfo: FaceAttributesInfo? = null)
}
