/*
 * Drives an ad unit's lifecycle without any network request, always delivering callbacks through a
 * main-looper handler. load marks the unit loaded. show consumes that load, records the outcome on
 * the AdReward and fires the show, optional reward and close events in one posted batch. destroy
 * cancels queued posts and removes any placeholder view. The companion flags decide whether loads
 * fail and whether shows grant the reward, and the many aliases share this one implementation.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

class AdController @JvmOverloads constructor(
    private val activity: Context?,
    private val adRequest: AdRequest,
    private val adConfig: AdRequestConfig? = null,
    private var callback: AdCallback? = null
) {
    /**
     * Callbacks are posted even when called on the main thread, so they always arrive after the
     * calling method returns.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var placeholder: View? = null

    var reward: AdReward? = null
        private set
    var isLoaded = false
        private set
    var isDestroyed = false
        private set
    /**
     * Never null: a not-ready AdReward(false) stands in until the first successful load.
     */
    val adStatus: AdReward get() = reward ?: AdReward(false)

    fun setCallback(callback: AdCallback?) {
        this.callback = callback
    }

    fun addEventListener(callback: AdCallback?) = setCallback(callback)

    fun load() {
        handler.post {
            // A load called after destroy is still posted, so it is dropped here.
            if (isDestroyed) return@post
            // The request's product id is passed as the failure message, and isLoaded stays false.
            if (failForTests) {
                callback?.onAdFailed(adRequest.productId)
                return@post
            }
            isLoaded = true
            // Each successful load starts a fresh, unshown reward record.
            reward = AdReward(true)
            callback?.onAdLoaded()
        }
    }

    fun loadAd() = load()
    fun prepare() = load()
    fun init() {}
    fun start() {}
    fun preload() {}
    fun resume() {}
    fun prepareShow() {}
    fun onPreShow() {}
    fun cancelAd() {}

    fun resetState() {
        // Only has an effect before a show, because show clears isLoaded.
        if (isLoaded) reward = AdReward(true)
    }

    fun show(activity: Activity?) {
        val cb = callback
        // Fires all six failure variants in one post and leaves the reward record unchanged.
        if (!isLoaded || isDestroyed) {
            val error = AdError(-1, adRequest.productId)
            handler.post {
                cb?.onAdShowFailed(error)
                cb?.onAdShowFailed()
                cb?.onAdShowError(error)
                cb?.onShowError(error)
                cb?.onShowError()
                cb?.onShowFailed()
            }
            return
        }
        // One load serves one show: load, show, show makes the second show take the failure
        // branch.
        isLoaded = false
        // Read now, so changing the flag before the post runs does not affect this show.
        val rewarded = rewardForTests
        // Marked synchronously, so status getters see the result before the callbacks run.
        reward?.markShowed(rewarded)
        handler.post {
            if (isDestroyed) return@post
            // A placeholder is placed only if the config has a container, using the given activity
            // or else the constructor's context.
            adConfig?.container?.let { showPlaceholder(it, activity ?: this.activity) }
            cb?.onAdShowed()
            cb?.onAdShow()
            cb?.onAdShown()
            cb?.onAdDisplayed()
            // Reward events fire only when rewarded, and the close events always come last.
            if (rewarded) {
                cb?.onVideoFinished()
                cb?.onVideoFinish()
                cb?.onVideoCompleted()
                cb?.onVideoComplete()
                cb?.onAdComplete()
                cb?.onRewardVerified()
                cb?.onRewardVerify()
                cb?.onRewardFinished()
                cb?.onRewardEarned()
                cb?.onAdRewarded()
                cb?.onReward()
            }
            cb?.onAdClosed()
            cb?.onAdDismissed()
        }
    }

    /**
     * The constructor's context is used only if it is an Activity; otherwise null is passed.
     */
    fun show() = show(activity as? Activity)
    fun showAd(activity: Activity?) = show(activity)
    fun showIn(activity: Activity?) = show(activity)
    fun showFullScreen(activity: Activity?) = show(activity)

    private fun showPlaceholder(container: ViewGroup, context: Context?) {
        val ctx = context ?: container.context
        // Uses the config's view factory when present, otherwise an empty View; the container is
        // cleared first so the placeholder is its only child.
        val view = adConfig?.viewFactory?.invoke(51, ctx, container, adConfig) ?: View(ctx)
        container.removeAllViews()
        container.addView(view)
        placeholder = view
    }

    fun hide() {
        placeholder?.let { (it.parent as? ViewGroup)?.removeView(it) }
        placeholder = null
    }

    fun destroy() {
        // Set before clearing the queue and never reset, so a destroyed instance ignores later
        // loads and fails every show.
        isDestroyed = true
        handler.removeCallbacksAndMessages(null)
        hide()
    }

    fun release() = destroy()

    fun getAd() = reward
    fun getCurrentAd() = reward
    fun currentReward() = reward
    fun getRewardInfo() = reward
    fun rewardStatus() = reward
    fun getShowResult() = reward
    fun getAdInfo() = reward
    fun adStatus() = reward

    companion object {
        @JvmField
        var rewardForTests = false

        @JvmField
        var failForTests = false
    }
}

typealias RewardAdLoader = AdController
typealias RewardVideoAd = AdController
typealias ReelAdHolder = AdController
typealias NativeAdWorker = AdController
