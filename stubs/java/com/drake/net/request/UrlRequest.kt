// Stands in for Net (com.drake.net) 3.x: a GET request and its download options.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interfaces.ProgressListener
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UrlRequest(val path: String) {
    var downloadDir: String? = null
        private set
    var downloadTempFile = false
    val downloadListeners = ArrayList<ProgressListener>()

    /** Sets the directory a File download goes into. */
    fun setDownloadDir(dir: String) {
        downloadDir = dir
    }

    /** Adds a download progress listener. */
    fun addDownloadListener(listener: ProgressListener) {
        downloadListeners.add(listener)
    }

    /** Downloads into a temporary file first, renamed when complete. */
    fun setDownloadTempFile() {
        downloadTempFile = true
    }

    suspend fun <M> execute(type: Class<M>): M {
        val request = Request.Builder().url(path).tag(UrlRequest::class.java, this).build()
        val call = NetConfig.okHttpClient.newCall(request)
        val response = suspendCancellableCoroutine<Response> { cont ->
            cont.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
                override fun onResponse(call: Call, response: Response) = cont.resume(response)
            })
        }
        @Suppress("UNCHECKED_CAST")
        return response.use { NetConverter.parseResponse<M>(type, it) as M }
    }
}
