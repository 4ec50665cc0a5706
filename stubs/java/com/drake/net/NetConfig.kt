// Stands in for Net (com.drake.net) 3.x: its global configuration.
package com.drake.net

import android.annotation.SuppressLint
import android.app.Application
import okhttp3.OkHttpClient

/**
 * Holds the shared OkHttpClient and the app, else ActivityThread's current one.
 */
object NetConfig {
    private var application: Application? = null

    var app: Application
        @SuppressLint("PrivateApi")
        get() = application ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            .invoke(null) as Application
        set(value) {
            application = value
        }

    var okHttpClient: OkHttpClient = OkHttpClient()
}
