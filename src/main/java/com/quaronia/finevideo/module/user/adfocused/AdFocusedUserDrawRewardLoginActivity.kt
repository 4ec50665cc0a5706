/*
 * A phone-number and SMS-code login screen that hands its outcome back to the launching activity
 * through setResult. The user's taps go through onClick, which checks the input and then calls the
 * view model: sendCode to request a code and loginPhone to log in. The view model answers through
 * two observed streams, toastMessage for errors and loginResult for success. A 60-second
 * CountDownTimer keeps the get-code button disabled after each request. On Android 8.0 with a
 * translucent theme, the screen orientation is unlocked by reflection before super.onCreate runs.
 */
package com.quaronia.finevideo.module.user.adfocused

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserDrawRewardLoginBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.utils.DateTimeUtils
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import unnamed.AgreementNavigator
import unnamed.ClickGuard
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ServiceLocator
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker

class AdFocusedUserDrawRewardLoginActivity :
    BaseVBActivity<ActivityAdFocusedUserDrawRewardLoginBinding, AdFocusedUserDrawRewardLoginVM>(),
    View.OnClickListener {

    /**
     * Runs for 60000 ms and ticks every 1000 ms; it is started only from the get-code branch of
     * onClick. Each tick writes the remaining time into the button label, so a tick at 45000 ms
     * shows the formatted value of 45000.
     */
    private val codeTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            try {
                // The timer keeps running after finish() is called, so ticks skip view updates
                // once the activity is finishing.
                if (isFinishing) return
                binding.tvLoginGetCode.text =
                    DateTimeUtils.formatCountdown(millisUntilFinished) + Strings.decode("", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFinish() {
            // When the countdown ends, the button is enabled again and its default label comes
            // back.
            setCodeButtonState(false)
        }
    }

    override fun initView() {
        // The same shouldShowLoginPop flag also decides whether a tap on the mask or the back key
        // can close the screen.
        if (viewModel.shouldShowLoginPop()) {
            binding.ivBtnClose.visibility = View.VISIBLE
        }
        binding.tvBindVipTip.text = Html.fromHtml(Strings.decode("", ""))
        // The screen always opens in phone-entry mode, with both fields empty.
        resetLoginView()
        VideoEffectTracker.trackPageShow(viewModel.phoneNumber)
    }

    override fun initListeners() {
        binding.mask.setOnClickListener(this)
        binding.ivBtnClose.setOnClickListener(this)
        binding.tvChangePhone.setOnClickListener(this)
        binding.ivBtnLogin.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        // Both fields share one watcher, and it reads only the phone field's length, so typing in
        // the code field checks the button state again too.
        binding.etLoginPhone.addTextChangedListener(phoneWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(phoneWatcher)

        viewModel.apply {
            // Errors come here: loading is hidden and the message is shown as a toast.
            toastMessage.observe(this@AdFocusedUserDrawRewardLoginActivity) {
                showLoginError(it)
            }

            loginResult.observe(this@AdFocusedUserDrawRewardLoginActivity) {
                onLoginSuccess(it)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    override fun finish() {
        // The keyboard is hidden before super.finish() while the window token is still attached;
        // the later overridePendingTransition(0, 0) turns off the exit animation.
        hideKeyboard()
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Sets screenOrientation to SCREEN_ORIENTATION_UNSPECIFIED on an ActivityInfo that it reads
     * from a declared field of Activity by reflection. Any exception is swallowed, so if the
     * reflection fails the orientation stays as it was.
     */
    fun unlockOrientation(activity: Activity) {
        try {
            val activityInfoField = Activity::class.java.getDeclaredField(Strings.decode("", ""))
            activityInfoField.isAccessible = true
            val activityInfo = activityInfoField.get(activity)
                ?: throw NullPointerException(Strings.decode("", ""))
            (activityInfo as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
        }
    }

    /**
     * Throws NullPointerException if the system service lookup returns null; it clears the
     * keyboard from this window's token.
     */
    fun hideKeyboard() {
        ((getSystemService(Strings.decode("", ""))
                ?: throw NullPointerException(Strings.decode("", "")))
                as InputMethodManager
        ).hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Reads an int array from a static field of a class found by reflection, builds a TypedArray
     * from it, and passes that to a static ActivityInfo method called by reflection. Any
     * exception, including a missing class or field, gives false.
     */
    fun isTranslucentTheme(): Boolean {
        return try {
            val attrs = Class.forName(Strings.decode("", ""))
                .getField(Strings.decode("", ""))
                .get(null)
                ?: throw NullPointerException(Strings.decode("", ""))
            val typedArray = obtainStyledAttributes(attrs as IntArray)
            val methodIsTranslucentOrFloating = ActivityInfo::class.java.getMethod(
                Strings.decode("", ""),
                TypedArray::class.java
            )
            methodIsTranslucentOrFloating.isAccessible = true
            val result = methodIsTranslucentOrFloating.invoke(null, typedArray)
                ?: throw NullPointerException(Strings.decode("", ""))
            // Accessibility is set back on success only; the catch path returns without resetting
            // it.
            methodIsTranslucentOrFloating.isAccessible = false
            result as Boolean
        } catch (e: Exception) {
            false
        }
    }

    /**
     * When true, only the button is disabled and the timer owns the label. When false, the button
     * is enabled and its label is reset.
     */
    fun setCodeButtonState(isCounting: Boolean) {
        if (isCounting) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = Strings.decode("", "")
        }
    }

    fun showOneKeyBindView() {
        binding.llOnekeyPhoneInfo.visibility = View.VISIBLE
        binding.clLoginPhone.visibility = View.GONE
        // The one-key panel replaces the phone form. The login branch of onClick acts only while
        // clLoginPhone is visible, so a tap in this mode does nothing there.
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_one_key_bind)
    }

    fun resetLoginView() {
        binding.etLoginPhone.setText("")
        binding.etLoginPhoneCode.setText("")
        binding.tvLoginGetCode.isEnabled = true
        binding.tvLoginGetCode.text = Strings.decode("", "")
        binding.llOnekeyPhoneInfo.visibility = View.GONE
        binding.clLoginPhone.visibility = View.VISIBLE
        binding.ivBtnLogin.setImageResource(R.mipmap.bg_ad_focused_user_draw_reward_login_btn_register_and_login)
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before any branch runs, which stops duplicate code
        // requests or logins.
        if (ClickGuard.isRapidRepeat()) {
            return
        }
        when (v?.id) {
            R.id.mask -> {
                // A tap outside the dialog closes it only when the pop-up flag allows it. The
                // suffix added to the tracked click tells which panel was showing.
                if (viewModel.shouldShowLoginPop()) {
                    val source = if (binding.clLoginPhone.visibility == View.VISIBLE)
                        Strings.decode("", "") else Strings.decode("", "")
                    VideoEffectTracker.trackClick(viewModel.phoneNumber + source, Strings.decode("", ""), null)
                    // Closing returns RESULT_OK with a boolean extra set to true. A successful
                    // login returns RESULT_OK with no extras.
                    setResult(Activity.RESULT_OK, Intent().putExtra(Strings.decode("", ""), true))
                    finish()
                }
            }
            binding.ivBtnClose.id -> {
                setResult(Activity.RESULT_OK, Intent().putExtra(Strings.decode("", ""), true))
                finish()
            }
            binding.tvChangePhone.id -> {
                // Goes back to the phone form: both fields are cleared and the get-code button is
                // enabled with its default label.
                binding.etLoginPhone.setText("")
                binding.etLoginPhoneCode.setText("")
                binding.tvLoginGetCode.isEnabled = true
                binding.tvLoginGetCode.text = Strings.decode("", "")
                binding.clLoginPhone.visibility = View.VISIBLE
                binding.llOnekeyPhoneInfo.visibility = View.GONE
            }
            binding.tvLoginGetCode.id -> {
                VideoEffectTracker.trackEvent(viewModel.phoneNumber, Strings.decode("", ""))
                // Checks run in order: phone format first, then network. The success toast, the
                // button lock, the timer start and the send request follow only if both checks
                // pass.
                if (!RegexUtils.isMobileExact(binding.etLoginPhone.text)) {
                    ToastUtils2.showToastRes(R.string.toast_login_input_correct_phone, this)
                    return
                }
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                    ToastUtils2.showToastRes(R.string.toast_network_error, this)
                    return
                }
                ToastUtils2.showToastRes(R.string.text_login_message_sended, this)
                setCodeButtonState(true)
                codeTimer.start()
                viewModel.sendCode(binding.etLoginPhone.text.toString())
            }
            binding.ivBtnLogin.id -> {
                // authCode is chosen from the boolean extra stored under EXTRA_KEY, which defaults
                // to false when the extra is absent.
                viewModel.authCode = (
                    if (intent.getBooleanExtra(
                            EXTRA_KEY,
                            false
                        )
                    ) Strings.decode("", "")
                    else Strings.decode("", "")
                )

                if (binding.clLoginPhone.visibility == View.VISIBLE) {
                    KeyboardUtils.KeyboardUtils.hideSoftInput(this, currentFocus)
                    val phone = binding.etLoginPhone.text.toString()
                    val code = binding.etLoginPhoneCode.text.toString()
                    // Checks stop at the first failure: phone format, then an empty code, then
                    // network. Each failure shows its own toast and sends nothing.
                    if (!RegexUtils.isMobileExact(phone)) {
                        ToastUtils2.showToastRes(R.string.toast_login_input_correct_phone, this)
                        return
                    }
                    if (StringUtils2.isEmpty(code)) {
                        ToastUtils2.showToastRes(R.string.toast_login_input_correct_code, this)
                        return
                    }
                    if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                        ToastUtils2.showToastRes(R.string.toast_network_error, this)
                        return
                    }
                    // The loading indicator shown here is hidden only in showLoginError or
                    // onLoginSuccess, that is, when the view model reports back.
                    showLoading()
                    viewModel.loginPhone(phone, code)
                    VideoEffectTracker.trackClick(
                        viewModel.phoneNumber + Strings.decode("", ""),
                        Strings.decode("", ""),
                        null
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs only on API 26 and only for translucent themes, and it must come before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentTheme()) {
            unlockOrientation(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI instance that is tied to this activity.
        UMShareAPI.get(this).release()
    }

    override fun handleBackPressed() {
        // The back key is ignored unless the pop-up flag allows the screen to close.
        if (viewModel.shouldShowLoginPop()) {
            super.handleBackPressed()
        }
    }

    private val phoneWatcher = PhoneInputWatcher()

    inner class PhoneInputWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val nums = binding.etLoginPhone.text?.length
            // Enables the button only when the phone field holds exactly 11 characters. For
            // example, 10 digits leave it disabled and 11 enable it. The check is skipped while
            // the label contains the decoded marker.
            if (!binding.tvLoginGetCode.text.contains(Strings.decode("", ""))) {
                binding.tvLoginGetCode.isEnabled = nums == 11
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    private fun showLoginError(message: String) {
        hideLoading()
        ToastUtils2.showToastText(message, this)
    }

    private fun onLoginSuccess(response: LoginResponse) {
        // The toast uses the application context, so it can still show after this activity
        // finishes.
        ToastUtils2.showToastText(Strings.decode("", ""), AppContext.getInstance())
        hideLoading()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * A clickable span that opens the user agreement or the privacy policy, depending on which of
     * two decoded strings clickText equals; any other text does nothing. The context is held
     * weakly, so a collected context also does nothing. If ServiceLocator finds no
     * AgreementNavigator, nothing opens.
     */
    class ProtocolClickSpan(
        private val clickText: String,
        context: Context,
        private val focusView: View?
    ) : ClickableSpan() {
        private var contextRef: WeakReference<Context>? = WeakReference(context)

        override fun onClick(widget: View) {
            if (clickText == Strings.decode("", "")) {
                contextRef?.get()?.let { context ->
                    KeyboardUtils.KeyboardUtils.hideSoftInput(context, focusView)
                    ServiceLocator.getService(AgreementNavigator::class.java)
                        ?.openUserAgreement(context)
                }
            } else if (clickText == Strings.decode("", "")) {
                contextRef?.get()?.let { context ->
                    KeyboardUtils.KeyboardUtils.hideSoftInput(context, focusView)
                    ServiceLocator.getService(AgreementNavigator::class.java)
                        ?.openPrivacyPolicy(context)
                }
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // The link text has no underline and gets a colour parsed by Color.parseColor, which
            // throws IllegalArgumentException on text it cannot parse.
            ds.isUnderlineText = false
            ds.color = Color.parseColor(Strings.decode("", ""))
        }
    }

    companion object {
        /**
         * The key that the login branch reads to choose authCode.
         */
        val EXTRA_KEY = Strings.decode("", "")

        fun start(activity: Activity) {
            // Launches this screen for a result with request code 1007, so the caller's
            // onActivityResult receives the close or login outcome. The transition animation is
            // turned off.
            val intent = Intent().putExtra(Strings.decode("", ""), true)
            intent.setClass(activity, AdFocusedUserDrawRewardLoginActivity::class.java)
            activity.startActivityForResult(
                intent,
                1007
            )
            activity.overridePendingTransition(0, 0)
        }
    }
}
