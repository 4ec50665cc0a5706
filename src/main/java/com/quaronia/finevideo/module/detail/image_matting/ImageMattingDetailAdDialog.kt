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
        h(PwF(R.layout.dialog_image_matting_detail_ad))
        L(true)
        Bh0Vi(true)
        N(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogImageMattingDetailAdBinding.bind(contentView)
        I(object : N1z {
            override fun onDismiss() {
                dismissCallback?.invoke(adWatched)
            }
        })
        binding.ivBtnBack.setOnClickListener {
            O90()
        }
        binding.flBtnWatchAd.setOnClickListener {
            adHelper.showAd {
                true
            }
        }
        initAd()
    }

    override fun d2iUX(): Animation = PopupAnimations.create().with(PopupAnimationConfig.DISMISS).toDismiss()

    override fun P3B(): Animation = PopupAnimations.create().with(PopupAnimationConfig.SHOW).toShow()

    override fun onDismiss() {
        super.onDismiss()
        adHelper.release()
    }

    private fun initAd() {
        adHelper.setAdClosedCallback {
            adWatched = it
            O90()
        }

        adHelper.setAdFailedCallback {
        }

        adHelper.loadAd()
    }

}
