/*
 * Shows one tab's grid of hair styles and routes any locked style through a rewarded video, a VIP
 * page or an unlock page. Bundle arguments configure the child view model, which is then tied to
 * the parent view model scoped to the activity. Its item list, selected index and lock type
 * LiveData drive the grid and pick the unlock route. The reward ad is loaded up front, and every
 * listener callback writes its progress into adStateStore. showAd and checkAdWatchedAndProceed
 * read that state, and onActivityResult handles results from the VIP and unlock pages by either
 * applying the selection or calling notifyParent.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentAiEffectHairStyleChildBinding
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleChildListAdapter
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleChildVM
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleVM
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.VipActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdConfig
import unnamed.AdError
import unnamed.AdListener
import unnamed.AdLogger
import unnamed.AdStateStore
import unnamed.AdTipManager
import unnamed.AdUnitId
import unnamed.RewardVideoAd
import unnamed.StringDecoder
import unnamed.UserVipManager
import unnamed.TipViewFactory
import unnamed.ToastHelper

/**
 * 发型子tab
 */
class AIEffectHairStyleChildFragment : BaseVBFragment<FragmentAiEffectHairStyleChildBinding, AIEffectHairStyleChildVM>(),OnLoadMoreListener {

    /**
     * Created on first access, which can come from either the list observer or the selected-index
     * observer, whichever fires first.
     */
    private val listAdapterLazy = lazy { AIEffectHairStyleChildListAdapter() }
    private val listAdapter: AIEffectHairStyleChildListAdapter get() = listAdapterLazy.value
    /**
     * Holds the state of the current ad plus a skipped flag. The listener callbacks write it, and
     * showAd and checkAdWatchedAndProceed decide from it.
     */
    private val adStateStore = AdStateStore()
    /**
     * Null until the first loadAd, and replaced by a new instance on every later loadAd.
     */
    private var adHelper: RewardVideoAd? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Without arguments the view model gets no params; with a bundle, absent keys fall back to
        // an empty string, pageType 2 and selectDefault false.
        arguments?.let { bundle ->
            viewModel.setParams(
                parentId = bundle.getString(ARG_CLASSIFY_ID, ""),
                groupId = bundle.getString(StringDecoder.decode("", ""), ""),
                itemId = bundle.getString(StringDecoder.decode("", ""), ""),
                pageType = bundle.getInt(ARG_FACE_SHAPE, 2),
                selectDefault = bundle.getBoolean(ARG_FIRST_TAB, false)
            )
        }
        // The cast requires the host to be AIEffectHairStyleEditActivity, otherwise it throws
        // ClassCastException. Because the parent view model is scoped to that activity, every
        // child tab binds to the same instance.
        viewModel.bindParentVM(
            ViewModelProvider(requireActivity() as AIEffectHairStyleEditActivity)[AIEffectHairStyleVM::class.java]
        )

        // 配置刷新/加载更多
        binding.refreshLayout.run {
            // Only load-more is turned on, and this fragment's onLoadMore is its listener.
            setEnableRefresh(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
            setOnLoadMoreListener(this@AIEffectHairStyleChildFragment)
        }

        viewModel.getItems().observe(this) {
            // Null or empty emissions are skipped, so the grid keeps whatever list it last showed.
            if (!it.isNullOrEmpty()) {
                setupStyleList(it)
            }
        }
        viewModel.getSelectedIndexLiveData().observe(this) {
            listAdapter.setSelectedPosition(it)
        }

        viewModel.getLockTypeLiveData().observe(this) {
            // 锁类型 1 免费看视频 4 会员
            when(it){
                // Lock type 1 plays the reward ad. Type 4 opens the VIP page with 1036, the same
                // number onActivityResult branches on. Any other value opens the combined unlock
                // page with the selected cover URL.
                1 -> showAd()
                4 -> VipActivity.start(requireActivity(), StringDecoder.decode("", ""), "", 1036, 7)
                else -> VipOrAdUnLockPageActivity.start(
                requireActivity(),
                viewModel.getSelectedCoverUrl(),
                7,
                VideoEffectTrackInfo.from(viewModel.getTrackInfo())
                )
            }
        }

        // 加载广告
        loadAd()
        // 加载数据
        viewModel.fetchStyleList()
    }

    /**
     * 检查广告是否观看完毕 继续处理用户操作
     */
    private fun checkAdWatchedAndProceed() {
        // This runs from onAdClosed after the state has already been set to CLOSED. Use is refused
        // only when the ad is not ready and the store reports not finished; in that case a fresh
        // ad is loaded for the next try. Otherwise the selection is applied.
        if (adHelper?.getAdInfo()?.isReady() != true && adStateStore.isNotFinished()){
            ToastHelper.showShort(getString(R.string.ad_has_not_watch_finished_cannot_use), requireContext())
            // 重新加载广告
            loadAd()
        }else{
            viewModel.applySelectedAfterUnlock()
        }
    }

    /**
     * 加载广告
     */
    private fun loadAd() {
        // The previous ad is destroyed before the field is overwritten, so only the newest
        // instance stays referenced.
        adHelper?.destroy()
        // State goes PREPARING, then LOADING just before load(). showAd treats PREPARING like a
        // failure and starts another load.
        adStateStore.setState(AdState.PREPARING)
        adHelper = RewardVideoAd(
            requireContext(),
            AdUnitId(AdProductIdConst.HAIR_STYLE_REWARD_AD.id),
            AdConfig(),
            object : AdListener {
            override fun onAdLoaded() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // LOADED is the state that lets showAd play the ad at once.
                adStateStore.setState(AdState.LOADED)
            }

            override fun onAdShow() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                adStateStore.setState(AdState.SHOWED)
                // The side tip stays up until a later call with true. The center tip also removes
                // itself after 5 seconds.
                showAdSideTipView()
                showAdCenterTipView()
            }

            override fun onReward() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // 广告观看完毕
                adStateStore.setState(AdState.VIDEO_FINISHED)
                showAdSideTipView(true)
                showAdCenterTipView(true)
            }

            override fun onVideoComplete() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // 广告观看完毕
                adStateStore.setState(AdState.VIDEO_FINISHED)
                showAdSideTipView(true)
                showAdCenterTipView(true)
            }

            override fun onShowError(error: AdError?) {
                // A show error only clears the tips and leaves the stored state unchanged.
                showAdSideTipView(true)
                showAdCenterTipView(true)
            }

            override fun onAdFailed(msg: String?) {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + msg)
                // After LOAD_FAILED, the next showAd falls into its reload branch.
                adStateStore.setState(AdState.LOAD_FAILED)
            }

            // Tips are cleared first, then checkAdWatchedAndProceed decides whether to apply the
            // selection or reload.
            override fun onAdClosed() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // 关闭广告
                adStateStore.setState(AdState.CLOSED)
                showAdSideTipView(true)
                showAdCenterTipView(true)
                // 触发观看完毕 检查是否观看完毕
                checkAdWatchedAndProceed()
            }

            override fun onSkippedVideo() {
                // Only the skipped flag is set; the state stays as it was.
                adStateStore.setSkippedVideo(true)
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            }

            override fun onShowFailed() {
                AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                ToastUtils.showShort(StringDecoder.decode("", ""))
                // SHOW_FAILED also sends the next showAd into the reload branch.
                adStateStore.setState(AdState.SHOW_FAILED)
            }
        })
        adStateStore.setState(AdState.LOADING)
        adHelper?.load()
    }

    /**
     * Any current ad is hidden first. LOADED or CLOSED plays the same instance again. LOADING
     * tells the parent and shows a wait toast. Any other state (PREPARING, SHOWED, LOAD_FAILED,
     * SHOW_FAILED, VIDEO_FINISHED) tells the parent and starts loadAd while the toast text is
     * being built, before the toast appears.
     */
    private fun showAd() {
        adHelper?.hide()
        if (adStateStore.state == AdState.LOADED) {
            adHelper?.show(requireActivity())
            AdLogger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        } else {
            if (adStateStore.state == AdState.CLOSED) {
                adHelper?.show(requireActivity())
            } else {
                viewModel.notifyParent()
                ToastUtils.showShort(
                    if (adStateStore.state == AdState.LOADING) getString(R.string.loading_plz_wait)
                    else {
                        val tip = getString(R.string.ad_load_failed_reloading_plz_wait)
                        loadAd()
                        tip
                    }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1036 -> {
                when(resultCode){
                    Activity.RESULT_OK -> {
                        // An OK result applies the selection only if
                        // UserVipManager.canUseFeature() is true. If it is false, nothing happens,
                        // not even notifyParent.
                        if (UserVipManager.canUseFeature()) {
                            viewModel.applySelectedAfterUnlock()
                        }
                    }
                    else -> {
                        viewModel.notifyParent()
                    }
                }
            }
            1041 -> {
                // A null data intent counts as both flags false, which leads to notifyParent.
                val extraFlag = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                val otherExtraFlag = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                if (extraFlag || otherExtraFlag) {
                    viewModel.applySelectedAfterUnlock()
                } else {
                    viewModel.notifyParent()
                }
            }
        }
    }

    private fun setupStyleList(list: List<VideoItem>) {
        // This runs on every non-empty list emission, each time replacing the 4-column layout
        // manager, the adapter data and the click listener.
        binding.rvStyleList.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvStyleList.adapter = listAdapter
        listAdapter.setNewData(list)
        listAdapter.setOnItemClickListener { _, _, position ->
            listAdapter.getItem(position)?.let { item ->
                if (viewModel.isBusy()) {
                    return@setOnItemClickListener
                }
                if (viewModel.isSelected(item)) return@setOnItemClickListener

                // The click is reported before applyItem, with a null name sent as an empty
                // string.
                viewModel.reportTemplateClick(
                    StringDecoder.decode("", ""),
                    item.name.orEmpty(),
                    item.lockType
                )
                viewModel.applyItem(item)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAiEffectHairStyleChildBinding {
        // Passing false leaves attaching the inflated view to the fragment machinery.
        return FragmentAiEffectHairStyleChildBinding.inflate(inflater, container, false)
    }
    private fun showAdCenterTipView(isAdClosed: Boolean = false) {
        // Runs in the fragment's lifecycleScope, so a pending 5-second dismiss is cancelled with
        // that scope. Show and dismiss build the same tag, so a later call with true removes a tip
        // still on screen. Inflation uses ActivityUtils.getTopActivity(), not this fragment's
        // activity.
        lifecycleScope.launch {
            val tag = this@AIEffectHairStyleChildFragment::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed){
                AdTipManager.dismiss(tag)
            }else{
                val layoutParams = TipViewFactory.createLayoutParams(requireContext())
                // 创建提示文本内容
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView: View = TipViewFactory.createView(
                    inflater,
                    StringDecoder.decode("", "")
                )
                AdTipManager.show(
                    tag,
                    tipView,
                    layoutParams
                )
                // If the ad closed earlier, this second dismiss for the same tag is a repeat.
                delay(5000)
                AdTipManager.dismiss(tag)
            }
        }
    }

    private fun showAdSideTipView(isAdClosed: Boolean = false) {
        // Unlike the center tip, this one has no timeout and goes away only through a call with
        // isAdClosed set to true.
        lifecycleScope.launch {
            val tag = this@AIEffectHairStyleChildFragment::class.java.simpleName + StringDecoder.decode("", "")
            if (isAdClosed){
                AdTipManager.dismiss(tag)
            }else{
                // 展示角标
                AdTipManager.showSide(
                    StringDecoder.decode("", ""),
                    tag
                )
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * Bundle keys read by initView.
     */
    companion object {
        // bundle参数key
        @JvmField
        val ARG_CLASSIFY_ID: String = StringDecoder.decode("", "")
        @JvmField
        val ARG_FIRST_TAB: String = StringDecoder.decode("", "")
        @JvmField
        val ARG_FACE_SHAPE: String = StringDecoder.decode("", "")

        /**
         * Puts five entries into the bundle. The faceShape default of 2 and the isFirstTab default
         * of false match the fallbacks that initView uses when reading them.
         */
        fun newInstance(
            classifyId: String,
            specifyClassifyId: String,
            specifyTemplateFaceId: String,
            faceShape: Int = 2,
            isFirstTab: Boolean = false
        ): AIEffectHairStyleChildFragment {
            val aieffechHairStyleChildFragment = AIEffectHairStyleChildFragment()
            val bundle = Bundle()
            bundle.putString(StringDecoder.decode("", ""), classifyId)
            bundle.putString(StringDecoder.decode("", ""), specifyClassifyId)
            bundle.putString(StringDecoder.decode("", ""), specifyTemplateFaceId)
            bundle.putInt(StringDecoder.decode("", ""), faceShape)
            bundle.putBoolean(StringDecoder.decode("", ""), isFirstTab)
            aieffechHairStyleChildFragment.arguments = bundle
            return aieffechHairStyleChildFragment
        }
    }
}
