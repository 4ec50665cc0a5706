package com.quaronia.finevideo.module.aieffect.common.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.LayoutToolbarBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdErrorInfo
import unnamed.AdLogger
import unnamed.AdRequestOptions
import unnamed.AdRequestParams
import unnamed.AdStateHolder
import unnamed.DensityUtil
import unnamed.FloatingTipManager
import unnamed.FloatingViewFactory
import unnamed.RewardAdListener
import unnamed.RewardAdLoader
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.TrackHelper
import unnamed.UserInfoManager

abstract class AIEffectCommonEditActivity<VB : ViewBinding, VM :
AIEffectCommonViewModel> : BaseVBActivity<VB, VM>() {

    abstract val toolbarBinding: LayoutToolbarBinding
    abstract val coverImage: ImageView
    abstract val actionButton: TextView
    abstract val recyclerView: RecyclerView
    abstract val progressBar: ProgressBar
    abstract val tvProgress: TextView
    abstract val tipContainer: ViewGroup

    private var adapter: AIEffectCommonListAdapter? = null
    private var progressAnimator: ObjectAnimator? = null

    // 广告管理器
    private var adController: RewardAdLoader? = null

    /**
     * 广告状态持有者
     */
    private val adStateHolder =
        AdStateHolder()

    private fun initProgressAnimator() {
        progressAnimator = ObjectAnimator.ofInt(
            progressBar, StringDecoder.decode("", ""), 0, 99 * 100
        ).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int / 100
                tvProgress.text = "$value%"
            }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    override fun know() {
        initToolbar()
        viewModel.setImageBase64(
            Base64.encodeToString(
                FileUtils.getFileByPath((intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile).path)
                    .readBytes(), Base64.NO_WRAP
            )
        )
        viewModel.parseIntent(intent)
        viewModel.loadData()
    }

    override fun initView() {
        initProgressAnimator()
        viewModel.setTrackInfo(
            intent.getSerializableExtra(StringDecoder.decode("", "")) as
                    AIEffectTrackInfo
        )
        viewModel.loadingState().observe(this) { show ->
            setProgressVisible(show)
        }
        viewModel.toastMessage().observe(this) { msg ->
            ToastHelper.show(msg, this)
        }
        viewModel.imageData().observe(this) { coverInfo ->
            Glide.with(this)
                .ha16k()
                .load(
                    Base64.decode(coverInfo, Base64.NO_WRAP)
                ).into(coverImage)
        }
        viewModel.classifyList().observe(this) { list ->
            setupAgeInfoList(list)
            // 只要list中有至少一项的lockType为1，就加载广告
            list.forEach {
                if (it.lockType == 1) {
                    loadRewardAd()
                    return@observe
                }
            }
        }
        viewModel.unlockType()
            .observe(this) {
                when (it) {
                    1 -> showAdOrProceed()
                    4 -> VipActivity.start(
                        this,
                        "${viewModel.currentItem().actionType}-${viewModel.currentItem().name}",
                        viewModel.currentItem().actionType.toString(),
                        1035,
                        viewModel.currentItem().actionType
                    )
                    else -> VipOrAdUnLockPageActivity.start(
                        this,
                        viewModel.currentItem().bgUrl,
                        viewModel.currentItem().actionType,
                        VideoEffectTrackInfo.from(viewModel.trackInfo())
                    )
                }
            }
        viewModel.saveState().observe(this) { state ->
            when (state) {
                VolcEngineSaveState.SUCCESS -> {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }
                VolcEngineSaveState.FAILED -> {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }
                VolcEngineSaveState.SAVED -> {
                    ToastHelper.show(StringDecoder.decode("", ""), this)
                }
                else -> {}
            }
        }
        viewModel.selectedPosition().observe(this) { position ->
            if (position >= 0) {
                adapter?.setSelectedPosition(position)
            }
        }
        actionButton.setOnClickListener {
            viewModel.trackActionClick()
            // 仍在生成中时只提示等待
            if (viewModel.isGenerating()) {
                viewModel.trackSaveResult(
                    false,
                    StringDecoder.decode("", "")
                )
                showGeneratingToast()
                return@setOnClickListener
            }
            if (viewModel.hasEffectResult()) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.saveEffectResult()
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.trackSaveResult(
                    false,
                    StringDecoder.decode("", "")
                )
            }
        }
    }

    override fun initListener() {}

    private fun showGeneratingToast() {
        val msg = getString(R.string.toast_ai_generating_plz_wait)
        ToastHelper.show(msg, this)
    }

    private fun initToolbar() {
        toolbarBinding.tbToolbar.apply {
            setBackgroundColor(Color.BLACK)
            navigationIcon = AppCompatResources.getDrawable(context, R.mipmap.ic_back_white)
            setNavigationOnClickListener {
                if (viewModel.isGenerating()) {
                    viewModel.cancelGenerate()
                }
                finish()
            }
        }
        toolbarBinding.tvToolbarTitle.apply {
            setTextColor(Color.WHITE)
            text = AIEffectCommonViewModel.actionTypeName(viewModel.actionType())
        }
    }

    private fun setProgressVisible(show: Boolean) {
        when {
            show -> {
                tipContainer.visibility = View.VISIBLE
                progressAnimator?.start()
            }

            !show -> {
                progressAnimator?.cancel()
                tipContainer.visibility = View.GONE
            }
        }
    }

    private fun setupAgeInfoList(items: List<AIEffectClassifyInfoItem>) {
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtil.dp2px(12, recyclerView.context)
            }
        })
        val listAdapter = AIEffectCommonListAdapter()
        listAdapter.bindToRecyclerView(recyclerView)
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            item?.run {
                if (viewModel.isCurrentItem(item)) {
                    return@run
                }
                viewModel.trackItemClick(
                    AIEffectCommonViewModel.actionTypeName(item.actionType),
                    item.name,
                    item.lockType
                )
                viewModel.selectItem(item)
            }
        }
        listAdapter.setNewData(items)
        this.adapter = listAdapter
    }

    /**
     * 加载激励广告
     */
    private fun loadRewardAd() {
        adController?.destroy()
        trackAdEvent(StringDecoder.decode("", ""))
        adStateHolder.setState(AdState.PREPARING)
        adController = RewardAdLoader(
            this,
            AdRequestParams(
                AdProductIdConst.aiEffectRewardId(),
            ),
            AdRequestOptions(),
            object : RewardAdListener {
                override fun onAdLoaded() {
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.LOADED)
                }

                override fun onRewardVerified() {
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onVideoComplete() {
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onAdShowed() {
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOWED)
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                override fun onAdClosed() {
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.CLOSED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    checkAdCompletion()
                }

                override fun onAdError(error: AdErrorInfo?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error?.code() +
                                StringDecoder.decode("", "") + error?.message()
                    )
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onSkippedVideo() {
                    this@AIEffectCommonEditActivity.adStateHolder.setSkipped(true)
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                }

                override fun onAdShowFailed() {
                    // 激励广告展示失败
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                }

                override fun onAdFailed(p0: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), p0)
                    AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", "") + p0)
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }
            },
        )
        adStateHolder.setState(AdState.LOADING)
        adController?.load()
    }

    /**
     * 广告关闭后检查是否看完，未看完则提示并重新加载广告
     */
    private fun checkAdCompletion() {
        if (adController?.adStatus()?.isRewarded() != true
            && adStateHolder.isSkipped()
        ) {
            ToastHelper.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this
            )
            loadRewardAd()
        } else {
            viewModel.startGenerate()
        }
    }

    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AIEffectCommonEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatingTipManager.dismiss(tag)
            } else {
                FloatingTipManager.showSideTip(StringDecoder.decode("", ""), tag)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1035 ->{
                if(resultCode == Activity.RESULT_OK) {
                    if (UserInfoManager.isVip()) {
                        viewModel.startGenerate()
                    }
                } else {
                    viewModel.resetUnlockState()
                }
            }
            1041 -> {
                if(resultCode== Activity.RESULT_OK){
                    val isUnlockedByAdEvent =
                        data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    val isUnlockedByPAGVip =
                        data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    // 如果 isUnlockedByAdEvent 和 isUnlockedByPAGVip 都为 false，需要将锁标识重新恢复
                    if(!isUnlockedByAdEvent && !isUnlockedByPAGVip) {
                        viewModel.resetUnlockState()
                    } else {
                        // 广告或 vip 解锁完成，继续处理
                        viewModel.startGenerate()
    
                        val event = if (isUnlockedByAdEvent)
                            StringDecoder.decode("", "")
                        else
                            StringDecoder.decode("", "")
                        TrackHelper.trackUnlockEvent(
                            event,
                            VideoEffectTrackInfo.from(viewModel.trackInfo()),
                            null
                        )
                    }
                } else {
                    viewModel.resetUnlockState()
                }
            }
        }

    }

    private fun showAdOrProceed() {
        adController?.prepareShow()
        if (adStateHolder.getState() == AdState.LOADED) {
            AdLogger.log(viewModel.adLogTag(), StringDecoder.decode("", ""))
            adController?.show(this)
        } else if (this.adStateHolder.getState() == AdState.CLOSED) {
            adController?.show(this)
        } else {
            viewModel.resetUnlockState()
            ToastUtils.showShort(
                if (this.adStateHolder.getState() == AdState.LOADING)
                    getString(R.string.loading_plz_wait)
                else {
                    loadRewardAd()
                    getString(R.string.ad_load_failed_reloading_plz_wait)
                }
            )
        }
    }

    /**
     * 展示居中的悬浮提示，2.5 秒后移除
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@AIEffectCommonEditActivity.javaClass.simpleName +
                    StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatingTipManager.dismiss(tag)
            } else {
                val params = FloatingViewFactory.createLayoutParams(this@AIEffectCommonEditActivity)
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val view = FloatingViewFactory.createCenterTipView(inflater)
                FloatingTipManager.show(tag, view, params)
                delay(2500L)
                FloatingTipManager.dismiss(tag)
            }
        }
    }

    /**
     * 埋点
     */
    private fun trackAdEvent(action: String, errorMsg: String? = null) {
        TrackHelper.trackAdAction(
            action,
            viewModel.trackInfo().templateType,
            null,
            AdProductIdConst.aiEffectRewardId(),
            errorMsg
        )
    }

    override fun getCurrentActColor(): Int {
        return R.color.black
    }

    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }
}
