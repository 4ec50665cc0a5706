/*
 * Popup for the image matting detail page that offers a rewarded ad and tells its caller on
 * dismiss whether the ad was watched. The ad helper is built lazily for the host activity and this
 * page's ad position, loaded when the view is created and released on dismiss. Closing the ad
 * records the helper's result and dismisses the popup. The dismiss listener then passes that flag
 * to dismissCallback; closing by the back button, an outside touch or the back key passes false
 * unless an ad already closed.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.FragmentActivity

import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogImageMattingDetailAdBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper

import razerdp.basepopup.BasePopupWindow

import unnamed.PopupAnimationConfig
import unnamed.PopupAnimations

/**
 * @Description: 图片抠图详情页 广告弹窗
 */
class ImageMattingDetailAdDialog(
    private val activity: FragmentActivity,
    private val dismissCallback: ((adWatched: Boolean) -> Unit)? = null,
) : BasePopupWindow(activity) {

    /**
     * Bound in onViewCreated; reading it before then throws, as for any unset lateinit.
     */
    private lateinit var binding: DialogImageMattingDetailAdBinding
    private val adHelper by lazy {
        NiceAdHelper(
            hostActivity = activity,
            adPosition = AdProductIdConst.IMAGE_MATTING_DETAIL.getProductId()
        )
    }
    //是否已收看广告视频
    private var adWatched = false

    init {
        setContentView(createPopupById(R.layout.dialog_image_matting_detail_ad))
        setOutSideDismiss(true)
        Bh0Vi(true)
        setBackPressEnable(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogImageMattingDetailAdBinding.bind(contentView)
        // Runs on every dismiss path, so the caller always receives the current adWatched value.
        setOnDismissListener(object : OnDismissListener() {
            override fun onDismiss() {
                dismissCallback?.invoke(adWatched)
            }
        })
        binding.ivBtnBack.setOnClickListener {
            dismiss()
        }
        // Shows the ad loaded in initAd; the watch result arrives through the closed callback, not
        // here.
        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd {
                true
            }
        }
        initAd()
    }

    override fun onCreateDismissAnimation(): Animation = PopupAnimations.create().with(PopupAnimationConfig.DISMISS).toDismiss()

    override fun onCreateShowAnimation(): Animation = PopupAnimations.create().with(PopupAnimationConfig.SHOW).toShow()

    /**
     * Releases the ad helper every time the popup closes, whichever way it was dismissed.
     */
    override fun onDismiss() {
        super.onDismiss()
        adHelper.release()
    }

    private fun initAd() {
        // Sets adWatched before calling dismiss so the dismiss listener reports the updated value.
        adHelper.setAdClosedCallback {
            adWatched = it
            dismiss()
        }

        adHelper.setAdFailedCallback {
        }

        adHelper.loadAd()
    }

}
