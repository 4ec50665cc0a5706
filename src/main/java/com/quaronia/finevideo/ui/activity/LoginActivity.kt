/*
 * Runs a login screen where the user enters a phone number and an SMS code; the view model sends
 * codes and performs login, and reports back through two LiveData streams that end in a toast or a
 * RESULT_OK finish. Callers open it through the companion launchers with a boolean extra and
 * request code 1007 or 1026, and that boolean decides the texts, whether the close icon shows,
 * whether tapping the mask closes, and whether back is allowed. A 60-second CountDownTimer and a
 * TextWatcher share the get-code button, switching its enabled state and label. Agreement links in
 * the checkbox text become custom spans, and an unticked required agreement stops login until a
 * dialog ticks it.
 */
package com.quaronia.finevideo.ui.activity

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
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.RegexUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityLoginBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.ui.widget.dialog.ReadAgreementDialog
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.vm.LoginVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.UMShareAPI
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import unnamed.AgreementNavigator
import unnamed.ClickGuard
import unnamed.GuidePrefs
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ServiceLocator
import unnamed.StringDecoder
import unnamed.StringUtils
import unnamed.ToastUtils
import unnamed.TrackUtils

/**
 * Listens to its own clicks: initListeners sets this activity as the handler for the mask, close
 * icon, confirm button and get-code button, and onClick routes them by view id.
 */
class LoginActivity : BaseVBActivity<ActivityLoginBinding, LoginVM>(),
    View.OnClickListener {
    /**
     * One shared timer of 60000 ms with 1000 ms ticks, about 60 ticks in all.
     * handleGetVerificationCode starts it, onTick writes the remaining time into the get-code
     * button, and onFinish makes the button tappable again.
     */
    val countDownTimer = object : CountDownTimer(60000, 1000) {


        override fun onTick(millisUntilFinished: Long) {
            // Any exception while formatting or setting the label is printed and ignored, so a
            // failed tick only skips that update.
            try {
                // Ticks can still arrive while the activity is finishing, so they are dropped then
                // instead of touching the binding.
                if (isFinishing) return
                val timeCharSequence =
                    DateTimeUtils.formatCountdown(millisUntilFinished) + StringDecoder.decode(
                        "",
                        ""
                    )
                binding.tvLoginGetCode.text = timeCharSequence
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFinish() {
            // Passing false re-enables the button and puts back its default label.
            setGetCodeState(false)
        }
    }

    /**
     * All four launchers add a boolean extra and start the screen for a result with no transition
     * animation. The start variants pass true with request code 1007, and the logout variants pass
     * false with request code 1026, so callers can tell the two results apart in onActivityResult.
     */
    companion object Launcher {
        val EXTRA_CLOSABLE = StringDecoder.decode("", "")
        fun start(activity: Activity) {
            val intent = Intent().putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), true
            )
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 1007)
            activity.overridePendingTransition(0, 0)
        }

        fun startLogoutForResult(activity: Activity) {
            val intent = Intent().putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), false
            )
            intent.setClass(activity, LoginActivity::class.java)
            activity.startActivityForResult(intent, 1026)
            activity.overridePendingTransition(0, 0)
        }

        /**
         * Uses the fragment's host activity as the one that receives the result, not the fragment.
         */
        fun start(fragment: Fragment) {
            val intent = Intent().putExtra(
                StringDecoder.decode("", ""),
                true
            )
            val activity = fragment.activity
            if (activity != null) {
                intent.setClass(activity, LoginActivity::class.java)
                activity.startActivityForResult(intent, 1007)
            }
            fragment.requireActivity().overridePendingTransition(0, 0)
        }

        fun startLogoutFromFragment(fragment: Fragment) {
            val intent = Intent().putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), false
            )
            val activity = fragment.activity
            if (activity != null) {
                intent.setClass(activity, LoginActivity::class.java)
                activity.startActivityForResult(intent, 1026)
            }
            fragment.requireActivity().overridePendingTransition(0, 0)
        }
    }

    /**
     * Attached to both the phone field and the code field, but it only reads the phone field's
     * length. Editing the code therefore also re-checks the button.
     */
    val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            val phoneLength = binding.etLoginPhone.text.length
            // If the button label contains this decoded marker, the watcher returns without
            // changing the enabled state, so typing cannot change the button while that label is
            // showing.
            if (binding.tvLoginGetCode.text.contains(StringDecoder.decode("", ""))) {
                return
            }
            // Only exactly 11 characters enable the button. For example, 10 or 12 characters
            // disable it and 11 enables it.
            binding.tvLoginGetCode.isEnabled = phoneLength == 11
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    override fun initView() {
        // Absent extra counts as false, which takes the else branch and sets the texts for that
        // mode.
        val isCloseAble = intent.getBooleanExtra(EXTRA_CLOSABLE, false)
        if (isCloseAble) {
            binding.tvConfirm.text = StringDecoder.decode("", "")
            val loginTitle = StringDecoder.decode("", "") +
                    AppContext.getInstance().getString(R.string.app_name)
            binding.tvTitle.text = loginTitle
            binding.tvContent.text = StringDecoder.decode(
                "",
                ""
            )
        } else {
            binding.tvConfirm.text = StringDecoder.decode("", "")
            binding.tvTitle.text = StringDecoder.decode(
                "",
                ""
            )
            // Only this branch parses its content as HTML, so markup in the decoded text is
            // rendered here and would show literally in the other branch.
            binding.tvContent.text = Html.fromHtml(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        }
        val isFirstLogin = GuidePrefs.getBoolean(StringDecoder.decode("", ""), false)

        // The close icon is hidden only when both the GuidePrefs flag and the closable extra are
        // false. handleBackPressed blocks back under the same condition, so the user then has no
        // way to dismiss the screen.
        binding.ivLoginClose.visibility =
            if (!isFirstLogin && !isCloseAble) View.GONE else View.VISIBLE
        // With no required agreement the checkbox has no button drawable, so only its text shows.
        if (viewModel.isAgreementRequired()) {
            binding.cbLoginBottomTips.setButtonDrawable(R.drawable.ic_agreement_check)
        } else {
            binding.cbLoginBottomTips.setButtonDrawable(null)
        }
        showPhoneLogin()
        // The page name must be set before trackPageView below, which reads it back through
        // pageName().
        viewModel.updatePageName(
            if (isCloseAble) StringDecoder.decode(
                "",
                ""
            ) else StringDecoder.decode("", "")
        )
        setupAgreementText()
        TrackUtils.trackPageView(viewModel.pageName())
    }

    override fun initListeners() {
        binding.mask.setOnClickListener(this)
        binding.ivLoginClose.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.tvLoginGetCode.setOnClickListener(this)
        binding.etLoginPhone.addTextChangedListener(phoneWatcher)
        binding.etLoginPhoneCode.addTextChangedListener(phoneWatcher)
        // Both observers are bound to this activity's lifecycle. Each path hides the loading
        // indicator that handlePhoneLogin showed.
        viewModel.errorLiveData().observe(this) { error ->
            showErrorMessage(this, error)
        }
        viewModel.loginLiveData().observe(this) { response ->
            onLoginSuccess(this, response)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The reset only runs on API level 26 and only when the reflective check returns true. It
        // runs before super.onCreate so the orientation is already cleared while the base class
        // sets up the window.
        if (Build.VERSION.SDK_INT == 26 && needsOrientationReset()) {
            resetScreenOrientation(this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShare instance tied to this activity when it is destroyed.
        UMShareAPI.get(this).release()
    }

    override fun finish() {
        // The keyboard is hidden before super.finish while the window token is still valid.
        // overridePendingTransition(0, 0) afterwards removes the exit animation, matching the
        // launchers.
        hideKeyboard()
        super.finish()
        overridePendingTransition(0, 0)
    }

    // Clears the activity's fixed screen orientation through reflection
    fun resetScreenOrientation(activity: Activity) {
        try {
            // Reads a private Activity field by a decoded name and sets its screenOrientation to
            // -1, the platform's unspecified orientation. Any reflection failure is swallowed and
            // leaves the orientation unchanged.
            val declaredField: Field = Activity::class.java.getDeclaredField(StringDecoder.decode("", ""))
            declaredField.isAccessible = true
            val activityInfo = declaredField.get(activity) as ActivityInfo
            activityInfo.screenOrientation = -1
        } catch (e: Exception) {
        }
    }

    /**
     * Loads an int array from a class by a decoded name, resolves it as styled attributes, and
     * passes them to a static ActivityInfo method found by a decoded name (the null receiver). It
     * returns that method's Boolean. Any exception, such as a missing class, field or method,
     * gives false, so no reset happens.
     */
    fun needsOrientationReset(): Boolean {
        var result = false
        try {
            val styleable = Class.forName(StringDecoder.decode("", ""))
                .getField(StringDecoder.decode("", "")).get(null) as IntArray
            val array = obtainStyledAttributes(styleable)
            val method: Method = ActivityInfo::class.java
                .getMethod(StringDecoder.decode("", ""), TypedArray::class.java)
            method.isAccessible = true
            result = method.invoke(null, array) as Boolean
            method.isAccessible = false
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Passing true only disables the button and leaves the label to the timer's ticks. Passing
     * false restores both the enabled state and the default label.
     */
    fun setGetCodeState(isCountDown: Boolean) {
        if (isCountDown) {
            binding.tvLoginGetCode.isEnabled = false
        } else {
            binding.tvLoginGetCode.isEnabled = true
            binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // A rapid repeat click is still reported to analytics but does nothing else. The early
        // return needs its own tracking call because it skips the one at the end.
        if (ClickGuard.isRapidRepeat()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }

        when (view?.id) {
            R.id.mask -> {
                // Tapping the mask closes the screen only in closable mode. Otherwise it is
                // ignored.
                if (intent.getBooleanExtra(EXTRA_CLOSABLE, false)) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                    finish()
                }
            }

            R.id.iv_login_close -> {
                // The close icon always finishes with RESULT_OK plus a boolean extra set to true.
                // onLoginSuccess sends RESULT_OK with no extra, so callers can tell the two apart.
                setResult(Activity.RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                finish()
            }

            com.quaronia.base.R.id.tv_confirm -> {
                val isCloseAble = intent.getBooleanExtra(EXTRA_CLOSABLE, false)
                viewModel.updateButtonName(if (isCloseAble) StringDecoder.decode("", "") else StringDecoder.decode("", ""))
                when {
                    // Confirm only acts while the phone panel is visible. With the one-key panel
                    // showing, a tap only records the button name.
                    binding.clLoginPhone.visibility == View.VISIBLE -> {
                        KeyboardUtils.hideKeyboard(this, currentFocus)
                        TrackUtils.trackClick(viewModel.pageName(), viewModel.buttonName())
                        handlePhoneLogin(view)
                    }
                }
            }

            R.id.tv_login_get_code -> {
                handleGetVerificationCode()
            }

            // Clears both fields, restores the get-code button, and swaps back to the phone panel.
            // It then re-anchors the confirm button below that panel, as showPhoneLogin does.
            R.id.tv_change_phone -> {
                binding.etLoginPhone.setText("")
                binding.etLoginPhoneCode.setText("")
                binding.tvLoginGetCode.isEnabled = true
                binding.tvLoginGetCode.text = StringDecoder.decode("", "")
                binding.clLoginPhone.visibility = View.VISIBLE
                binding.llOnekeyPhoneInfo.visibility = View.GONE

                val set = ConstraintSet()
                set.clone(binding.clDialogContainer)
                set.connect(com.quaronia.base.R.id.tv_confirm, ConstraintSet.TOP, R.id.cl_login_phone, ConstraintSet.BOTTOM)
                set.applyTo(binding.clDialogContainer)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun handlePhoneLogin(view: View?) {
        val phone = binding.etLoginPhone.text.toString()
        val code = binding.etLoginPhoneCode.text.toString()
        // Checks run in order and only the first failure shows a toast: phone format, empty code,
        // network, then agreement. For example, a bad phone with an empty code only reports the
        // phone.
        when {
            !RegexUtils.isMobileExact(phone) -> {
                ToastUtils.showMessage(R.string.toast_login_input_correct_phone, this)
            }

            StringUtils.isEmpty(code) -> {
                ToastUtils.showMessage(R.string.toast_login_input_correct_code, this)
            }

            !NetworkUtils.isNetworkAvailable(AppContext.getInstance()) -> {
                ToastUtils.showMessage(R.string.toast_network_error, this)
            }

            binding.cbLoginBottomTips.isChecked.not() && viewModel.isAgreementRequired() -> {
                // The dialog's callback ticks the box and clicks the same view again. That runs
                // this method a second time, and the agreement check then passes.
                showAgreementDialog(view)
                TrackUtils.trackAgreement(StringDecoder.decode("", ""))
            }

            else -> {
                showLoading()
                viewModel.login(phone, code)
            }
        }
    }

    private fun handleGetVerificationCode() {
        // The click is tracked before validation, so failed attempts are counted too.
        TrackUtils.trackClick(viewModel.pageName(), StringDecoder.decode("", ""))
        when {
            !RegexUtils.isMobileExact(binding.etLoginPhone.text) -> {
                ToastUtils.showMessage(R.string.toast_login_input_correct_phone, this)
            }

            !NetworkUtils.isNetworkAvailable(AppContext.getInstance()) -> {
                ToastUtils.showMessage(R.string.toast_network_error, this)
            }

            else -> {
                // The "sent" toast, the disabled button and the timer all start before the request
                // is made. They do not wait for the view model's outcome.
                ToastUtils.showMessage(R.string.text_login_message_sended, this)
                setGetCodeState(true)
                countDownTimer.start()
                val phone = binding.etLoginPhone.text.toString()
                viewModel.sendVerifyCode(phone)
            }
        }
    }

    private fun onLoginSuccess(activity: LoginActivity, loginResponse: LoginResponse) {
        ToastUtils.showMessage(StringDecoder.decode("", ""), AppContext.getInstance())
        
        // The response is not read. Success only hides loading and returns RESULT_OK with no data.
        activity.hideLoading()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun showErrorMessage(activity: LoginActivity, error: String) {
        activity.hideLoading()
        ToastUtils.showMessage(error, activity)
    }

    fun setupAgreementText() {
        val agreementText = StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                getString(R.string.text_login_phone_protocol) +
                StringDecoder.decode("", "") + StringDecoder.decode("", "") +
                StringDecoder.decode("", "") + getString(R.string.text_login_phone_privacy)
        // fromHtml turns the anchor tags in the assembled string into URLSpans, whose URLs the
        // loop below reads.
        binding.cbLoginBottomTips.text = Html.fromHtml(agreementText)
        binding.cbLoginBottomTips.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod is what lets ClickableSpans receive taps. Setting it also makes the
        // view hold spannable text, which the cast below relies on.
        binding.cbLoginBottomTips.movementMethod = LinkMovementMethod.getInstance()

        val text = binding.cbLoginBottomTips.text
        val end = text.length
        val sp = binding.cbLoginBottomTips.text as Spannable
        val urlSpans = sp.getSpans(0, end, URLSpan::class.java)
        val ssb = SpannableStringBuilder(text)
        // clearSpans drops the URLSpans so only AgreementSpans remain on the same ranges.
        // Otherwise taps would also reach the default URL handling.
        ssb.clearSpans()
        for (urlSpan in urlSpans) {
            val url = urlSpan.url
            // The span keeps the view that has focus now, during setup, not the one focused at
            // click time.
            val span = AgreementSpan(url, this, currentFocus)
            ssb.setSpan(span, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.cbLoginBottomTips.setText(ssb)
    }

    fun showAgreementDialog(view: View?) {
        val dialog = ReadAgreementDialog(this) {
            // The dialog can call back after the activity has closed, so the state is checked
            // first to avoid touching a dead binding.
            if (!isFinishing && !isDestroyed) {
                binding.cbLoginBottomTips.isChecked = true
                view?.performClick()
            }
        }
        dialog.showPopupWindow()
    }

    fun showOneKeyPhoneInfo() {
        binding.llOnekeyPhoneInfo.visibility = View.VISIBLE
        binding.clLoginPhone.visibility = View.GONE

        // The confirm button is re-anchored below whichever panel is showing, so it stays below
        // the visible content.
        val set = ConstraintSet()
        set.clone(binding.clDialogContainer)
        set.connect(com.quaronia.base.R.id.tv_confirm, ConstraintSet.TOP, R.id.ll_onekey_phone_info, ConstraintSet.BOTTOM)
        set.applyTo(binding.clDialogContainer)
    }

    /**
     * Called from initView, so every launch opens on the phone panel with empty fields and a
     * tappable get-code button.
     */
    fun showPhoneLogin() {
        binding.etLoginPhone.setText("")
        binding.etLoginPhoneCode.setText("")
        binding.tvLoginGetCode.isEnabled = true
        binding.tvLoginGetCode.text = StringDecoder.decode("", "")
        binding.llOnekeyPhoneInfo.visibility = View.GONE
        binding.clLoginPhone.visibility = View.VISIBLE

        val set = ConstraintSet()
        set.clone(binding.clDialogContainer)
        set.connect(com.quaronia.base.R.id.tv_confirm, ConstraintSet.TOP, R.id.cl_login_phone, ConstraintSet.BOTTOM)
        set.applyTo(binding.clDialogContainer)
    }

    fun hideKeyboard() {
        val imm = getSystemService(StringDecoder.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun handleBackPressed() {
        val isCloseAble = intent.getBooleanExtra(EXTRA_CLOSABLE, false)
        val isFirstLogin = GuidePrefs.getBoolean(StringDecoder.decode("", ""), false)
        // Back does nothing when both the GuidePrefs flag and the closable extra are false.
        // Otherwise the base handling runs.
        if (isFirstLogin.not() && isCloseAble.not()) {
            return
        }
        super.handleBackPressed()
    }

    class AgreementSpan(val url: String, mContext: Context, val focusView: View?) :
        ClickableSpan() {
        /**
         * The context is held weakly so the span, which lives in the TextView's text, does not
         * keep the activity alive. If the context is already collected, a click only records
         * tracking.
         */
        var contextRef: WeakReference<Context>? = WeakReference(mContext)

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            // The span's URL is matched against two decoded values. One opens the user agreement
            // and the other the privacy policy, and any other URL opens nothing.
            if (url == StringDecoder.decode(
                    "",
                    ""
                )
            ) {
                contextRef?.get()?.let { ctx -> // 获取 Context

                    KeyboardUtils.hideKeyboard(ctx, focusView) // 传递 Context
                    // If no AgreementNavigator is registered in the ServiceLocator, get returns
                    // null and the click opens nothing.
                    ServiceLocator.get(AgreementNavigator::class.java)?.run {
                        openUserAgreement(ctx) // 传递 Context
                    }
                }
            } else if (url == StringDecoder.decode(
                    "",
                    ""
                )
            ) {
                contextRef?.get()?.let { ctx ->
                    KeyboardUtils.hideKeyboard(ctx, focusView)
                    ServiceLocator.get(AgreementNavigator::class.java)?.run {
                        openPrivacyPolicy(ctx)
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false // 设置无下划线
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // that would happen here while the text is drawn.
            ds.color = Color.parseColor(StringDecoder.decode(
                "",
                ""
            )) // 设置文字颜色
        }

    }

}
