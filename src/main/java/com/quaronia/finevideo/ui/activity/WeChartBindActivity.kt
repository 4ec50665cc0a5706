/*
 * Runs the WeChat bind screen. initView attaches LoginPresenter, reads the source, notify flag and
 * WeChat unionId/openId from the launching intent, and wires the bind button to send those ids
 * with SHARE_MEDIA.WEIXIN. Results come back through the LoginContract.View callbacks.
 * onRequestResult saves the login on code 0 and finishes with RESULT_OK. onLoginFailed turns a
 * failure code into a toast.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.presenter.LoginPresenter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.AppLogger
import unnamed.EventMessage
import unnamed.EventReporter
import unnamed.LoginContract
import unnamed.MessageBus
import unnamed.Strings
import unnamed.UserVipManager

/**
 * 绑定微信Activity
 */
class WeChartBindActivity : BaseMvpActivity(), LoginContract.View {
    var unionId: String? = null
    var openId: String? = null
    var source = 0
    /**
     * When true, a successful bind also posts EventMessage 10002 on MessageBus. It is false if the
     * extra is absent.
     */
    var notifyOnBind = false

    /**
     * Created on first access, which is bindPresenter in initView, so it exists before the bind
     * button can be tapped.
     */
    val loginPresenter by lazy {
        LoginPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_login_wechart

    override fun getSensorEventId(): String? =
        getString(R.string.sensor_event_id_wechat_bind)

    override fun getSensorTitle(): String? =
        getString(R.string.sensor_title_wechat_bind)

    override fun getSensorPath(): String? = null

    override fun initView(savedInstanceState: Bundle?) {
        bindPresenter(this, loginPresenter)
        source = intent.getIntExtra(Strings.decrypt("", ""), 0)
        notifyOnBind = intent.getBooleanExtra(Strings.decrypt("", ""), false)
        unionId = intent.getStringExtra(Strings.decrypt("", ""))
        openId = intent.getStringExtra(Strings.decrypt("", ""))
        findViewById<ImageButton>(R.id.btn_bind_wechart).setOnClickListener {
            loginPresenter.q(2, openId, unionId, null, SHARE_MEDIA.WEIXIN)
            EventReporter.trackFeedbackEvent(
                Strings.decrypt("", ""),
                Strings.decrypt("", ""),
                ""
            )
        }
        findViewById<ImageView>(R.id.iv_login_close).setOnClickListener {
            finish()
        }
    }

    /**
     * Forwards activity results to the Umeng SDK so it can complete the WeChat authorization it
     * starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestResult(tag: String, result: HttpResult<*>) {
        AppLogger.log(Strings.decrypt("", "") + tag + Strings.decrypt("", "") + result.code)
        // Codes other than 0, -1, 10000 and 500 are ignored, so the screen stays open with no
        // feedback.
        when (result.code) {
            0 -> {
                // Assumes a code-0 result always carries a LoginResponse; any other data type
                // throws ClassCastException here.
                val data = result.data as LoginResponse
                UserVipManager.saveLoginInfo(data)
                if (notifyOnBind) {
                    MessageBus.getInstance().post(EventMessage<Any>(10002))
                }
                // Set before finish so the caller sees RESULT_OK in its own onActivityResult.
                setResult(RESULT_OK)
                finish()
            }
            -1, 10000, 500 -> showToast(result.message)
        }
    }

    override fun onLoginFailed(code: Int) {
        showToast(
            when(code) {
                2 -> Strings.decrypt("", "")
                1 -> getString(R.string.toast_login_failed_check_code)
                0 -> Strings.decrypt("", "")
                else -> ""
            }
        )
    }
}
