/*
 * Receives data messages from the OPPO push channel, lets the base service handle each one first,
 * then logs its content, which may be null.
 */
package com.quaronia.finevideo.service

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService
import unnamed.AppLogger

class OPPOPushMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
        AppLogger.i("-- Oppo  ${message?.content}")

    }
}
