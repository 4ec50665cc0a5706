/*
 * Shows a preview of a template result, with save, share and set-wallpaper actions that
 * TemplatePreviewVM carries out. initData calls loadFromIntent before addExposureNum and
 * checkNewUserCashReward. When resultData reports a successful save, the screen marks itself
 * saved, tracks the export, opens CompletedActivity with the info JSON, returns RESULT_OK and
 * closes. Pressing back before a save opens a retain dialog instead of leaving.
 */
package com.quaronia.finevideo.module.preview

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityTemplatePreviewBinding
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.preview.vm.TemplatePreviewVM
import unnamed.StringDecoder
import unnamed.ToastUtils2

class TemplatePreviewActivity : BaseVBActivity<ActivityTemplatePreviewBinding, TemplatePreviewVM>() {

    override fun initData() {
        viewModel.loadFromIntent(intent)
        viewModel.addExposureNum()
        viewModel.checkNewUserCashReward()
        binding.tvFreeUseTip.visibility = if (viewModel.canShowFreeUse) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener { handleBackPressed() }
        binding.tvBtnSave.setOnClickListener { viewModel.exportToDcim() }
        binding.tvBtnShare.setOnClickListener { viewModel.share() }
        binding.tvBtnSetWallpaper.setOnClickListener { viewModel.setWallpaper() }
        viewModel.previewPathData.observe(this) { Glide.with(this).load(it).into(binding.ivPreview) }
        viewModel.messageData.observe(this) { ToastUtils2.showToast(it, this) }
        viewModel.eventData.observe(this) { ToastUtils2.showToast(it, this) }
        viewModel.resultData.observe(this) { saved ->
            if (!saved) {
                ToastUtils2.showToast(StringDecoder.decode("", ""), this)
                return@observe
            }
            // Set before finishing, so handleBackPressed lets a back press through without the
            // dialog.
            viewModel.isSaved = true
            viewModel.trackExportEvent()
            // isPreviewOnly fills CompletedActivity's isPublishing parameter, the third positional
            // argument.
            CompletedActivity.start(this, viewModel.buildInfoJson(), viewModel.isPreviewOnly)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun handleBackPressed() {
        if (viewModel.isSaved) {
            super.handleBackPressed()
            return
        }
        // One callback closes the screen without saving. The other runs the same exportToDcim as
        // the save button, and its result then arrives through resultData.
        TemplatePreviewRetainDialog(this, { finish() }, { viewModel.exportToDcim() }).showPopupWindow()
    }

    companion object {
        /**
         * The screen is started for a result, so requestCode has no default; the two flags default
         * to false.
         */
        fun start(
            activity: Activity,
            infoJson: String,
            isPublishing: Boolean = false,
            isEditMode: Boolean = false,
            requestCode: Int
        ) {
            val intent = Intent(activity, TemplatePreviewActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), infoJson)
            intent.putExtra(StringDecoder.decode("", ""), isPublishing)
            intent.putExtra(StringDecoder.decode("", ""), isEditMode)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
