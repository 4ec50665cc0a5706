/*
 * Shows an interstitial ad when the user switches main tabs, but only if loading was started, the
 * target tab is not index 2, at least AD_INTERVAL_MILLIS has passed since the last show, and an ad
 * is loaded. startAdLoading must be called first: it sets loadStarted, calls loadAd to create and
 * load the controller, and registers a lifecycle observer that destroys the controller when the
 * activity is destroyed. The callback in loadAd sets adLoaded, and tryShowAd uses it up. Failed
 * loads are retried up to MAX_AD_RETRY times.
 */
package com.quaronia.finevideo.module.maintabswitch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quaronia.finevideo.ui.activity.MainActivity
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdRequest
import unnamed.Logger
import unnamed.Strings

/**
 * Tab 切换插屏广告辅助类
 *
 * 在 Tab 被点击切换时尝试展示插屏广告。
 *
 * [startAdLoading] 未被调用时，[tryShowAd] 因 [loadStarted] 为 false 而直接返回。
 *
 * @param activity MainActivity 实例
 */
class MainTabSwitchHelper(
    val activity: MainActivity
) {

    companion object {
        @JvmField
        val TAG = Strings.decode("", "")
        /**
         * onAdFailed reloads only while retryCount is below this value: counts 0, 1 and 2 each
         * trigger a reload, and at 3 it just logs.
         */
        const val MAX_AD_RETRY = 3
        const val AD_INTERVAL_MILLIS = 8000L // 广告展示间隔 8 秒
    }

    // 插屏广告控制器
    private var interstitialAd: AdController? = null

    // 是否已成功加载广告
    private var adLoaded = false

    // 广告展示间隔控制
    private var lastShowTime: Long = 0

    // 失败重试计数
    private var retryCount = 0

    // 标记广告加载流程是否已启动（延迟初始化）
    private var loadStarted = false

    /**
     * 尝试根据 Tab 位置展示插屏广告
     *
     * 仅在 [startAdLoading] 被调用后才生效；Tab 位置 2 拦截；间隔保护。
     *
     * @param tabIndex 目标 Tab 索引
     */
    fun tryShowAd(tabIndex: Int) {
        // 加载流程未启动时直接返回
        if (!loadStarted) return

        if (tabIndex == 2) {
            Logger.instance.warn(TAG, Strings.decode("", ""))
            return
        }

        // Example: after a show at 10000 ms, a tap at 15000 ms gives 5000, which is below 8000, so
        // it is skipped. Because lastShowTime starts at 0, the first tap always passes this check.
        if (System.currentTimeMillis() - lastShowTime < AD_INTERVAL_MILLIS) {
            Logger.instance.warn(TAG, Strings.decode("", ""))
            return
        }

        if (!adLoaded) {
            Logger.instance.warn(TAG, Strings.decode("", ""))
            return
        }

        // adLoaded is cleared before the reload so that later taps cannot show the same ad again.
        // onAdLoaded sets it back to true when the new load finishes.
        interstitialAd?.show(activity)
        adLoaded = false
        interstitialAd?.load()
        lastShowTime = System.currentTimeMillis()
        Logger.instance.info(TAG, Strings.decode("", ""))
    }

    /**
     * 加载插屏广告
     */
    fun loadAd() {
        // Destroys the previous controller so that a repeated call does not leave an old one
        // loaded.
        interstitialAd?.destroy()

        val request = AdRequest(Strings.decode("", ""))
        interstitialAd = AdController(activity, request)
        interstitialAd?.setCallback(object : AdCallback {
            override fun onAdLoaded() {
                adLoaded = true
                Logger.instance.info(
                    Strings.decode("", ""),
                    Strings.decode("", "")
                )
            }

            override fun onAdFailed(errorMessage: String?) {
                Logger.instance.warn(
                    Strings.decode("", ""),
                    Strings.decode("", "") + errorMessage
                )
                // retryCount is never lowered here, so the limit counts every failure retry for
                // the whole life of this helper.
                if (retryCount < MAX_AD_RETRY) {
                    retryCount++
                    interstitialAd?.load()
                    Logger.instance.info(
                        Strings.decode("", ""),
                        Strings.decode("", "")
                    )
                } else {
                    Logger.instance.warn(
                        Strings.decode("", ""),
                        Strings.decode("", "")
                    )
                }
            }
        })
        interstitialAd?.load()
    }

    /**
     * 启动广告加载流程
     *
     * 同时注册 Activity 生命周期观察者，在销毁时自动清理广告资源。
     */
    fun startAdLoading() {
        // This guard makes a second call do nothing, so it neither reloads nor adds a second
        // lifecycle observer.
        if (loadStarted) return
        // Activity 已销毁则不再启动
        if (activity.isDestroyed || activity.isFinishing) return
        loadStarted = true
        loadAd()

        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    interstitialAd?.destroy()
                    // After this, the safe calls on interstitialAd in tryShowAd and in the retry
                    // path do nothing.
                    interstitialAd = null
                }
            }
        })
    }
}
