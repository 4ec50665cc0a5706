/*
 * Shows a retention popup that cannot be closed by tapping outside or pressing back. It starts
 * loading a rewarded ad as soon as its view is created, and plays the ad when the make button is
 * tapped. The click handler and the ad callback share three flags: adLoaded, adFailed and
 * adPendingShow. If the user taps before loading finishes, adPendingShow is set and onAdLoaded
 * shows the ad itself. A tap after a failed load starts the load again. A loading-animation popup
 * covers any wait. When the ad closes, a preference flag is stored, onMakeCallback runs and the
 * popup dismisses.
 */
package com.quaronia.finevideo.module.detail.face.remain

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailRemainBinding
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.GuidePrefs
import unnamed.Strings
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.VideoEffectTracker

class FaceDetailRemainDialog(
    private val activity: FragmentActivity,
    val onMakeCallback: (() -> Unit)
) : BasePopupWindow(activity) {

    private var sourceName = Strings.decrypt("", "")

    init {
        setContentView(createPopupById(R.layout.dialog_face_detail_remain))
        // Outside taps and back presses are ignored, so the only ways out are the close button and
        // the ad closing.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
    }

    private lateinit var binding: DialogFaceDetailRemainBinding

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.newBuilder().withConfig(AnimationRes.DEFAULT).build()
    }

    override fun onBeforeShow(): Boolean {
        VideoEffectTracker.trackExit(sourceName, "")
        return super.onBeforeShow()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogFaceDetailRemainBinding.bind(view)

        binding.ivBtnClose.setOnClickListener {
            // The close path finishes the whole host activity, not just this popup. The
            // isFinishing check stops a repeat tap from finishing it twice.
            if (activity.isFinishing.not()) {
                // 埋点
                VideoEffectTracker.trackClick(sourceName, Strings.decrypt("", ""), "")
                activity.finish()
                dismiss()
            }
        }
        binding.ivBtnMake.setOnClickListener {
            // A tap that ClickGuard reports as a rapid repeat is dropped, so one press cannot open
            // two loading dialogs.
            if (ClickGuard.isRapidRepeat()) return@setOnClickListener

            // 点击埋点
            VideoEffectTracker.trackClick(sourceName, Strings.decrypt("", ""), "")
            // There are three cases. If the ad is ready, the loading animation runs in loaded mode
            // and shows the ad when it ends. If the load failed, the failure is cleared, a show is
            // marked pending and the ad is loaded again. If it is still loading, a show is marked
            // pending until onAdLoaded fires.
            if (adLoaded) {
                showAdLoadingDialog(true) {
                    adManager?.show(activity)
                }
            } else {
                if (adFailed) {
                    ToastUtils.showShort(Strings.decrypt("", ""))
                    adFailed = false
                    // 重试
                    adPendingShow = true
                    showAdLoadingDialog()
                    adManager?.load()
                } else {
                    adPendingShow = true
                    showAdLoadingDialog()
                    ToastUtils.showShort(Strings.decrypt("", ""))
                }
            }

        }

        // Loading starts before any tap, so the ad may already be ready when the user presses
        // make.
        loadAd()
    }

    /**
     * adLoaded is never reset once true. adFailed is cleared by the retry path. adPendingShow
     * records a tap that is waiting for a load, and onAdLoaded consumes it.
     */
    private var adLoaded = false
    private var adFailed = false
    private var adPendingShow = false
    private var adManager: AdController? = null
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null

    private fun loadAd() {
        // 广告管理器初始化
        adManager = AdController(
            activity,
            AdRequest(AdProductIdConst.FaceDetailRemain_Product_ID.productId),
            AdRequestConfig(),
            object : AdCallback {

                override fun onAdLoaded() {
                    adLoaded = true
                    // The ad is shown automatically only if a tap is waiting. A load that finishes
                    // with no tap just sets adLoaded for the next click.
                    if (adPendingShow) {
                        adPendingShow = false
                        dismissAdLoadingDialog(true)
                        adManager?.show(activity)
                    }
                }

                override fun onAdFailed(error: String?) {
                    adFailed = true
                    // The loading dialog is finished so the user is not left waiting. The next tap
                    // sees adFailed and loads again.
                    dismissAdLoadingDialog(true)
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    showAdCenterTipView()
                    showAdSideTipView()
                }

                override fun onAdComplete() {
                    showAdCenterTipView(isAdClosed = true)
                    showAdSideTipView(isAdClosed = true)
                }

                override fun onAdClosed() {
                    showAdCenterTipView(isAdClosed = true)
                    showAdSideTipView(isAdClosed = true)
                    // 激励广告结束后，设置标记位
                    GuidePrefs.putBoolean(Strings.decrypt("", ""), true)
                    onMakeCallback.invoke()
                    dismiss()
                }
            }
        )
        adManager?.load()
    }

    private fun showAdLoadingDialog(
        isAdLoaded: Boolean = false,
        onAnimationEnd: () -> Unit = {}
    ) {
        // Any current loading dialog is finished without auto dismiss before the new one replaces
        // it, so at most one is referenced.
        dismissAdLoadingDialog(false)
        adLoadingDialog = TemplateAdLoadingAnimationDialog(
            context,
            isAdLoaded,
            onAnimationEnd
        )
        adLoadingDialog?.showPopupWindow()
    }

    private fun dismissAdLoadingDialog(autoDismiss: Boolean) {
        // The reference is dropped in every case, so a repeat call does nothing until a new dialog
        // is shown.
        adLoadingDialog?.finishLoading(autoDismiss)
        adLoadingDialog = null
    }

    override fun onDismiss() {
        super.onDismiss()
        // The ad controller lives only as long as this popup, because every dismiss, including the
        // close button's, passes through here.
        adManager?.destroy()
    }

    private fun showAdCenterTipView(isAdClosed: Boolean = false) {
        val content = Strings.decrypt("", "")
        // This runs in the activity's lifecycleScope, so the removal delay can outlive this popup
        // but ends with the activity.
        activity.lifecycleScope.launch {
            // The same key is used to add and to remove, so each tip kind is handled through one
            // key.
            val showStrategy = this@FaceDetailRemainDialog.javaClass.simpleName + Strings.decrypt("", "")
            if (isAdClosed) {
                TipViewManager.remove(showStrategy)
            } else {
                val layoutParams = TipViewFactory.createLayoutParams(activity)
                val topActivity = ActivityUtils.getTopActivity()
                val tipView =
                    TipViewFactory.createTipView(LayoutInflater.from(topActivity), content)
                TipViewManager.add(showStrategy, tipView, layoutParams)
                // The center tip removes itself after 2500 ms even while the ad plays. The side
                // tip stays until the ad completes or closes.
                delay(2500L)
                TipViewManager.remove(showStrategy)
            }
        }
    }

    private fun showAdSideTipView(isAdClosed: Boolean = false) {
        activity.lifecycleScope.launch {
            val showStrategy = this@FaceDetailRemainDialog.javaClass.simpleName + Strings.decrypt("", "")
            if (isAdClosed) {
                TipViewManager.remove(showStrategy)
            } else {
                val ivLogo = ImageView(activity)
                ivLogo.setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                ivLogo.adjustViewBounds = true

                // The side logo is 175 by 28 dp, placed 16 dp from the left and 80 dp from the
                // top. It is not focusable or touchable, so taps pass through to the ad
                // underneath.
                val layoutParams = WindowManager.LayoutParams()
                // 设置背景格式为透明
                layoutParams.format = PixelFormat.TRANSPARENT
                layoutParams.width = DensityUtil.dip2px(175, context)
                layoutParams.height = DensityUtil.dip2px(28, context)
                layoutParams.y = DensityUtil.dip2px(80, ActivityUtils.getTopActivity())
                layoutParams.x = DensityUtil.dip2px(16, ActivityUtils.getTopActivity())
                layoutParams.gravity = Gravity.TOP or Gravity.START
                layoutParams.windowAnimations = 0
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
                TipViewManager.add(showStrategy, ivLogo, layoutParams)
            }
        }
    }

}
