package com.quaronia.finevideo.module.aieffect.gender

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

class AIEffectSwapGenderEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectSwapGenderViewModel>() {

    override val saveBtn: TextView
        get() = mViewBinding.tvSaveBtn
    override val titleBar: LayoutToolbarBinding
        get() = mViewBinding.tbTitle
    override val typeList: RecyclerView
        get() = mViewBinding.rvTypeList
    override val exhibitImage: ImageView
        get() = mViewBinding.ivExhibit
    override val loadingContainer: ViewGroup
        get() = mViewBinding.clLoading
    override val loadingProgressBar: ProgressBar
        get() = mViewBinding.pbLoading
    override val loadingProgressText: TextView
        get() = mViewBinding.tvLoadingProgress

}
