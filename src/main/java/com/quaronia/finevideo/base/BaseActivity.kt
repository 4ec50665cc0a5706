/*
 * Base page for the app's activities. Besides layout setup it holds three pieces of state: a
 * lazily built loading dialog, the elapsed time of the last resume used for the stay-time report
 * in onPause, and one pending pair of permission callbacks. It offers helpers for event reporting,
 * toasts, dialogs, permissions, navigation and fragment swaps, many of them under several alias
 * names. Subclasses supply the layout and override the open hooks to take part.
 */
package com.quaronia.finevideo.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import org.json.JSONObject
import unnamed.EventReporter
import unnamed.ToastUtils2

/**
 * A page built from a layout id. When getPageTitle() is not null the layout sits under a title bar whose back
 * button, like the back key, calls handleBackPressed(). initImmersionBar() and initView() run once the layout
 * is set; a page with a sensor event id reports its view with its stay time when it is left.
 */
abstract class BaseActivity : AppCompatActivity() {

    val basePresenter = BasePresenter<BaseActivity>()

    /**
     * Created on the first showLoading and reused afterwards; onDestroy dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * elapsedRealtime at the last onResume, used by onPause to measure how long the page was on
     * screen.
     */
    private var resumedAt = 0L

    /**
     * Granted and denied callbacks of the request in flight. A second request before the answer
     * replaces the first pair, so only its callbacks run.
     */
    private var permissionResult: Pair<() -> Unit, () -> Unit>? = null

    abstract fun getLayoutId(): Int

    open fun getPageTitle(): String? = null

    open fun getSubTitle(): String? = null

    /**
     * A color resource id, resolved in onCreate; 0 keeps the title bar's layout color.
     */
    open fun getTitleBarColor(): Int = 0

    /**
     * Returning null turns off the page view report in onPause.
     */
    open fun getSensorEventId(): String? = null

    open fun getSensorTitle(): String? = null

    open fun getSensorPath(): String? = null

    fun sensorTitle(): String? = getSensorTitle()

    open fun initImmersionBar() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun onViewsReady() {}

    open fun releaseResources() {}

    /**
     * Both the back key and the title bar back button land here; the default closes the page.
     */
    open fun handleBackPressed() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getPageTitle()
        if (title == null) {
            setContentView(getLayoutId())
        } else {
            setContentView(R.layout.layout_base_title)
            // The page's own layout is attached inside base_content of the title layout.
            layoutInflater.inflate(getLayoutId(), findViewById<ViewGroup>(R.id.base_content), true)
            setTitleText(title)
            // Set even when getSubTitle() is null, which leaves the subtitle empty.
            findViewById<TextView>(R.id.base_tv_subtitle).text = getSubTitle()
            if (getTitleBarColor() != 0) setTitleBarBgColor(ContextCompat.getColor(this, getTitleBarColor()))
            findViewById<View>(R.id.base_iv_back).setOnClickListener { handleBackPressed() }
        }
        // All three hooks run after setContentView, so they can look up views of either layout.
        initImmersionBar()
        initView(savedInstanceState)
        onViewsReady()
    }

    override fun onResume() {
        super.onResume()
        // elapsedRealtime keeps counting during deep sleep and ignores clock changes, so the stay
        // time stays correct.
        resumedAt = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        super.onPause()
        val eventId = getSensorEventId() ?: return
        // Whole seconds, truncated: resumed at 10,000 ms and paused at 72,500 ms gives 62.
        val stay = ((SystemClock.elapsedRealtime() - resumedAt) / 1000).toInt()
        // A null path is sent as an empty string.
        EventReporter.trackPageView(null, eventId, getSensorPath() ?: "", getSensorTitle(), 0, null, null, stay)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = handleBackPressed()

    override fun onDestroy() {
        // The dialog is dismissed before teardown so it does not outlive the window; subclass
        // cleanup then runs before super.onDestroy.
        hideLoading()
        releaseResources()
        clearViewCache()
        super.onDestroy()
    }

    /**
     * Sends the event with an empty property object.
     */
    fun trackSensorEvent(event: String) = EventReporter.trackEventWithAppName(event, JSONObject())

    /**
     * Reports a named page view with a stay time of 0.
     */
    fun trackPageView(pageName: String) =
        EventReporter.trackPageView(null, pageName, getSensorPath() ?: "", getSensorTitle(), 0, null, null, 0)

    /**
     * The web page gets this page's title, or an empty string when there is none.
     */
    fun openUrl(url: String?) = CommonWebActivity.start(this, getPageTitle() ?: "", url)

    fun handleAdClick(ad: AdInfo?) {
        // A null ad opens nothing.
        ad?.let { openUrl(it.redirectUrl) }
    }

    fun setTitleText(title: String?) {
        // The safe call makes this a no-op on pages built without the title layout.
        findViewById<TextView>(R.id.base_tv_title)?.text = title
    }

    fun setTitleBarBgColor(color: Int) {
        // Likewise a no-op when the page has no title bar.
        findViewById<View>(R.id.base_title_bar)?.setBackgroundColor(color)
    }

    fun getActivityContext(): Activity = this

    fun activityContext(): Activity = this

    fun getContext(): Context = this

    fun printLog(message: String?) {
        // Tagged with the class's simple name; a null message logs an empty line.
        Log.d(javaClass.simpleName, message ?: "")
    }

    fun logD(message: String?) = printLog(message)

    /**
     * In all these text and list checks, null counts as empty.
     */
    fun isNotEmpty(text: CharSequence?) = !text.isNullOrEmpty()
    fun isNonEmpty(text: CharSequence?) = isNotEmpty(text)
    fun isTextNotEmpty(text: CharSequence?) = isNotEmpty(text)
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
    fun isEmptyText(text: CharSequence?) = isEmpty(text)
    fun isNotEmptyList(list: Collection<*>?) = !list.isNullOrEmpty()
    fun isListNotEmpty(list: Collection<*>?) = isNotEmptyList(list)
    fun isEmptyList(list: Collection<*>?) = list.isNullOrEmpty()

    fun showToast(message: String?) = ToastUtils2.show(message, this)

    fun showToast(resId: Int) = ToastUtils2.show(resId, this)

    fun showMessage(resId: Int) = showToast(resId)

    fun showMessage(message: String?) = showToast(message)

    fun toast(resId: Int) = showToast(resId)

    fun toastText(message: String?) = showToast(message)

    open fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        // The dialog is not shown once the page is finishing.
        if (!isFinishing) loadingDialog?.show()
    }

    open fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun showDialog(message: String?, positive: String?, onConfirm: DialogInterface.OnClickListener?) {
        // Only a positive button; a null listener simply closes the dialog.
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(positive, onConfirm).show()
    }

    fun showConfirmDialog(
        title: String?, message: String?,
        positive: String?, onPositive: DialogInterface.OnClickListener?,
        negative: String?, onNegative: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show()
    }

    fun showConfirmDialog(
        message: String?, positive: String?, onPositive: DialogInterface.OnClickListener?,
        negative: String?, onNegative: DialogInterface.OnClickListener?
    ) = showConfirmDialog(null, message, positive, onPositive, negative, onNegative)

    /** Runs [onGranted] once every permission is granted, else [onDenied]; [intro] is shown first when [showIntro]. */
    fun requestPermission(
        permissions: List<String>, intro: String?, onGranted: () -> Unit, onDenied: () -> Unit, showIntro: Boolean
    ) {
        // Also true for an empty list, so onGranted runs at once without any prompt.
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        // The intro is shown as a toast, and only when a prompt is actually needed.
        if (showIntro) showToast(intro)
        // Stored before the request so that onRequestPermissionsResult can find it.
        permissionResult = onGranted to onDenied
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With nothing pending or a different request code, the result is ignored.
        val result = permissionResult ?: return
        if (requestCode != PERMISSION_REQUEST) return
        // Cleared before the callback runs, so the callback may start a new request.
        permissionResult = null
        // An empty result, as when the prompt is cancelled, counts as denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) result.first()
        else result.second()
    }

    fun openActivity(intent: Intent) = startActivity(intent)

    fun launch(intent: Intent) = openActivity(intent)

    fun startPage(intent: Intent, finishSelf: Boolean) {
        openActivity(intent)
        // The page finishes only after the next one has been started.
        if (finishSelf) finish()
    }

    /**
     * The result arrives in onActivityResult under requestCode, which is 1009 when omitted.
     */
    fun startForResult(intent: Intent, requestCode: Int = 1009) = startActivityForResult(intent, requestCode)

    fun launchForResult(intent: Intent, requestCode: Int = 1009) = startForResult(intent, requestCode)

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // commitAllowingStateLoss also commits after state was saved; the change may then be lost
        // if the activity is restored.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    /**
     * Hook called from onDestroy; the default does nothing.
     */
    open fun clearViewCache() {}

    /**
     * The default does no caching and is plain findViewById.
     */
    open fun findViewCached(viewId: Int): View? = findViewById(viewId)

    companion object {
        // onRequestPermissionsResult acts only on this code, so other request codes never trigger
        // the stored callbacks.
        private const val PERMISSION_REQUEST = 0x5E
    }
}
