/*
 * Shows a finished result: two labels, a preview image, a share button, an optional
 * remove-watermark action and a list of recommended templates. initData calls readIntentExtras
 * first, because the labels, preview and button state shown next come from the view model. It then
 * calls saveUploadVideo, launchAddMakeNum and fetchRecommendList. The recommendations reach the
 * list through the hasVideos LiveData that initListeners observes. start puts the info JSON and
 * three flags into the Intent that readIntentExtras receives.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityCompletedBinding
import com.quaronia.finevideo.module.completed.adapter.RecommendTemplateAdapter
import com.quaronia.finevideo.module.completed.vm.CompletedVM
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import java.io.File
import unnamed.StringDecoder

class CompletedActivity : BaseVBActivity<ActivityCompletedBinding, CompletedVM>() {

    private val recommendAdapter = RecommendTemplateAdapter()

    override fun initData() {
        viewModel.readIntentExtras(intent)
        binding.tvPrimaryLabel.text = viewModel.primaryLabel
        binding.tvSecondaryLabel.text = viewModel.secondaryLabel
        // Uses the public output path, or the private path when the public one is empty.
        Glide.with(this).load(viewModel.getPublicOutputPath().ifEmpty { viewModel.getPrivateOutputPath() }).into(binding.ivPreview)
        binding.tvBtnRemoveWatermark.visibility = if (viewModel.needsWatermarkRemoval()) View.VISIBLE else View.GONE
        binding.rvRecommend.adapter = recommendAdapter
        viewModel.saveUploadVideo()
        viewModel.launchAddMakeNum()
        viewModel.fetchRecommendList()
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener { handleBackPressed() }
        binding.tvBtnShare.setOnClickListener { share() }
        // Only when the dialog's callback reports true does the screen relaunch
        // TemplateMakingActivity with the export JSON and close itself. Otherwise the screen stays
        // as it is.
        binding.tvBtnRemoveWatermark.setOnClickListener {
            RemoveWatermarkAdDialog(this) { watched ->
                if (watched) {
                    TemplateMakingActivity.launch(this, viewModel.buildExportJson(), viewModel.preview)
                    finish()
                }
            }.showPopupWindow()
        }
        // A null item from the adapter ends the handler without tracking or navigating.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val item = recommendAdapter.getItem(position) ?: return@setOnItemClickListener
            viewModel.updateEffectTrack(item.templateId.orEmpty())
            viewModel.applyEffectTrack(item.templateId.orEmpty())
            // The position indexes the adapter's copy of videoTemplates, so it matches the id list
            // as long as videoTemplates hasn't changed since the last emission.
            FaceDetailActivity.start(this, position, null, ArrayList(viewModel.videoTemplates.map { it.templateId.orEmpty() }))
        }
        // Each emission shows or hides the list and gives the adapter a new copy of
        // videoTemplates. Changes made to that list later don't reach the adapter until the next
        // emission.
        viewModel.getHasVideosLiveData().observe(this) { hasVideos ->
            binding.rvRecommend.visibility = if (hasVideos) View.VISIBLE else View.GONE
            recommendAdapter.setNewData(ArrayList(viewModel.videoTemplates))
        }
    }

    /**
     * Only the public file is shared. When there is no public path, nothing happens.
     * UriUtils.file2Uri makes the URI, and the flag grants the chosen app read access to it.
     */
    private fun share() {
        val path = viewModel.getPublicOutputPath()
        if (path.isEmpty()) return
        val intent = Intent(Intent.ACTION_SEND)
            .setType(StringDecoder.decode("", ""))
            .putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(File(path)))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    companion object {
        /**
         * Only the info JSON is required; the three flags default to false.
         */
        fun start(
            activity: Activity,
            infoJson: String,
            isPublishing: Boolean = false,
            restoreMode: Boolean = false,
            memberOnly: Boolean = false
        ) {
            val intent = Intent(activity, CompletedActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), infoJson)
            intent.putExtra(StringDecoder.decode("", ""), isPublishing)
            intent.putExtra(StringDecoder.decode("", ""), restoreMode)
            intent.putExtra(StringDecoder.decode("", ""), memberOnly)
            activity.startActivity(intent)
        }
    }
}
