/*
 * Hosts one WebView page opened through start, which puts a title and an optional url into Intent
 * extras that initData reads back. initData attaches a JS bridge, a chrome client that copies page
 * titles into the header and a navigation client, then loads the url returned by
 * viewModel.appendPhoneParams. The navigation client decides for each link whether to hand it to
 * another activity or keep it in the WebView, comparing hosts against viewModel.url. Back walks
 * the WebView history before leaving.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCommonWebBinding
import com.quaronia.finevideo.vm.CommonWebVM
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import unnamed.ActivityHelper
import unnamed.Logger
import unnamed.Strings
import unnamed.WebJsBridge

class CommonWebActivity : BaseVBActivity<ActivityCommonWebBinding, CommonWebVM>() {

    private val chromeClient = ChromeClient()
    private val webViewClient = WebClient()
    private var jsBridge: WebJsBridge? = null

    inner class ChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            getBinding().tvTitle.text = title
        }
    }

    inner class WebClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The close button appears only once the page has history, so the user can leave
            // without stepping back page by page.
            getBinding().ivClose.visibility = if (view?.canGoBack() == true) {
                View.VISIBLE
            } else View.GONE
        }
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
           // An empty url returns false, so the WebView handles it itself.
           if (TextUtils.isEmpty(url)) return false
            Logger.i(Strings.decode("", ""), Strings.decode("", "") + url)

            // Urls containing this marker open in an external activity. A missing handler is
            // caught, so the tap does nothing, and returning true stops the WebView from loading
            // the url.
            if (url.contains(Strings.decode("", ""))) {
               val keyword = Uri.parse(url)
               val intent = Intent(Strings.decode("", ""), keyword)
               intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
               try {
                  startActivity(intent)
               } catch (e: ActivityNotFoundException) {
                  e.printStackTrace()
               }
               return true
            } else if (!url.startsWith(Strings.decode("", "")) && !url.startsWith(Strings.decode("", ""))
               || Uri.parse(url).host != Uri.parse(viewModel.url.orEmpty()).host) {
               // Anything not loaded inside the page, or from another site than the page's own, is handed to another app
               val intent = Intent(Strings.decode("", ""), Uri.parse(url))
               // This hand-off also sets FLAG_ACTIVITY_CLEAR_TOP, unlike the branch above, which
               // sets only NEW_TASK.
               intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
               try {
                  startActivity(intent)
               } catch (e: ActivityNotFoundException) {
                  e.printStackTrace()
               }
               // For urls with this marker, the WebView also steps back one page after the
               // hand-off.
               if (url.contains(Strings.decode("", ""))) {
                  getBinding().wbH5.goBack()
               }
               return true
            } else {
               // A same-host http-style link is loaded explicitly and reported to the analytics
               // hook. Returning true keeps the WebView from loading it a second time.
               view.loadUrl(url)
               JSHookAop.loadUrl(view, url)
               return true
            }
        }
    }

    override fun initData() {
        ActivityHelper(this)
        val title = intent.getStringExtra(Strings.decode("", ""))
        val url = intent.getStringExtra(Strings.decode("", ""))
        getBinding().tvTitle.text = title
        // The bridge is created only once and reused if initData runs again.
        if (jsBridge == null) {
            jsBridge = WebJsBridge(this@CommonWebActivity, getBinding().wbH5)
        }
        getBinding().wbH5.addJavascriptInterface(jsBridge!!, Strings.decode("", ""))
        getBinding().wbH5.webChromeClient = chromeClient
        getBinding().wbH5.webViewClient = webViewClient
        // viewModel.url must be set before the first load, because shouldOverrideUrlLoading
        // compares every link's host with it.
        viewModel.url = viewModel.appendPhoneParams(url)
        val webview = getBinding().wbH5
        val url1 = viewModel.url!!
        webview.loadUrl(url1)
        JSHookAop.loadUrl(webview, url1)
    }

    override fun initListeners() {
        getBinding().ivBack.setOnClickListener { view ->
            handleBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        getBinding().ivClose.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Besides closing, this runs the view model's service-dialog check and dismisses the soft
     * keyboard. The close button also ends up here.
     */
    override fun finish() {
        super.finish()
        viewModel.checkServiceDialog()
        hideKeyboard();
    }

    fun hideKeyboard() {
        val imm = getSystemService(Strings.decode("", "")) as InputMethodManager
        imm.hideSoftInputFromWindow(getBinding().root.windowToken, 0)
    }

    /**
     * Each back press undoes one WebView navigation, and leaves the activity only when there is no
     * history left.
     */
    override fun handleBackPressed() {
        if (getBinding().wbH5.canGoBack()) {
            getBinding().wbH5.goBack()
        } else {
            super.handleBackPressed()
        }
    }

    companion object {
        private val TAG = Strings.decode("", "")
        /**
         * With the default null url, getStringExtra in initData also returns null, so the activity
         * then loads whatever appendPhoneParams(null) returns.
         */
        fun start(activity: Activity, title: String, url: String? = null) {
            val intent = Intent()
            intent.putExtra(Strings.decode("", ""), title)
            intent.putExtra(Strings.decode("", ""), url)
            intent.setClass(activity, CommonWebActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
