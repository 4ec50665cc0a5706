/*
 * Face-pretty edit screen that reuses the shared AI-effect edit layout. Each override hands one
 * view from ActivityAiEffectCommonEditBinding to AIEffectCommonEditActivity, which is typed to
 * work with AIEffectFacePrettyViewModel. No state or logic of its own lives here.
 */
package com.quaronia.finevideo.module.aieffect.facepretty

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * Uses the same binding type as the swap-gender screen; only the view model type argument differs.
 */
class AIEffectFacePrettyEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectFacePrettyViewModel>() {

    override fun getSaveButton(): TextView
        = binding.tvSaveBtn
    override fun getToolbarBinding(): LayoutToolbarBinding
        = binding.tbTitle
    override fun getTypeListView(): RecyclerView
        = binding.rvTypeList
    override fun getExhibitImageView(): ImageView
        = binding.ivExhibit
    override fun getLoadingContainer(): ViewGroup
        = binding.clLoading
    override fun getLoadingProgressBar(): ProgressBar
        = binding.pbLoading
    override fun getLoadingProgressText(): TextView
        = binding.tvLoadingProgress

}
