/*
 * Keeps every presenter bound to it and detaches them all when the activity is destroyed. It also
 * adds helpers for config fetches, dialogs and clearing a platform login.
 */
package com.quaronia.finevideo.base

import android.app.AlertDialog
import android.content.DialogInterface
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.HttpResultCallback
import unnamed.OnResultListener

/** A BaseActivity whose data comes through presenters; config answers go to the page's OnResultListener.ResultCallback. */
abstract class BaseMvpActivity : BaseActivity() {

    /**
     * Kept in bind order; a presenter bound twice is listed twice and detached twice.
     */
    private val presenters = mutableListOf<BasePresenter<*>>()

    fun <V> bindPresenter(view: V, presenter: BasePresenter<V>) {
        presenter.attachView(view)
        presenters.add(presenter)
    }

    fun requestConfig(key: String) {
        // The answer reaches onConfigResult only if this activity implements ResultCallback, and
        // is dropped otherwise. No fail block is passed, so a failed call is only logged by
        // RetrofitHelper.
        RetrofitHelper.request("", GetConfigRequest(key), object : HttpResultCallback<HttpResult<GetConfigResponse>>() {
            override fun onSuccess(result: HttpResult<GetConfigResponse>) {
                (this@BaseMvpActivity as? OnResultListener.ResultCallback)?.onConfigResult(key, key, result)
            }
        })
    }

    fun clearPlatformAuth(platform: SHARE_MEDIA) {
        UMShareAPI.get(this).deleteOauth(this, platform, null)
    }

    /**
     * False for null and for an empty string; a string of spaces counts as valid.
     */
    fun isTextValid(text: String?): Boolean = !text.isNullOrEmpty()

    fun showTip(message: String?, onConfirm: DialogInterface.OnClickListener?) =
        showDialog(message, getString(android.R.string.ok), onConfirm)

    fun showSelectDialog(items: Int, onSelect: DialogInterface.OnClickListener) {
        AlertDialog.Builder(this).setItems(items, onSelect).show()
    }

    override fun onDestroy() {
        // Presenters drop their view before the activity's own teardown runs.
        presenters.forEach { it.detachView() }
        super.onDestroy()
    }
}
