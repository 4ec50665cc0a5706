/*
 * Declares ad events with empty default bodies, so an implementer overrides only the ones it
 * needs. Several names cover the same event, and AdController fires each group of names together.
 */
package unnamed

interface AdCallback {
    fun onAdLoaded() {}
    fun onAdFailed(msg: String?) {}
    fun onAdError(error: AdError?) {}
    fun onAdLoadError(error: AdError?) {}
    fun onAdShow() {}
    fun onAdShowed() {}
    fun onAdShown() {}
    fun onAdDisplayed() {}
    fun onAdClicked() {}
    fun onAdShowFailed() {}
    fun onAdShowFailed(error: AdError?) {}
    fun onAdShowError(error: AdError?) {}
    fun onShowFailed() {}
    fun onShowError() {}
    fun onShowError(error: AdError?) {}
    fun onVideoFinished() {}
    fun onVideoFinish() {}
    fun onVideoCompleted() {}
    fun onVideoComplete() {}
    fun onAdComplete() {}
    fun onReward() {}
    fun onAdRewarded() {}
    fun onRewardVerified() {}
    fun onRewardVerify() {}
    fun onRewardFinished() {}
    fun onRewardEarned() {}
    fun onSkippedVideo() {}
    fun onAdSkipped() {}
    fun onAdClosed() {}
    fun onAdDismissed() {}
}

interface AdListener : AdCallback

/**
 * Concrete and open, so it can be used as is with every event a no-op or subclassed with only the
 * needed overrides.
 */
open class SimpleAdListener : AdCallback

open class ReelAdEventListener : AdCallback

typealias RewardAdListener = AdCallback
typealias AdErrorInfo = AdError
