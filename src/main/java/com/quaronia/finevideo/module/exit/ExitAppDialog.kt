/*
 * Shows an exit-confirmation popup that loads a banner and an interstitial ad when its view is
 * created and offers exit and stay buttons. Both buttons log a click and dismiss the popup, and
 * exit then asks the app context to quit. The two ads are kept in fields so that dismissing the
 * popup destroys them. Ad callbacks show an ad only if the popup is still on screen when it
 * finishes loading.
 */
package com.quaronia.finevideo.module.exit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitAppBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class ExitAppDialog(val activity: Activity) : BasePopupWindow(activity) {

    private lateinit var binding: DialogExitAppBinding
    private val pageName = StringDecoder.decode("", "")

    private var bannerAd: AdController? = null
    private var interstitialAd: AdController? = null

    /**
     * Outside taps and the back key are both disabled, so only the two buttons close the popup.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_exit_app))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The binding must be set before the ads are loaded, because their callbacks write to
        // binding views.
        binding = DialogExitAppBinding.bind(contentView)
        loadBannerAd()
        loadInterstitialAd()
        binding.tvBtnExit.setOnClickListener {
            VideoEffectTracker.TrackUtils.trackClick(pageName, StringDecoder.decode("", ""), "")
            // Dismissing first runs onDismiss, which destroys the ads before the app exits.
            dismiss()
            AppContext.Companion.getInstance().exitApp()
        }
        binding.tvBtnStay.setOnClickListener {
            VideoEffectTracker.TrackUtils.trackClick(pageName, StringDecoder.decode("", ""), "")
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).build()
    }

    /**
     * Either ad may never have been created, so both are released through null-safe calls.
     */
    override fun onDismiss() {
        super.onDismiss()
        bannerAd?.destroy()
        interstitialAd?.destroy()
    }

    override fun onBeforeShow(): Boolean {
        VideoEffectTracker.TrackUtils.trackBack(pageName, "")
        return super.onBeforeShow()
    }

    private fun loadBannerAd() {
        // Active VIP users get no banner, and the ad container keeps its layout state.
        if (UserVipManager.isVipActive()) {
            return
        }
        val adConfig = AdRequestConfig().apply {
            setAdContainer(findViewById(R.id.fl_ad_container) as ViewGroup)
            setAdScene(StringDecoder.decode("", ""))
        }
        AdController(
            context,
            AdRequest(AdProductIdConst.ExitApp.bannerId()),
            adConfig,
            object : AdCallback {
                override fun onAdLoaded() {
                    // Loading can finish after the popup has closed, so the ad is shown only while
                    // it is still visible.
                    if (isShowing) {
                        bannerAd?.show(activity)
                    }
                }

                override fun onAdShown() {
                    // The spacer is visible only while an ad is displayed.
                    binding.spaceAboveAd.visibility = View.VISIBLE
                }

                override fun onAdClosed() {
                    binding.spaceAboveAd.visibility = View.GONE
                }

                override fun onAdFailed(error: String?) {
                    // A failed load hides the container so that no empty gap is left.
                    binding.flAdContainer.visibility = View.GONE
                }
            }
        ).also { bannerAd = it }.load()
        bannerAd?.start()
    }

    private fun loadInterstitialAd() {
        // The interstitial is requested only when this flag is set.
        if (!UserVipManager.isFlagSet()) {
            return
        }
        val adConfig = AdRequestConfig().apply {
            setAdScene(StringDecoder.decode("", ""))
        }
        AdController(
            context,
            AdRequest(AdProductIdConst.ExitApp.interstitialId()),
            adConfig,
            object : AdCallback {
                override fun onAdLoaded() {
                    if (isShowing) {
                        interstitialAd?.show(activity)
                    }
                }

                // The interstitial is released as soon as it has been closed
                override fun onAdClosed() {
                    interstitialAd?.destroy()
                    interstitialAd = null
                }
            }
        ).also { interstitialAd = it }.load()
        interstitialAd?.start()
    }
}
