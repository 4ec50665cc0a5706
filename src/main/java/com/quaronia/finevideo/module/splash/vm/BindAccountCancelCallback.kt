package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.StringDecoder

class BindAccountCancelCallback : HttpResultCallback<HttpResult<GetConfigResponse>>() {
    override fun onSuccess(response: HttpResult<GetConfigResponse>) {
        val isEnabled: Boolean = response.data.value == StringDecoder.decode("", "")
        GuidePrefs.putBoolean(StringDecoder.decode("", ""), isEnabled)
    }
}
