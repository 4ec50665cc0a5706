/*
 * Clickable text span that opens the privacy-agreement URL for the current custom activity channel
 * in the in-app web activity. It then reports the click to Sensors Data autotracking. Its drawing
 * hook removes the underline and applies a fixed colour to the span text.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.Strings

class AutoRenewalAgreementClickSpan(private val activity: VipActivity) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        Intent(activity, CommonWebActivity::class.java).apply {
            this.putExtra(
                Strings.decode("", ""),
                ApiUrls.getPrivacyAgreementUrl(ChannelConfig.customActivityChannel)
            )
            activity.startActivity(this)
        }
        // Tracking runs after the launch is requested, so it is recorded even though the activity
        // starts asynchronously.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }


    override fun updateDrawState(ds: TextPaint) {
        // 去掉下划线
        ds.isUnderlineText = false
        // 设置字体颜色
        ds.color = Color.parseColor(Strings.decode("", ""))
    }
}
