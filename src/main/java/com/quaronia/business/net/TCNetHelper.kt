/*
 * Shared JSON-over-HTTP client for the face and photo jobs. post builds the URL, serialises the
 * body with Gson, runs a blocking OkHttp call on Dispatchers.IO and decodes the answer into the
 * requested class. BDNetHelper and VolcNetHelper reuse the same post. The named methods only
 * differ in the map they send. compressImage shrinks base64 images, and the two error builders
 * turn failures into AIEffectErrorInfo.
 */
package com.quaronia.business.net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.drake.net.NetConfig
import com.drake.net.exception.HttpResponseException
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.bean.TCServiceFTResponse
import com.quaronia.business.net.bean.TCVisualError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.ByteArrayOutputStream
import unnamed.AIEffectErrorInfo
import unnamed.EnvConfig

/**
 * The face services (fusion, portrait cut-out, face detection, age and gender change, style conversion).
 * Each call posts a JSON body whose "service" names the job to the backend's base URL (plus the caller's path).
 */
object TCNetHelper {

    /**
     * One Gson instance serialises every request body and decodes every answer.
     */
    private val gson = Gson()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /** Posts [body] as JSON; a non-2xx answer throws [HttpResponseException] carrying the answer's body. */
    internal suspend fun <T> post(path: String, body: Any, type: Class<T>): T = withContext(Dispatchers.IO) {
        // Exactly one slash joins the two parts: a base ending in "/" with path "/x" yields base +
        // "/x", and an empty path yields base + "/".
        val url = EnvConfig.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/')
        val request = Request.Builder().url(url).post(gson.toJson(body).toRequestBody(jsonType)).build()
        // execute() blocks, which is why post switches to Dispatchers.IO. use closes the response
        // on every path, including the throw.
        NetConfig.okHttpClient.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                // Uses the JSON "message" field when the text parses as an object with one;
                // otherwise the raw text, possibly empty, becomes the message.
                val message = runCatching { JsonParser.parseString(text).asJsonObject["message"].asString }.getOrDefault(text)
                // The original body was consumed above, so the response is rebuilt around the text
                // already read so that handlers can still read it.
                throw HttpResponseException(response.newBuilder().body(text.toResponseBody(jsonType)).build(), message)
            }
            gson.fromJson(text, type)
        }
    }

    /**
     * applyId is sent as modelId and applyProjectId as projectId; mergeInfos serialise as an array
     * of {templateFaceId, image} objects.
     */
    suspend fun fuseFace(mergeInfos: List<MergeInfo>, applyId: String, applyProjectId: String): TCServiceFTResponse =
        post("", mapOf("service" to "fuseFace", "modelId" to applyId, "projectId" to applyProjectId, "mergeInfos" to mergeInfos),
            TCServiceFTResponse::class.java)

    suspend fun segmentPortraitPic(image: String): TCServiceFTResponse =
        post("", mapOf("service" to "segmentPortraitPic", "image" to image), TCServiceFTResponse::class.java)

    suspend fun detectFace(image: String): TCServiceFTResponse =
        post("", mapOf("service" to "detectFace", "image" to image), TCServiceFTResponse::class.java)

    suspend fun styleConvert(type: String, imageBase64: String): TCServiceFTResponse =
        post("", mapOf("service" to "styleConvert", "type" to type, "image" to imageBase64), TCServiceFTResponse::class.java)

    /**
     * Posts payload unchanged to the action path, so the caller puts the service key in it, for
     * example via buildRequestBody or buildPayload.
     */
    suspend fun requestService(action: String, payload: Map<String, Any>): TCServiceFTResponse =
        post(action, payload, TCServiceFTResponse::class.java)

    /**
     * Only builds the changeAge body; nothing is sent until it is passed to requestService.
     */
    fun buildRequestBody(image: String, age: Int): Map<String, Any> =
        mapOf("service" to "changeAge", "image" to image, "age" to age)

    fun buildPayload(image: String, gender: Int): Map<String, Any> =
        mapOf("service" to "swapGender", "image" to image, "gender" to gender)

    /** Re-encodes [image] (base64) as JPEG at falling quality until its base64 is at most [maxMb] MB. */
    fun compressImage(image: String, maxMb: Int): String {
        // The limit counts base64 characters: maxMb 2 gives 2 * 1024 * 1024 = 2,097,152. maxMb
        // must stay below 2048, or the Int product overflows.
        val limit = maxMb * 1024 * 1024
        // Decoding only happens when the input is over the limit. Undecodable image bytes make
        // bitmap null, and the input is then returned unchanged.
        val bitmap = if (image.length > limit) Base64.decode(image, Base64.NO_WRAP).let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        } else null
        var result = image
        var quality = 90
        // Quality steps 90, 70, 50, 30, 10 and then stops, so there are at most five tries. If
        // quality 10 is still too large, that result is returned anyway.
        while (bitmap != null && result.length > limit && quality > 0) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            result = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
            quality -= 20
        }
        return result
    }

    /**
     * The message is empty when the throwable has none; the detail is tag followed by the
     * throwable's toString().
     */
    fun parseError(e: Throwable, tag: String): AIEffectErrorInfo = AIEffectErrorInfo(e.message.orEmpty(), tag + e)

    /**
     * The detail is tag, code, a space and message; for code "E1" with tag "fuse:" it reads
     * "fuse:E1 " + message.
     */
    fun parseVisualError(e: TCVisualError, tag: String): AIEffectErrorInfo =
        AIEffectErrorInfo(e.message, tag + e.code + " " + e.message)
}
