/*
 * Stores the A/B values from a successful response: newUserUseMaterialAbValue goes into GuidePrefs
 * under a decoded key, and eid0000465 goes to ABTestSwitch.
 */
package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.module.splash.bean.ABValueResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.ABTestSwitch
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.StringDecoder

class ABValueCallback(private val continuation: Continuation<Boolean>) : HttpResultCallback<HttpResult<ABValueResponse>>() {
    override fun onSuccess(response: HttpResult<ABValueResponse>) {
        GuidePrefs.putInt(
            StringDecoder.decode("", ""),
            response.data.newUserUseMaterialAbValue
        )
        // A null eid0000465 falls back to 0 before it reaches ABTestSwitch.
        ABTestSwitch.setEnabled(response.data.eid0000465 ?: 0)
        // Ends fetchAbValue's suspension with true; ErrorConsumer is the failure path and resumes
        // with false.
        continuation.resume(true)
    }
}
