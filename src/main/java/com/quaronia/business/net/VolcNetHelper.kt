/*
 * Photo effect calls that go through TCNetHelper.post with an empty path and a service key per
 * job. Every answer is decoded as VolcVisualResponse, and HTTP failures arrive as
 * HttpResponseException from post.
 */
package com.quaronia.business.net

import com.quaronia.business.net.bean.VolcVisualResponse
import unnamed.AIEffectErrorInfo

/** The photo effects (cartoon, face beauty, photo conversion, image animation), posted like [TCNetHelper]'s. */
object VolcNetHelper {

    suspend fun requestJPCartoon(style: String, image: String): VolcVisualResponse =
        TCNetHelper.post("", mapOf("service" to "jpCartoon", "style" to style, "image" to image), VolcVisualResponse::class.java)

    suspend fun requestFacePretty(image: String): VolcVisualResponse =
        TCNetHelper.post("", mapOf("service" to "facePretty", "image" to image), VolcVisualResponse::class.java)

    suspend fun requestConvertPhoto(image: String): VolcVisualResponse =
        TCNetHelper.post("", mapOf("service" to "convertPhoto", "image" to image), VolcVisualResponse::class.java)

    /**
     * imageMode is sent as a JSON number next to the image.
     */
    suspend fun requestImageAnimation(image: String, imageMode: Int): VolcVisualResponse =
        TCNetHelper.post("", mapOf("service" to "imageAnimation", "image" to image, "imageMode" to imageMode), VolcVisualResponse::class.java)

    /**
     * Same message and detail as TCNetHelper.parseError.
     */
    fun buildErrorInfo(e: Throwable, tag: String): AIEffectErrorInfo = TCNetHelper.parseError(e, tag)
}
