/*
 * Plugs the cartoon effect into the shared AI-effect edit screen: AIEffectCommonEditActivity,
 * typed with the common edit layout binding and AIEffectCartoonViewModel, runs the flow, and these
 * overrides hand it the toolbar, style list, save button, preview image and loading views.
 */
package com.quaronia.finevideo.module.aieffect.cartoon

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

class AIEffectCartoonEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectCartoonViewModel>() {
    /**
     * Each getter reads getBinding() when called, so the base class can use them only after the
     * binding exists.
     */
    override fun getToolbarBinding(): LayoutToolbarBinding = getBinding().tbTitle

    override fun getTypeListView(): RecyclerView = getBinding().rvTypeList

    override fun getSaveButton(): TextView = getBinding().tvSaveBtn

    override fun getExhibitImageView(): ImageView = getBinding().ivExhibit

    override fun getLoadingContainer(): ViewGroup = getBinding().clLoading

    override fun getLoadingProgressBar(): ProgressBar = getBinding().pbLoading

    override fun getLoadingProgressText(): TextView = getBinding().tvLoadingProgress

}
