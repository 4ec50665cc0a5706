/*
 * Wraps a ReelAdHolder for one ad position inside a FragmentActivity, tracking a simple load/show
 * state and exposing failure and close callbacks to the caller. A caller loads with loadAd,
 * optionally auto-showing on load, or calls showAd, which checks the host and the loaded state
 * first. Holder events arrive in the inner listener, which updates state, records video skips and
 * shows or hides floating tips taken from tipMap. The host is held weakly and release runs on
 * ON_DESTROY, so after destruction isHostGone is true and showAd returns early.
 */
package com.quaronia.finevideo.module.adhelper

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.quaronia.finevideo.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdError
import unnamed.AppLog
import unnamed.DensityUtil
import unnamed.HoverHelper
import unnamed.ReelAdEventListener
import unnamed.ReelAdHolder
import unnamed.ReelAdRequest
import unnamed.StringDecoder
import unnamed.TipConfig
import unnamed.TipViewFactory
import unnamed.ToastHelper

class NiceAdHelper constructor(hostActivity: FragmentActivity, adPosition: String) {
    /**
     * Set by each loadAd call and read in onAdLoaded to decide whether to show immediately.
     */
    private var showWhenLoaded = false
    /**
     * Only the LOADING value is read back, in showAd, to tell the not-ready callback whether a
     * load is already under way.
     */
    private var state = NiceAdState.INITIALIZED
    /**
     * Weak so this helper does not keep a destroyed activity reachable; cleared by release.
     */
    private val activityRef = WeakReference(hostActivity)

    // 宿主销毁时释放广告
    init {
        // Registered at construction; the lambda only runs later, when the host reaches
        // ON_DESTROY.
        hostActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                release()
            }
        })
    }

    /**
     * Reset at the start of every showAd, set by onSkippedVideo, and read in onAdClosed to compute
     * the close result.
     */
    private var videoSkipped: Boolean = false

    //广告位置
    private val adPosition: String = adPosition
    /**
     * The same value prefixes the tip overlay ids, so helpers for different positions use distinct
     * ids with HoverHelper.
     */
    private val logTag by lazy { StringDecoder.decode("", "") + getAdPosition() }
    /**
     * Lazy so the holder is built on first use, after adListener below has been initialized and
     * can be registered.
     */
    val adHolder: ReelAdHolder by lazy {
        ReelAdHolder(
            hostActivity,
            ReelAdRequest(getAdPosition())
        ).also {
            it.addEventListener(adListener)
        }
    }
    private val adListener = AdEventListener()
    private var adFailedCallback: (() -> Unit)? = null
    private var adClosedCallback: ((Boolean) -> Unit)? = null

    /**
     * 可展示的tip
     */
    private val tipMap = HashMap<String, TipConfig?>()

    // 释放宿主引用并销毁广告
    fun release() {
        // Cleared before the destroyed check so isHostGone reports true even when the holder was
        // already destroyed.
        activityRef.clear()
        // Makes repeated release calls harmless by destroying the holder only once.
        if (adHolder.isDestroyed) {
            return
        }
        state = NiceAdState.DESTROY
        adHolder.destroy()
    }

    /**
     *是否加载成功
     */
    fun isAdLoaded() = adHolder.isLoaded

    fun loadAd(showWhenLoaded: Boolean = false) {
        AppLog.d(logTag, StringDecoder.decode("", ""))
        this.showWhenLoaded = showWhenLoaded
        adHolder.loadAd()
        state = NiceAdState.LOADING
    }

    /**
     * Turns holder events into state changes, tip display and calls to the caller's callbacks.
     */
    private inner class AdEventListener : ReelAdEventListener() {

        override fun onAdLoaded() {
            state = NiceAdState.IS_READY
            AppLog.d(
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + adHolder.isLoaded
            )
            // Completes a show requested while the ad was not yet loaded, for example through
            // showAd's not-ready callback.
            if (showWhenLoaded) {
                showAd()
            }
        }


        override fun onAdDisplayed() {
            // Tips appear only once the ad is actually on screen.
            showPendingTips()
        }

        override fun onAdDismissed() {
            hideTips()
        }

        override fun onSkippedVideo() {
            // Recorded so onAdClosed can report that the reward video was not watched.
            setVideoSkipped(true)
            hideTips()
        }

        override fun onAdFailed(error: String?) {
            AppLog.e(logTag, StringDecoder.decode("", "") + error)
            state = NiceAdState.FAILED
            // The failure callback is read at event time, so a callback set after loadAd still
            // receives it.
            getAdFailedCallback()?.invoke()
        }


        override fun onAdShowError(adError: AdError?) {
            AppLog.e(logTag, StringDecoder.decode("", "") + adError?.getErrorMsg())
            // A show error removes any tips that were already displayed.
            hideTips()
        }

        override fun onAdClosed() {
            state = NiceAdState.SHOWED
            AppLog.d(
                logTag,
                StringDecoder.decode(
                    "",
                    ""
                ) + adHolder.adStatus.isShowed + StringDecoder.decode(
                    "",
                    ""
                ) + isVideoSkipped()
            )
            // Reports true when the holder says the ad was shown or the video was not skipped; for
            // example isShowed false with a skip gives false, and isShowed false without a skip
            // gives true.
            getAdClosedCallback()?.invoke(
                adHolder.adStatus.isShowed || !isVideoSkipped()
            )
        }
    }

    fun isHostGone() =
        activityRef.get() == null || adHolder.isDestroyed


    fun setAdFailedCallback(callback: (() -> Unit)?) {
        this.adFailedCallback = callback
    }

    fun setAdClosedCallback(callback: ((Boolean) -> Unit)?) {
        this.adClosedCallback = callback
    }


    fun getAdFailedCallback(): (() -> Unit)? {
        return adFailedCallback
    }


    /**
     * @param tipTxt 居中的提示文字
     */
    fun createCenterTip(tipTxt: String): TipConfig {
        // Enabled, tagged logTag plus centerTipKey, and auto-dismissed 2500 ms after it appears.
        return TipConfig(
            true,
            logTag + centerTipKey,
            tipTxt,
            2500L
        )
    }

    /**
     * 默认边缘提示
     */
    fun createDefaultTipParams(): TipConfig {
        // A duration of -1 disables auto-dismiss, so the edge tip stays until hideTips runs on
        // dismiss, skip or show error.
        return TipConfig(
            true,
            logTag + edgeTipKey,
            "",
            -1L
        )
    }

    fun setTipParams(
        centerTipParams: TipConfig? = null,
        edgeTipParams: TipConfig? = null
    ) {
        // Both slots are overwritten on each call; an omitted argument stores null, and no tip is
        // shown for that slot.
        tipMap[centerTipKey] = centerTipParams
        tipMap[edgeTipKey] = edgeTipParams
    }

    //显示广告
    fun showAd(onAdNotReady: ((Boolean) -> Boolean?)? = null) {
        // If the ad is not loaded, the optional callback decides whether to load again with
        // auto-show.
        AppLog.d(logTag, StringDecoder.decode("", ""))
        // Cleared per show attempt so a skip from an earlier show does not affect this close
        // result.
        videoSkipped = false
        if (isHostGone()) {
            AppLog.e(logTag, StringDecoder.decode("", ""))
            return
        }
        if (!isAdLoaded()) {
            // The callback receives true when a load is in progress; returning true triggers
            // loadAd(true), while a null result or no callback means no new load.
            var loadNewAd = onAdNotReady?.invoke(state == NiceAdState.LOADING) ?: false
            if (loadNewAd) {
                loadAd(true)
            }
            AppLog.e(logTag, StringDecoder.decode("", ""))
            return
        }
        activityRef.get()?.let {
            // A finishing activity can still be referenced but cannot host the ad, so the show is
            // abandoned.
            if (it.isDestroyed || it.isFinishing) {
                return
            }
            adHolder.showAd(it)
        }
    }

    fun setVideoSkipped(skipped: Boolean) {
        this.videoSkipped = skipped
    }

    private fun showPendingTips() {
        // Only enabled configs are displayed.
        tipMap[centerTipKey]?.let {
            if (!it.enable) {
                return
            }
            showCenterTip(it)
        }
        tipMap[edgeTipKey]?.let {
            if (!it.enable) {
                return
            }
            showEdgeTip(it)
        }
    }

    private fun hideTips() {
        tipMap[centerTipKey]?.let {
            if (!it.enable) {
                return
            }
            // Dismisses the overlay by the tag set when the config was created and drops the
            // entry, so it is not shown again.
            HoverHelper.dismiss(it.tag)
            tipMap.remove(centerTipKey)
        }
        tipMap[edgeTipKey]?.let {
            if (!it.enable) {
                return
            }
            HoverHelper.dismiss(it.tag)
            tipMap.remove(edgeTipKey)
        }
    }

    private fun showCenterTip(tipParams: TipConfig) {
        // Runs in the host's lifecycleScope, so a pending auto-dismiss delay is cancelled together
        // with the activity.
        activityRef.get()?.let { it.lifecycleScope.launch {
                val localId = logTag + centerTipKey
                // Layout parameters come from TipViewFactory, and the view is inflated from the
                // current top activity.
                val layoutParams = TipViewFactory.createLayoutParams(it)
                val floatingView = TipViewFactory.createTipView(
                    LayoutInflater.from(
                        ActivityUtils.getTopActivity()
                    ), tipParams.tipTxt
                )
                HoverHelper.showView(localId, floatingView, layoutParams = layoutParams)
                val timeOut: Long = tipParams.autoDismissDuration
                // A zero or negative duration leaves the tip visible until hideTips.
                if (timeOut == -1L || timeOut <= 0) {
                    return@launch
                }
                // With the default 2500 ms, the entry is removed and the overlay dismissed 2.5
                // seconds after showing.
                delay(timeOut)
                tipMap.remove(centerTipKey)
                HoverHelper.dismiss(localId)
            }
        }
    }

    private fun showEdgeTip(tipParams: TipConfig) {
        activityRef.get()?.let { it.lifecycleScope.launch {
                val localId = logTag + edgeTipKey
                // The edge tip shows a fixed image; tipTxt from the config is not used here.
                val floatingView = ImageView(it).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    adjustViewBounds = true
                }
                // A 175 by 28 dp window placed 16 dp from the left and 80 dp from the top of the
                // screen.
                val layoutParams =
                    WindowManager.LayoutParams().apply {
                        format = PixelFormat.TRANSPARENT
                        width = DensityUtil.dp2px(
                            175,
                            it
                        )
                        height = DensityUtil.dp2px(
                            28,
                            it
                        )
                        gravity = Gravity.TOP or Gravity.START
                        y = DensityUtil.dp2px(
                            80,
                            ActivityUtils.getTopActivity()
                        )
                        x = DensityUtil.dp2px(
                            16,
                            ActivityUtils.getTopActivity()
                        )
                        windowAnimations = 0
                        // Not focusable and not touchable, so taps pass through to the ad window
                        // beneath.
                        flags =
                            //允许多个任意位置的可触摸但不可焦点的窗口, 点击非自身页面由别的页面来处理,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                    //允许多个窗口，都能同时获得触摸
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                                    //窗口不接收触摸事件
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                                    //自身窗口的触摸事件边界外的由其他窗口处理
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        // An ordinary application window type, attached to the app's own window
                        // rather than a system overlay.
                        type = WindowManager.LayoutParams.TYPE_APPLICATION
                    }
                HoverHelper.showView(localId, floatingView, layoutParams = layoutParams)
                val timeOut: Long = tipParams.autoDismissDuration
                if (timeOut == -1L || timeOut <= 0) {
                    return@launch
                }
                delay(timeOut)
                tipMap.remove(edgeTipKey)
                HoverHelper.dismiss(localId)
            }
        }
    }

    /**
     * 显示吐司
     */
    fun showToast(message: String) {
        // No toast is shown once the host activity has been collected or released.
        activityRef.get()?.let {
            ToastHelper.show(
                message,
                it
            )
        }
    }

    /**
     * 默认吐司内容
     */
    fun showDefaultToast(toastText: String = "") {
        // An empty argument, including the default, falls back to defaultToastMessage.
        showToast(toastText.ifEmpty { defaultToastMessage })
    }


    fun showFallbackToast(fallbackToast: String = "") {
        // An empty argument falls back to fallbackToastMessage.
        showToast(fallbackToast.ifEmpty { fallbackToastMessage })
    }

    /**
     * Decoded once when the class is loaded and shared by every helper instance.
     */
    companion object {
        @JvmField
        val edgeTipKey = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val centerTipKey = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val fallbackToastMessage =
            StringDecoder.decode("", "")
        @JvmField
        val defaultToastMessage =
            StringDecoder.decode("", "")
    }

    fun getAdPosition(): String {
        return adPosition
    }

    fun getAdClosedCallback(): ((Boolean) -> Unit)? {
        return adClosedCallback
    }

    fun isVideoSkipped(): Boolean {
        return videoSkipped
    }


}
