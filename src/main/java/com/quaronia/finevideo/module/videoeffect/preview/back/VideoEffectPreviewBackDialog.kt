/*
 * Bottom sheet that lets the user reselect a picture, finish the hosting activity, or cancel. It
 * can also hide a save-to-draft row. initView binds the content view, gets the view model, hides
 * the draft row when asked, records an exposure event, and then wires the buttons. Every button
 * except the draft button records a click before acting, and those events are sent only when the
 * tracker has track info.
 */
package com.quaronia.finevideo.module.videoeffect.preview.back

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVideoEffectPreviewBackBinding
import unnamed.LayoutIds
import unnamed.Strings
import unnamed.VideoEffectTracker

class VideoEffectPreviewBackDialog(
    private val layoutResId: Int,
    private val reselectCallback: (() -> Unit)?,
    private val disableDraftBtn: Boolean = false
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVideoEffectPreviewBackBinding
    private lateinit var viewModel: VideoEffectPreviewBackVM


    companion object {
        /**
         * Fixes the layout to the preview-back sheet. disableDraftBtn defaults to false, so the
         * draft row stays visible unless a caller turns it off.
         */
        fun create(reselectCallback: () -> Unit, disableDraftBtn: Boolean = false): VideoEffectPreviewBackDialog {
            return VideoEffectPreviewBackDialog(
                R.layout.dialog_video_effect_preview_back,
                reselectCallback,
                disableDraftBtn
            )
        }
    }

    /**
     * The layout comes from the constructor, so create() decides which layout backs the sheet.
     */
    override fun getLayoutId(): Int = layoutResId

    override fun getPageName(): String? {
        return null
    }

    override fun getPageTitle(): String? {
        return null
    }

    override fun getStyleRes(): Int {
        return LayoutIds.defaultStyle()
    }

    override fun initView() {
        // getContentView() is force-unwrapped. initView must run after the base class has the
        // content view, or this throws NullPointerException.
        binding = DialogVideoEffectPreviewBackBinding.bind(getContentView()!!)
        viewModel = ViewModelProvider(this).get(VideoEffectPreviewBackVM::class.java)
        if (disableDraftBtn) {
            // The draft button and its divider are hidden together, so no lone divider line is
            // left behind.
            binding.tvSaveToDraft.visibility = View.GONE
            binding.flDivideLine0.visibility = View.GONE
        }
        val trackInfo = VideoEffectTracker.getTrackInfo()
        if (trackInfo != null) {
            VideoEffectTracker.trackExposure(Strings.decode("", ""), "", trackInfo)
        }
        setClickListeners()
    }


    private fun setClickListeners() {
        binding.tvSaveToDraft.setOnClickListener {
            if (disableDraftBtn) {
                return@setOnClickListener
            }
        }
        binding.tvReselectPicture.setOnClickListener {
            trackClick(Strings.decode("", ""))
            // The sheet is dismissed before the callback runs. The state-loss variant avoids an
            // exception if the fragment's state has already been saved.
            dismissAllowingStateLoss()
            reselectCallback?.invoke()
        }
        binding.tvQuit.setOnClickListener {
            trackClick(Strings.decode("", ""))
            // Finishes the hosting activity directly without dismissing the sheet first.
            requireActivity().finish()
        }
        binding.tvCancel.setOnClickListener {
            trackClick(Strings.decode("", ""))
            dismissAllowingStateLoss()
        }
    }


    /**
     * 埋点：点击按钮
     */
    private fun trackClick(buttonText: String) {
        // No event is sent when getTrackInfo returns null.
        val trackInfo = VideoEffectTracker.getTrackInfo()
        if (trackInfo != null) {
            VideoEffectTracker.trackEvent(
                Strings.decode("", ""),
                buttonText,
                null,
                "", trackInfo
            )
        }
    }

}
