/*
 * Base screen for AI effect editing: subclasses supply the toolbar, preview image, save button,
 * template list and loading views, and this class wires them to an AIEffectCommonViewModel.
 * initData base64-encodes the bytes of the LocalFile passed in the intent into the view model
 * before handing it the intent, and initView then observes the view model's LiveData to drive the
 * progress overlay, preview, template list, save toasts and unlock routing. A template's lock type
 * sends the user to a rewarded ad, the VIP page or the unlock page. Ad callbacks, showAdOrProceed
 * and onActivityResult end in either retryTarget to continue or reloadCurrentItem to restore the
 * lock.
 */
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
import unnamed.UserVipManager

abstract class AIEffectCommonEditActivity<VB : ViewBinding, VM :
AIEffectCommonViewModel> : BaseVBActivity<VB, VM>() {

    /**
     * Subclasses return their bound views here; the base class calls these getters each time it
     * needs a view instead of caching the results.
     */
    abstract fun getToolbarBinding(): LayoutToolbarBinding
    abstract fun getExhibitImageView(): ImageView
    abstract fun getSaveButton(): TextView
    abstract fun getTypeListView(): RecyclerView
    abstract fun getLoadingProgressBar(): ProgressBar
    abstract fun getLoadingProgressText(): TextView
    abstract fun getLoadingContainer(): ViewGroup

    /**
     * Stays null until the first classify list arrives, so selection updates before then are
     * dropped by the safe call.
     */
    private var adapter: AIEffectCommonListAdapter? = null
    private var progressAnimator: ObjectAnimator? = null

    // 广告管理器
    private var adController: RewardAdLoader? = null

    /**
     * 广告状态持有者
     */
    private val adStateHolder =
        AdStateHolder()

    /**
     * The bar is animated on a 0..9900 scale and the text shows value / 100, so the label climbs
     * to 99% at most in 5 s and never shows 100%; for example, an animated value of 4950 shows
     * "49%".
     */
    private fun initProgressAnimator() {
        progressAnimator = ObjectAnimator.ofInt(
            getLoadingProgressBar(), StringDecoder.decode("", ""), 0, 99 * 100
        ).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int / 100
                getLoadingProgressText().text = "$value%"
            }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * The LocalFile cast throws if the extra is missing, because the cast is to a non-null type;
     * the file is read fully and encoded with NO_WRAP, giving a single-line string.
     */
    override fun initData() {
        initToolbar()
        viewModel.saveResult(
            Base64.encodeToString(
                FileUtils.getFileByPath((intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile).path)
                    .readBytes(), Base64.NO_WRAP
            )
        )
        // Runs after saveResult, so the encoded source image is already in the view model when the
        // intent is processed.
        viewModel.handleIntent(intent)
    }

    override fun initView() {
        initProgressAnimator()
        // Called before the observers are registered, so tracking info is in place before any data
        // emission triggers tracking calls.
        viewModel.updateTrackInfo(
            intent.getSerializableExtra(StringDecoder.decode("", "")) as
                    AIEffectTrackInfo
        )
        viewModel.loading.observe(this) { show ->
            setProgressVisible(show)
        }
        viewModel.errorMessage.observe(this) { msg ->
            ToastHelper.show(msg, this)
        }
        // The result arrives as a base64 string; it is decoded back to bytes and Glide loads the
        // byte array as a bitmap into the preview.
        viewModel.resultPathData().observe(this) { coverInfo ->
            Glide.with(this)
                .asBitmap()
                .load(
                    Base64.decode(coverInfo, Base64.NO_WRAP)
                ).into(getExhibitImageView())
        }
        // The list is bound first; the loop then stops at the first item with lockType 1, so one
        // emission loads at most one rewarded ad.
        viewModel.classifyListData().observe(this) { list ->
            setupAgeInfoList(list)
            // 只要list中有至少一项的lockType为1，就加载广告
            list.forEach {
                if (it.lockType == 1) {
                    loadRewardAd()
                    return@observe
                }
            }
        }
        viewModel.lockTypeData()
            .observe(this) {
                // Lock type 1 goes through the rewarded ad, 4 opens the VIP page with request code
                // 1035 (handled in onActivityResult), and any other value opens the unlock page.
                when (it) {
                    1 -> showAdOrProceed()
                    4 -> VipActivity.start(
                        this,
                        "${viewModel.currentItem.actionType}-${viewModel.currentItem.name}",
                        viewModel.currentItem.actionType.toString(),
                        1035,
                        viewModel.currentItem.actionType
                    )
                    else -> VipOrAdUnLockPageActivity.start(
                        this,
                        viewModel.currentItem.bgUrl,
                        viewModel.currentItem.actionType,
                        VideoEffectTrackInfo.from(viewModel.trackInfo)
                    )
                }
            }
        // Only the three terminal save states show a toast; any other state is ignored.
        viewModel.saveStateData().observe(this) { state ->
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
        viewModel.progressData().observe(this) { position ->
            if (position >= 0) {
                adapter?.selectedPosition = position
            }
        }
        getSaveButton().setOnClickListener {
            // 仍在生成中时只提示等待
            if (viewModel.isLoading()) {
                viewModel.trackSaveState(
                    false,
                    StringDecoder.decode("", "")
                )
                showGeneratingToast()
                return@setOnClickListener
            }
            // An unsaved result is written through ensureImageSaved; otherwise the click only
            // shows a toast and records a save that did not happen.
            if (viewModel.isUnsaved()) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.ensureImageSaved()
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.trackSaveState(
                    false,
                    StringDecoder.decode("", "")
                )
            }
        }
    }

    override fun initListeners() {}

    private fun showGeneratingToast() {
        val msg = getString(R.string.toast_ai_generating_plz_wait)
        ToastHelper.show(msg, this)
    }

    private fun initToolbar() {
        getToolbarBinding().tbToolbar.apply {
            setBackgroundColor(Color.BLACK)
            navigationIcon = AppCompatResources.getDrawable(context, R.mipmap.ic_back_white)
            setNavigationOnClickListener {
                // Leaving while loading cancels the pending request first, so generation is not
                // left running after the screen closes.
                if (viewModel.isLoading()) {
                    viewModel.cancelRequest()
                }
                finish()
            }
        }
        getToolbarBinding().tvToolbarTitle.apply {
            setTextColor(Color.WHITE)
            text = AIEffectCommonViewModel.getActionTitle(viewModel.classifyType)
        }
    }

    /**
     * start() replays the animation from 0 each time loading begins; cancel() stops it where it
     * is, and the container is hidden right after.
     */
    private fun setProgressVisible(show: Boolean) {
        when {
            show -> {
                getLoadingContainer().visibility = View.VISIBLE
                progressAnimator?.start()
            }

            !show -> {
                progressAnimator?.cancel()
                getLoadingContainer().visibility = View.GONE
            }
        }
    }

    private fun setupAgeInfoList(items: List<AIEffectClassifyInfoItem>) {
        getTypeListView().layoutManager =
            LinearLayoutManager(getTypeListView().context, RecyclerView.HORIZONTAL, false)
        // Adds a 12 dp right gap after every item in the horizontal list.
        getTypeListView().addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtil.dp2px(12, getTypeListView().context)
            }
        })
        val listAdapter = AIEffectCommonListAdapter()
        listAdapter.bindToRecyclerView(getTypeListView())
        listAdapter.setOnItemClickListener { _, _, position ->
            val item = listAdapter.getItem(position)
            item?.run {
                // Tapping the item that is already the target does nothing, so no tracking event
                // is sent and it is not selected again.
                if (viewModel.isTargetItem(item)) {
                    return@run
                }
                // The template event is recorded before selectItem, so it is sent even if
                // selection starts a new request.
                viewModel.trackTemplate(
                    AIEffectCommonViewModel.getActionTitle(item.actionType),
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
        // The previous loader is destroyed before a new one replaces it, so at most one loader is
        // kept in adController.
        adController?.destroy()
        trackAdEvent(StringDecoder.decode("", ""))
        // The state goes PREPARING while the loader is built and LOADING just before load();
        // showAdOrProceed reads these states to decide whether to show, wait or reload.
        adStateHolder.setState(AdState.PREPARING)
        adController = RewardAdLoader(
            this,
            AdRequestParams(
                AdProductIdConst.aiEffectRewardId(),
            ),
            AdRequestOptions(),
            object : RewardAdListener {
                override fun onAdLoaded() {
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.LOADED)
                }

                // Both reward verification and video completion mark VIDEO_FINISHED and dismiss
                // the side and center tips.
                override fun onRewardVerified() {
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                override fun onVideoComplete() {
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                // Showing the ad brings up the side tip and the center tip that removes itself
                // after 2.5 s.
                override fun onAdShowed() {
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOWED)
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                // The close callback marks CLOSED, dismisses the tips and then decides whether to
                // continue or reload the ad.
                override fun onAdClosed() {
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.CLOSED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    checkAdCompletion()
                }

                // Only the error is tracked, with code and message joined into one string; the ad
                // state is left unchanged.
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
                    // Only the skip flag is set here; checkAdCompletion reads it when the ad
                    // closes.
                    this@AIEffectCommonEditActivity.adStateHolder.setSkipped(true)
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                }

                override fun onAdShowFailed() {
                    // 激励广告展示失败
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                }

                override fun onAdFailed(p0: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), p0)
                    AdLogger.log(viewModel.logTag, StringDecoder.decode("", "") + p0)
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
        // Reloads only when the loader reports no reward and a skip was recorded; in every other
        // case, including a close with no reward and no skip, the flow continues with retryTarget.
        if (adController?.adStatus()?.isRewarded() != true
            && adStateHolder.isSkipped()
        ) {
            ToastHelper.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this
            )
            loadRewardAd()
        } else {
            viewModel.retryTarget()
        }
    }

    /**
     * The tag is the concrete subclass's simple name plus a fixed suffix, so dismiss finds the tip
     * that showSideTip created; true dismisses and the default false shows it.
     */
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
            // For the VIP page, RESULT_OK continues only if the user is now VIP, so an OK without
            // VIP does nothing; any other result restores the current item's lock.
            1035 ->{
                if(resultCode == Activity.RESULT_OK) {
                    if (UserVipManager.isVip()) {
                        viewModel.retryTarget()
                    }
                } else {
                    viewModel.reloadCurrentItem()
                }
            }
            // For the unlock page, RESULT_OK with either unlock flag set continues and records the
            // matching unlock event, the ad flag taking precedence; OK with neither flag, or any
            // other result, restores the lock.
            1041 -> {
                if(resultCode== Activity.RESULT_OK){
                    val isUnlockedByAdEvent =
                        data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    val isUnlockedByPAGVip =
                        data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
                    // 如果 isUnlockedByAdEvent 和 isUnlockedByPAGVip 都为 false，需要将锁标识重新恢复
                    if(!isUnlockedByAdEvent && !isUnlockedByPAGVip) {
                        viewModel.reloadCurrentItem()
                    } else {
                        // 广告或 vip 解锁完成，继续处理
                        viewModel.retryTarget()
    
                        val event = if (isUnlockedByAdEvent)
                            StringDecoder.decode("", "")
                        else
                            StringDecoder.decode("", "")
                        TrackHelper.trackUnlockEvent(
                            event,
                            VideoEffectTrackInfo.from(viewModel.trackInfo),
                            null
                        )
                    }
                } else {
                    viewModel.reloadCurrentItem()
                }
            }
        }

    }

    private fun showAdOrProceed() {
        // prepareShow is called on every attempt, even when the state then leads to no show.
        adController?.prepareShow()
        if (adStateHolder.getState() == AdState.LOADED) {
            AdLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
            adController?.show(this)
        } else if (this.adStateHolder.getState() == AdState.CLOSED) {
            adController?.show(this)
        } else {
            // In every other state the lock is restored and a toast explains why; only LOADING
            // waits, and the remaining states, such as LOAD_FAILED or SHOW_FAILED, start a fresh
            // load while the toast text is being chosen.
            viewModel.reloadCurrentItem()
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
        // The coroutine runs on lifecycleScope, so the 2500 ms delay and its dismiss are dropped
        // if the activity is destroyed; closing the ad dismisses the tip earlier.
        lifecycleScope.launch {
            val tag = this@AIEffectCommonEditActivity.javaClass.simpleName +
                    StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatingTipManager.dismiss(tag)
            } else {
                val params = FloatingViewFactory.createLayoutParams(this@AIEffectCommonEditActivity)
                // The view is inflated from the current top activity, while the layout params come
                // from this activity.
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
        // Every ad event is recorded with the current template type and the AI effect reward ad
        // id; errorMsg is null except for failures.
        TrackHelper.trackAdAction(
            action,
            viewModel.trackInfo.templateType,
            null,
            AdProductIdConst.aiEffectRewardId(),
            errorMsg
        )
    }

    override fun getStatusBarColor(): Int {
        return R.color.black
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is released when the activity is destroyed, so it does not outlive this
        // screen.
        adController?.destroy()
    }
}
