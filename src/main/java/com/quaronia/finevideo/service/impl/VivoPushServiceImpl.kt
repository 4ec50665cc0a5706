/*
 * Connects the app to Vivo push. As a PushProvider it initializes the Vivo client, turns push on
 * and logs the registration id once that succeeds. As a message receiver it takes Vivo callbacks,
 * passing most of them to the base class. Alias binding and unbinding go through the same client
 * singleton, fetched from the application context on each call.
 */
package com.quaronia.finevideo.service.impl

import android.app.Application
import android.content.Context
import android.util.Log
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.vivo.push.util.VivoPushException
import unnamed.LogHelper
import unnamed.Logger
import unnamed.PushProvider

class VivoPushServiceImpl : OpenClientPushMessageReceiver(), PushProvider {

    override fun getType(): Int {
        return 6
    }

    override fun initPush(application: Application?) {
        try {
            // Initialization must come before turnOnPush. The listener hands its status code to
            // reportRegId, which logs only when the code is 0.
            PushClient.getInstance(application).initialize()
            PushClient.getInstance(application).turnOnPush(IPushActionListener { code ->
                reportRegId(
                    application,
                    code
                )
            })
        } catch (e: VivoPushException) {
            e.printStackTrace()
        }
    }

    override fun onReceiveRegId(context: Context?, s: String?) {
        super.onReceiveRegId(context, s)
    }

    override fun onTransmissionMessage(context: Context?, unvarnishedMessage: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, unvarnishedMessage)

    }

    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        Logger.d(
            "PushMessageHandler",
            "VivoService - >onNotificationMessageClicked msg -> $msg"
        )
    }

    /**
     * Returns false only when context is null. Otherwise it returns true as soon as the request is
     * issued: no listener is passed, so the outcome is never checked.
     */
    override fun bindAlias2(context: Context?, alias: String?): Boolean {
        if (context == null) return false

        PushClient.getInstance(context.applicationContext)
            .bindAlias(alias, null)
        return true
    }

    override fun unbindAlias(context: Context?, alias: String?): Boolean {
        if (context == null) return false

        PushClient.getInstance(context.applicationContext)
            .unBindAlias(alias, null)
        return true
    }

    companion object {
        private fun reportRegId(application: Application?, code: Int) {
            if (code != 0) return
            val regId = PushClient.getInstance(application).regId
            // A null or empty id is skipped, so only a real id reaches the log, and it is written
            // at error level.
            if (regId.isNullOrEmpty()) return
            LogHelper.log(Log.ERROR, regId)
        }
    }

}
