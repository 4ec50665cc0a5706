package com.quaronia.finevideo.http

import android.util.Log
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.EnvConfig
import unnamed.HttpResultCallback
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Posts a request body as JSON to the base URL plus a path and parses the answer into the callback's type.
 */
object RetrofitHelper {

    private const val TAG = "RetrofitHelper"

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    private val client by lazy { OkHttpClient() }

    private val gson = Gson()

    val instance get() = this

    /**
     * The answer reaches [successBlock] on the main thread; a failed call, an unreadable answer or an
     * exception in [successBlock] reaches [failBlock].
     */
    fun <T : Any> request(
        path: String,
        data: Any,
        successBlock: HttpResultCallback<T>,
        failBlock: Consumer<Throwable>? = null
    ): Disposable = Observable.fromCallable { gson.fromJson<T>(post(path, data), typeOf(successBlock)) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ successBlock.onSuccess(it) }, { failBlock?.accept(it) ?: Log.w(TAG, path, it) })

    /** Sends the request and ignores the answer. */
    fun postSilently(path: String, data: Any): Disposable = Observable.fromCallable { post(path, data) }
        .subscribeOn(Schedulers.io())
        .subscribe({}, { Log.w(TAG, path, it) })

    private fun post(path: String, data: Any): String {
        val url = EnvConfig.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/')
        val request = Request.Builder().url(url).post(gson.toJson(data).toRequestBody(jsonType)).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} $url")
            return response.body!!.string()
        }
    }

    private fun typeOf(callback: HttpResultCallback<*>): Type {
        var cls: Class<*> = callback.javaClass
        while (cls.superclass != HttpResultCallback::class.java) cls = cls.superclass
        return (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
