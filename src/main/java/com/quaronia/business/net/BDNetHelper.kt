/*
 * requestStyleTrans posts style and image with service styleTrans to the base URL and decodes a
 * BDStyleTransResponse. HTTP failures surface as HttpResponseException.
 */
package com.quaronia.business.net

import com.quaronia.business.net.bean.BDStyleTransResponse

/** Style transfer, posted like [TCNetHelper]'s. */
object BDNetHelper {

    suspend fun requestStyleTrans(image: String, style: String): BDStyleTransResponse =
        TCNetHelper.post("", mapOf("service" to "styleTrans", "style" to style, "image" to image), BDStyleTransResponse::class.java)
}
