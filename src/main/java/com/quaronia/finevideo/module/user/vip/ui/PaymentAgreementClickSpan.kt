/*
 * Clickable span for the payment agreement link. A tap launches CommonWebActivity with the
 * channel's agreement URL from ApiUrls as an extra, and drawing removes the default underline and
 * applies a parsed color.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.Strings

/**
 * “支付协议”
 */
class PaymentAgreementClickSpan(private val context: Context) : ClickableSpan() {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val intent = Intent(context, CommonWebActivity::class.java)
        intent.putExtra(
            Strings.decode("", ""),
            ApiUrls.getAgreementUrl(ChannelConfig.customActivityChannel)
        )
        context.startActivity(intent)
        // Analytics click tracking runs after the web page has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun updateDrawState(ds: TextPaint) {
        // ClickableSpan underlines its text by default, so underlining is turned off here.
        ds.isUnderlineText = false
        ds.color = Color.parseColor(Strings.decode("", ""))
    }
}
