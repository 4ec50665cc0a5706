/*
 * Lets the user enter an 11-digit phone number and a 6-digit verification code, request the code,
 * and then either log in or bind the phone, depending on a mode flag read from the intent.
 * initData stores that flag in LoginVM and picks the title, button text and tracking names for the
 * mode. initListeners attaches one text watcher to both fields, routes the three clickable views
 * to onClick and observes the view model's result LiveData. Tapping the get-code label validates
 * the number, starts a 60-second countdown and asks the view model to send the code. The bind
 * button validates again and calls loginByPhone or bindPhone; the success observers set RESULT_OK
 * and finish, while the failure observer hides loading and shows a toast.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBindPhoneBinding
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.EventReporter
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker

/**
 * The activity is its own click listener, so the close icon, the get-code label and the bind
 * button all go through the single onClick below.
 */
class BindPhoneActivity : BaseVBActivity<ActivityBindPhoneBinding, LoginVM>(),
    View.OnClickListener {

    /**
     * 验证码按钮倒计时
     */
    val countdownTimer = object : CountDownTimer(60 * 1000L, 1_000) {
        // Fires about once a second for 60 seconds and writes the formatted remaining time plus
        // decoded text to the label; the write is skipped once the activity is finishing.
        override fun onTick(millisUntilFinished: Long) {
            try {
                if (isFinishing.not()) {
                    val countDownTime = DateTimeUtils.formatCountdown(millisUntilFinished) + StringDecoder.decode("", "")
                    binding.tvLoginGetCode.text = countDownTime
                }
            } catch (e: Exception) {
                // Exceptions from formatting or from touching the binding are printed and
                // swallowed here rather than propagated from the timer callback.
                e.printStackTrace()
            }

        }

        // When the 60 seconds run out, the label is re-enabled and its text is reset, so a new
        // code can be requested.
        override fun onFinish() {
            updateGetCodeButton(false)
        }
    }

    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // Runs on every edit of either field because initListeners attaches this same watcher to
        // both; it checks only lengths, and the format checks happen on click.
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            val phoneLength = binding.etLoginPhone.text.length
            val codeLength = binding.etLoginPhoneCode.text.length
            // Example: an 11-character phone with a 6-character code enables the button, while 11
            // with 5, or 10 with 6, leaves it disabled.
            binding.btnBind.isEnabled = (phoneLength == 11 && codeLength == 6)
            // If the label contains the decoded text (the same call onTick appends), its enabled
            // state is not touched here; otherwise it follows whether the phone has exactly 11
            // characters.
            if (!binding.tvLoginGetCode.text.contains(
                    StringDecoder.decode("", "")
                )
            ) {
                binding.tvLoginGetCode.isEnabled = (phoneLength == 11)
            }
        }

        override fun afterTextChanged(p0: Editable?) {
        }

    }

    override fun initData() {
        // A missing extra and a null intent both give false, which selects bind mode.
        mViewModel.setLoginMode(intent?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false)
        // The two modes differ here only in the title, the button text and the page and click
        // names later used for tracking.
        if (mViewModel.isLoginMode()) {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            mViewModel.setClickEventName(StringDecoder.decode("", ""))
            mViewModel.setPageName(StringDecoder.decode("", ""))
        } else {
            binding.tvTitle.text = StringDecoder.decode("", "")
            binding.btnBind.text = StringDecoder.decode("", "")
            mViewModel.setClickEventName(StringDecoder.decode("", ""))
            mViewModel.setPageName(StringDecoder.decode("", ""))
        }
        // Reported after setPageName, so the page view carries the name for the current mode.
        VideoEffectTracker.TrackUtils.trackPageView(mViewModel.getPageName())
    }

    override fun initListeners() {
        binding.etLoginPhone.addTextChangedListener(textWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(textWatcher)
        binding.ivLoginClose.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.btnBind.setOnClickListener(this)
        // Failure hides the spinner started in onClick, closes the keyboard and shows a toast only
        // when the message is not empty.
        mViewModel.getFailMessage().observe(this) { message ->
            hideLoading()
            KeyboardUtils.hideKeyboard(this, currentFocus)
            if (StringUtils2.isNotEmpty(message)) {
                ToastUtils2.showToast(
                    message,
                    this
                )
            }
        }
        // Tip messages hide loading and show a toast, but they leave the keyboard open and the
        // screen in place.
        mViewModel.getTipMessage().observe(this) { message ->
            hideLoading()
            if (StringUtils2.isNotEmpty(message)) {
                ToastUtils2.showToast(
                    message,
                    this
                )
            }
        }
        // Bind success shows a toast with the message, reports RESULT_OK to the caller and closes
        // the screen.
        mViewModel.getBindSuccess().observe(this) { message ->
            hideLoading()
            KeyboardUtils.hideKeyboard(this, currentFocus)
            ToastUtils2.showToast(
                message,
                this
            )
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Login success closes the screen the same way, but without a toast.
        mViewModel.getLoginSuccess().observe(this) {
            hideLoading()
            KeyboardUtils.hideKeyboard(this, currentFocus)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    /**
     * 更新获取验证码按钮状态
     */
    fun updateGetCodeButton(started: Boolean) {
        // true only disables the label and leaves its text to onTick; false re-enables it and
        // replaces the countdown text with decoded text.
        if (started) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The early returns inside the branches skip the trackViewOnClick call at the end, so each
        // return path calls it first.
        when (v?.id) {
            R.id.iv_login_close -> {
                VideoEffectTracker.TrackUtils.trackClick(mViewModel.getPageName(), StringDecoder.decode("", ""))
                finish()
            }
            R.id.tv_login_get_code -> { // 发送验证码
                VideoEffectTracker.TrackUtils.trackClick(mViewModel.getPageName(), StringDecoder.decode("", ""))
                // An exact mobile-number regex is applied here, which is stricter than the
                // 11-character length that enabled the label.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastUtils2.showToastRes(
                        R.string.toast_login_input_correct_phone,
                        this@BindPhoneActivity
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // The network is checked only after the number, so a malformed number is reported
                // first.
                if (!NetworkUtils.isNetworkAvailable(
                        AppContext
                            .getInstance()
                    )
                ) {
                    ToastUtils2.showToastRes(
                        R.string.toast_network_error,
                        this@BindPhoneActivity
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                ToastUtils2.showToastRes(
                    R.string.text_login_message_sended,
                    this@BindPhoneActivity
                )
                // The label is disabled and the countdown started before the request is sent, so a
                // disabled label ignores further taps during the 60 seconds; the sent toast shown
                // above does not wait for the request's outcome.
                updateGetCodeButton(true)
                countdownTimer.start()
                mViewModel.sendVerifyCode(binding.etLoginPhone.text.toString())
                EventReporter.trackFeedbackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            R.id.btn_bind -> {
                VideoEffectTracker.TrackUtils.trackClick(mViewModel.getPageName(),mViewModel.getClickEventName())
                val phone = binding.etLoginPhone.text.toString()
                val code = binding.etLoginPhoneCode.text.toString()
                // The number is checked again here even though the button is enabled only at 11
                // and 6 characters, because length alone does not make a valid number.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils2.showToastRes(
                        R.string.toast_login_input_correct_phone,
                        this@BindPhoneActivity
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // Only emptiness is checked for the code here; its length is handled by the enable
                // rule in the text watcher.
                if (StringUtils2.isEmpty(code)) {
                    ToastUtils2.showToastRes(
                        R.string.toast_login_input_correct_code,
                        this@BindPhoneActivity
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                if (!NetworkUtils.isNetworkAvailable(
                        AppContext
                            .getInstance()
                    )
                ) {
                    ToastUtils2.showToastRes(
                        R.string.toast_network_error,
                        this@BindPhoneActivity
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Loading stays visible until one of the LiveData observers in initListeners hides
                // it.
                showLoading()
                // The mode stored in initData decides whether the same phone and code log the user
                // in or bind the phone.
                if (mViewModel.isLoginMode()) {
                    mViewModel.loginByPhone(phone, code)
                } else {
                    mViewModel.bindPhone(phone, code)
                }
                EventReporter.trackFeedbackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            else -> {

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops further onTick and onFinish calls that would touch the views
        // after destruction.
        countdownTimer.cancel()
    }

}
