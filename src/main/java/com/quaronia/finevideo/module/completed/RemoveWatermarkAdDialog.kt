/*
 * Shows a popup that lets the user watch an ad, via NiceAdHelper, to remove a watermark, and
 * reports to onDismissCallback whether the ad was watched. The content view is bound in
 * onViewCreated, which also wires the buttons and starts loading the ad. When the ad closes, its
 * result is stored and the popup dismisses itself. Dismissing reports the result and then releases
 * the helper.
 */
package com.quaronia.finevideo.module.completed

import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.FragmentActivity

import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogRemoveWatermarkAdBinding
import com.quaronia.finevideo.module.adhelper.NiceAdHelper

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes2

class RemoveWatermarkAdDialog(
    private val activity: FragmentActivity,
    private val onDismissCallback: ((Boolean) -> Unit)? = null
) : BasePopupWindow(activity) {

    /**
     * Stays false when the popup is closed by back, the back button or an outside tap.
     */
    private var isAdWatched: Boolean = false

    private lateinit var binding: DialogRemoveWatermarkAdBinding
    private val adHelper: NiceAdHelper by lazy {
        NiceAdHelper(activity, AdProductIdConst.removeWatermarkAdId())
    }

    init {
        setContentView(createPopupById(R.layout.dialog_remove_watermark_ad))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogRemoveWatermarkAdBinding.bind(contentView)

        // Every dismiss path ends here, so the caller gets exactly the current isAdWatched value.
        setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                onDismissCallback?.invoke(isAdWatched)
            }
        })
        // 返回按钮
        binding.ivBtnBack.setOnClickListener { dismiss() }
        // 看页面广告
        binding.flBtnWatchAd.setOnClickListener { adHelper.showAd() }
        initAd()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Release happens on every dismiss.
        adHelper.release()
    }

    private fun initAd() {
        adHelper.setAdClosedCallback {
            // Stored before dismiss() so the dismiss listener reports this result.
            isAdWatched = it
            dismiss()
        }
        adHelper.setAdFailedCallback {}
        adHelper.loadAd()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create()
            .withTranslation(AnimationRes2.ENTER)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create()
            .withTranslation(AnimationRes2.EXIT)
            .toDismiss()
    }
}
