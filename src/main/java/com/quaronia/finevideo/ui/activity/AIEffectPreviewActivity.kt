/*
 * Shows one effect's entry page and hands off first to the picker, then to the editor. initView
 * reads the intent into the view model, reports tracking, styles the toolbar white on black with
 * the view model's category as title, and wires the start button to SelectMaterialActivity with
 * the action type. When a matching picker result comes back, the chosen LocalFile, the tracking
 * info and the optional preset items go to the editor, and this page closes.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.appcompat.content.res.AppCompatResources
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.vm.AIEffectPreviewVM
import unnamed.AIEffectNavigator
import unnamed.StringDecoder

/** The entry page of one AI effect: its name and a start button that picks a photo and opens the effect's editor. */
class AIEffectPreviewActivity : BaseVBActivity<ActivityAiEffectPreviewBinding, AIEffectPreviewVM>() {

    override fun getStatusBarColor(): Int = R.color.black

    override fun initView() {
        // The intent is parsed first because the tracking report, the title and the start button
        // all read the view model after it.
        viewModel.parseIntent(intent)
        viewModel.reportTrack()
        binding.tbTitle.tbToolbar.apply {
            setBackgroundColor(Color.BLACK)
            navigationIcon = AppCompatResources.getDrawable(context, R.mipmap.ic_back_white)
            setNavigationOnClickListener { finish() }
        }
        binding.tbTitle.tvToolbarTitle.apply {
            setTextColor(Color.WHITE)
            text = viewModel.getActionCategory()
        }
        binding.tvBtnStart.setOnClickListener { SelectMaterialActivity.start(this, viewModel.actionType) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 1028 that is RESULT_OK and carries data is handled.
        // Cancelled or other results leave the page open.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK && data != null) {
            val localFile = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
            // The view model's items are passed only when hasSpecifyData is true; otherwise the
            // editor gets null.
            AIEffectNavigator.launchEditActivity(
                this, viewModel.actionType, localFile, viewModel.trackInfo,
                if (viewModel.hasSpecifyData()) viewModel.items else null, viewModel.specifyUrl
            )
            // Closing here keeps this page out of the back stack under the editor.
            finish()
        }
    }

    companion object {
        fun start(context: Context, actionType: Int, lockType: Int) {
            val intent = Intent(context, AIEffectPreviewActivity::class.java)
            intent.putExtra("key_action_type", actionType)
            intent.putExtra("lockType", lockType)
            context.startActivity(intent)
        }
    }
}
