/*
 * Loads a splash ad into the screen's container, shows it once it has loaded, and closes the
 * screen on any load error, failure, skip or close. A 10-second timer also closes the screen if no
 * ad has loaded by then. The ad controller and the timer handle are shared by the load path, the
 * callbacks and onDestroy. Loading the ad starts the timer, a successful load cancels it, and
 * onDestroy releases both.
 */
package com.quaronia.finevideo.module.splashad

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashAdBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.LogUtils
import unnamed.SplashAdRecorder
import unnamed.Strings

/**
 * 开屏页
 */
@Route(path = "/app/AppSplashAdActivity")
class SplashAdActivity : BaseVBActivity<ActivitySplashAdBinding, ViewModel>(), CancelAdapt {

    companion object {
        @JvmField
        val TAG = Strings.decrypt("", "")
    }

    private var splashAd: AdController? = null
    /**
     * Starts as the default splash id, and initData may replace it before the ad is requested.
     */
    private var productId: String = AdProductIdConst.SPLASH.getDefaultId()
    var timeoutDisposable: Disposable? = null

    override fun initObserver() {}

    override fun initData() {
        if (intent.getBooleanExtra(Strings.decrypt("", ""), false)) {
            productId = AdProductIdConst.SPLASH.getSecondaryId()
        }
        // This check runs after the first one, so if both extras are true the tertiary id wins.
        if (intent.getBooleanExtra(Strings.decrypt("", ""), false)) {
            productId = AdProductIdConst.SPLASH.getTertiaryId()
        }
        loadSplashAd()
    }

    override fun initListeners() {}

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false).transparentBar().init()
    }


    private fun loadSplashAd() {
        val cr = AdRequestConfig().apply {
            setContainer(binding.flStartAdContainer)
        }
        splashAd = AdController(this, AdRequest(productId), cr, adListener)
        splashAd?.prepare()
        splashAd?.load()
        //启动超时计时器
        startTimeoutTimer()
    }

    //启动超时计时器，超时直接跳过广告
    private fun startTimeoutTimer() {
        // Disposes any earlier timer so that only one timeout is pending at a time.
        timeoutDisposable?.dispose()
        timeoutDisposable =
            Observable.timer(10000L, TimeUnit.MILLISECONDS).subscribe { onTimeout(it) }
    }

    private fun onTimeout(timeout: Long) {
        finish()
    }

    /**
     * Every callback except onAdShowed and onAdLoaded ends the screen, so the user never waits on
     * a failed ad.
     */
    private val adListener = object : AdCallback {
        override fun onAdShowed() {
            SplashAdRecorder.Companion.setLastAdShowTime(System.currentTimeMillis())
        }

        override fun onAdLoadError(error: AdError?) {
            finish()
        }

        // The timer is cancelled before the ad is shown, so the 10-second timeout cannot close the
        // screen while the ad is on display.
        override fun onAdLoaded() {
            // 取消超时计时器
            timeoutDisposable?.dispose()
            splashAd?.show(this@SplashAdActivity)
        }

        override fun onAdClosed() {
            SplashAdRecorder.Companion.setAdClosed(true)
            LogUtils.log(Strings.decrypt("", ""), Strings.decrypt("", ""))
            finish()
        }

        override fun onAdFailed(error: String?) {
            finish()
        }

        override fun onAdSkipped() {
            finish()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad and the timer so that neither callbacks nor a finish() call reach the
        // screen after it has been destroyed.
        splashAd?.destroy()
        timeoutDisposable?.dispose()
    }

}
