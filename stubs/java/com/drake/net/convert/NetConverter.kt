// Stands in for Net (com.drake.net) 3.x: the response converter and its default (String, File download, Response).
package com.drake.net.convert

import com.drake.net.NetConfig
import com.drake.net.component.Progress
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import com.drake.net.request.UrlRequest
import okhttp3.Response
import java.io.File
import java.lang.reflect.Type

/**
 * Turns a 2xx response into a String, a downloaded File or the Response itself, and throws by
 * status class otherwise; a download streams the body into the request's folder, named after the
 * URL's last non-empty path segment, through an optional temp file that is renamed at the end.
 */
interface NetConverter {
    fun <R> parseResponse(succeed: Type, response: Response): R?

    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> parseResponse(succeed: Type, response: Response): R? {
            val code = response.code
            return when {
                code in 200..299 -> when (succeed) {
                    String::class.java -> response.body?.string() as R?
                    File::class.java -> download(response) as R
                    Response::class.java -> response as R
                    else -> throw ConvertException(response, "unsupported type $succeed")
                }
                code in 400..499 -> throw RequestParamsException(response, code.toString())
                code >= 500 -> throw ServerResponseException(response, code.toString())
                else -> throw ConvertException(response)
            }
        }

        private fun download(response: Response): File {
            val request = response.request.tag(UrlRequest::class.java)
            val dir = request?.downloadDir?.let { File(it) }?.let { if (it.isAbsolute) it else File(NetConfig.app.filesDir, it.path) }
                ?: NetConfig.app.filesDir
            val name = response.request.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: "download"
            val target = File(dir, name)
            val out = if (request?.downloadTempFile == true) File(dir, "$name.net-download") else target
            val body = response.body ?: throw ConvertException(response, "empty body")
            dir.mkdirs()
            val total = body.contentLength()
            var current = 0L
            body.byteStream().use { input ->
                out.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        current += n
                        val progress = Progress(current, total)
                        request?.downloadListeners?.forEach { it.onProgress(progress) }
                    }
                }
            }
            if (out != target && !out.renameTo(target)) throw ConvertException(response, "rename failed")
            return target
        }
    }
}
