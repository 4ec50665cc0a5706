/*
 * Provides the shared AI-effect edit screen with the all-age generation effect's views, all taken
 * from the common edit layout binding. Each override returns one view so the base class can drive
 * the save button, toolbar, type list, preview image and loading overlay.
 */
package com.quaronia.finevideo.module.aieffect.allagegeneration

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * The type arguments pair this screen with the common edit layout and the all-age view model.
 * Every getter reads from binding, so they can only be called once the base class has created it.
 */
class AIEffectAllAgeGenerationEditActivity : AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectAllAgeGenerationViewModel>() {

    override fun getSaveButton(): TextView {
        return binding.tvSaveBtn
    }

    override fun getToolbarBinding(): LayoutToolbarBinding {
        return binding.tbTitle
    }

    override fun getTypeListView(): RecyclerView {
        return binding.rvTypeList
    }

    override fun getExhibitImageView(): ImageView {
        return binding.ivExhibit
    }

    override fun getLoadingContainer(): ViewGroup {
        return binding.clLoading
    }

    override fun getLoadingProgressBar(): ProgressBar {
        return binding.pbLoading
    }

    override fun getLoadingProgressText(): TextView {
        return binding.tvLoadingProgress
    }
}
