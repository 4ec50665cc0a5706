package com.quaronia.finevideo.module.aieffect.styletrans

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.databinding.ActivityAiEffectCommonEditBinding
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonEditActivity

/**
 * 风格转换编辑页
 */
class AIEffectStyleTransEditActivity :
    AIEffectCommonEditActivity<ActivityAiEffectCommonEditBinding, AIEffectStyleTransViewModel>() {

    /**
     * 获取保存按钮的 TextView 实例。
     *
     * 此函数通过绑定视图获取保存按钮的 TextView 组件，
     * 使得 Activity 或 Fragment 可以方便地操作这个保存按钮。
     *
     * @return TextView 保存按钮实例。
     */
    override fun getSaveButton(): TextView = binding.tvSaveBtn

    /**
     * 获取工具栏的标题项。
     *
     * 此函数用于获取布局中工具栏的标题绑定项，允许进一步对标题项进行操作。
     *
     * @return LayoutToolbarBinding 返回工具栏标题的绑定项对象。
     */
    override fun getToolbarBinding(): LayoutToolbarBinding = binding.tbTitle

    /**
     * 获取类型列表的RecyclerView实例。
     *
     * 此函数用于从布局中绑定的ActivityAiEffectCommonEditBinding实例中获取RecyclerView，
     * 该RecyclerView用于显示不同的AIEffect类型列表。
     *
     * @return RecyclerView 用于展示类型列表的RecyclerView实例。
     */
    override fun getTypeListView(): RecyclerView = binding.rvTypeList

    /**
     * 获取展示图片的 ImageView。
     *
     * 此函数通过绑定视图获取到展示图片的 ImageView 实例，
     * 通过返回这个 ImageView 可以使得后续代码能更加方便的对这个图片 View 进一步操作。
     *
     * @return ImageView 展示的图片视图对象。
     */
    override fun getExhibitImageView(): ImageView = binding.ivExhibit

    /**
     * 加载动画和提示文本。
     * @return 加载动画+提示文本容器View，用于展示加载动画和提示文本。
     */
    override fun getLoadingContainer(): ViewGroup = binding.clLoading

    /**
     * 加载进度条
     * @return 加载进度条View
     */
    override fun getLoadingProgressBar(): ProgressBar = binding.pbLoading

    /**
     * 加载进度提示文本
     * @return 加载进度提示文本View
     */
    override fun getLoadingProgressText(): TextView = binding.tvLoadingProgress
}
