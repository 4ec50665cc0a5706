/*
 * Holds a web page URL and acts on it: a popup close event is reported when the URL contains
 * ApiUrls.webImUrl. appendPhoneParams adds phone id query parameters to URLs containing
 * needPhead=true and returns every other URL, including null, unchanged.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import unnamed.ApiUrls
import unnamed.PhoneIdHelper
import unnamed.VideoEffectTracker

class CommonWebVM : ViewModel() {
    var url: String? = ""

    fun checkServiceDialog() {
        if (url?.contains(ApiUrls.webImUrl) == true) {
            VideoEffectTracker.trackPopupEvent("客服弹窗", "关闭", null)
        }
    }

    fun appendPhoneParams(sourceUrl: String?): String? {
        return if (sourceUrl?.contains("needPhead=true") == true) {
            "$sourceUrl&phoneid=${PhoneIdHelper.getPhoneId()}&realPrdid=1410140"
        } else {
            sourceUrl
        }
    }
}
