/*
 * Lets the user apply AI image-animation effects to a picked cover image, preview the result, and
 * unlock locked effects through a VIP dialog or a rewarded video ad. initData base64-encodes the
 * cover file and hands it to the view model. initListeners wires the player and observes the view
 * model's LiveData streams for loading, errors, result, effect list, lock type, save state and
 * selection. For a result that passes isResultValid, the player plays it; any other result is
 * decoded as a base64 bitmap. Ad progress is kept in adState: a lock type of 1 leads to
 * showAdOrWait, and closing the ad leads to checkAdAndUse, which retries the chosen effect.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAiEffectImageAnimationEditBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.common.view.AIEffectCommonListAdapter
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.LoginActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdError
import unnamed.AdEventLogger
import unnamed.AdLoadOptions
import unnamed.AdRequestParams
import unnamed.AdStateHolder
import unnamed.AdTipViewHelper
import unnamed.BusEvent
import unnamed.EffectTracker
import unnamed.FloatTipManager
import unnamed.MessageBus
import unnamed.RewardAdListener
import unnamed.RewardAdLoader
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.pxWidth

class AIEffectImageAnimationEditActivity :
    BaseVBActivity<ActivityAiEffectImageAnimationEditBinding, AIEffectImageAnimationViewModel>() {

    /**
     * Stays null until the effect list first arrives, so selection indices from progressData that
     * come earlier are dropped by the safe call.
     */
    private var adapter: AIEffectCommonListAdapter? = null

    /**
     * Created by initLoadingAnimator; setLoadingVisible uses safe calls, so a loading change seen
     * before that only toggles the overlay.
     */
    private var loadingAnimator: ObjectAnimator? = null
    /**
     * Replaced by every loadRewardAd call, which destroys the old loader first; the last one is
     * destroyed in onDestroy.
     */
    private var adManager: RewardAdLoader? = null
    /**
     * Holds the current AdState and a skipped flag; showAdOrWait branches on the state and
     * checkAdAndUse reads the flag.
     */
    private val adState = AdStateHolder()

    override fun getStatusBarColor() = R.color.black

    /**
     * The cast to LocalFile throws if the extra is absent, since a null cannot be cast to the
     * non-null type.
     */
    override fun initData() {
        setupToolbar()
        val coverFileInfo = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        // The whole file is read into memory; NO_WRAP keeps the text on one line and matches the
        // NO_WRAP decode in the result observer.
        val base64 = Base64.encodeToString(FileUtils.getFileByPath(coverFileInfo.path).readBytes(), Base64.NO_WRAP)
        // The encoded cover is stored as the result before handleIntent runs, so the result
        // observer has a value to show.
        viewModel.saveResult(base64)
        viewModel.handleIntent(intent)
    }

    override fun initListeners() {
        binding.desPlayer.apply {
            MessageBus.getDefault().post(BusEvent<Any>(20001))
            bindContainer(binding.clRoot)
            initCache(true, com.quaronia.finevideo.utils.FileUtils.getVideoCacheDir(), 3600, (50 * 1).toLong())
            setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            setAutoPlay(true)
        }
        // lifecycleObserver is a property set up at construction, so it exists by the time it is
        // added here.
        lifecycle.addObserver(lifecycleObserver)
        initLoadingAnimator()
        // Same cast rule as in initData: a missing extra makes this line throw.
        viewModel.updateTrackInfo(intent.getSerializableExtra(StringDecoder.decode("", "")) as AIEffectTrackInfo)
        viewModel.loading.observe(this) { isLoading -> setLoadingVisible(isLoading) }
        viewModel.errorMessage.observe(this) { message -> ToastHelper.show(message, this) }
        // A value that passes isResultValid is not drawn itself; the player loads
        // viewModel.resultImage instead. Any other value is treated as base64 image data, and the
        // player is paused and hidden first.
        viewModel.resultPathData().observe(this) { imageBase64 ->
            if (viewModel.isResultValid(imageBase64)) {
                binding.desPlayer.apply {
                    visibility = View.VISIBLE
                    setLocalSource(viewModel.resultImage)
                }
            } else {
                hidePreview()
                Glide.with(this)
                    .asBitmap()
                    .load(Base64.decode(imageBase64, Base64.NO_WRAP))
                    .into(binding.ivExhibit)
            }
        }
        // Every emission rebuilds the list. The ad is preloaded only when at least one item has
        // lockType 1, so lists with no such item never create a loader.
        viewModel.classifyListData().observe(this) { imageList ->
            setupImageAnimationList(imageList)
            // 存在需解锁的效果时预加载激励广告
            if (imageList.any { it.lockType == 1 }) {
                loadRewardAd()
            }
        }
        // Any value other than 1, null included, opens the VIP dialog; only 1 takes the
        // rewarded-ad path.
        viewModel.lockTypeData().observe(this) { vipState ->
            if (vipState == null || vipState != 1) {
                VipSubscribePlanDialog.newInstance(
                    vipState,
                    EffectTracker.getTrackInfo(),
                    "${viewModel.currentItem.actionType}-${viewModel.currentItem.name}${
                        StringDecoder.decode("", "")
                    }",
                    "${viewModel.currentItem.actionType}-${viewModel.currentItem.name}",
                    {
                        // After the dialog: a paid result retries the effect and opens login if
                        // VIP access is still missing; an existing VIP just retries; any other
                        // case reloads the current item.
                        when {
                            it.isPaid() -> {
                                viewModel.retryTarget()
                                if (!UserVipManager.hasVipAccess(true)) {
                                    LoginActivity.start(this@AIEffectImageAnimationEditActivity)
                                }
                            }

                            UserVipManager.isVip() -> viewModel.retryTarget()
                            else -> viewModel.reloadCurrentItem()
                        }
                    }
                ).show(
                    supportFragmentManager,
                    StringDecoder.decode("", "")
                )
            } else {
                showAdOrWait()
            }
        }

        // Only these three save states produce a toast.
        viewModel.saveStateData().observe(this) { saveState ->
            when (saveState) {
                VolcEngineSaveState.SUCCESS -> ToastHelper.show(StringDecoder.decode("", ""), this)
                VolcEngineSaveState.FAILED -> ToastHelper.show(StringDecoder.decode("", ""), this)
                VolcEngineSaveState.SAVED -> ToastHelper.show(StringDecoder.decode("", ""), this)
                else -> {} // 其他状态忽略
            }
        }

        // Negative indices are ignored, so the list keeps its last highlighted item.
        viewModel.progressData().observe(this) { index ->
            if (index >= 0) {
                adapter?.selectedPosition = index
            }
        }
        // While generating, saving is refused and tracked as a failure. Otherwise, an unsaved
        // result is saved, and an already saved one only shows a toast and is tracked as not
        // saved.
        binding.tvSaveBtn.setOnClickListener {
            if (viewModel.isLoading()) {
                showGeneratingToast()
                viewModel.trackSaveState(false, StringDecoder.decode("", ""))
                return@setOnClickListener
            }
            if (viewModel.isUnsaved()) {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.ensureImageSaved()
            } else {
                ToastHelper.show(StringDecoder.decode("", ""), this)
                viewModel.trackSaveState(false, StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * The ad loader is destroyed after the base teardown; the player itself is released by the
     * lifecycle observer and releaseResources.
     */
    override fun onDestroy() {
        super.onDestroy()
        adManager?.destroy()
    }


    /**
     * On resume, the player restarts only when the current result passes isResultValid, so image
     * results do not resume the hidden player. A null result falls back to the decoded default
     * before that check.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                binding.desPlayer.apply {
                    val url = viewModel.resultPathData().value ?: StringDecoder.decode("", "")
                    if (viewModel.isResultValid(url)) resume()
                }
            }

            Lifecycle.Event.ON_PAUSE -> binding.desPlayer.pause() // 暂停播放器
            Lifecycle.Event.ON_DESTROY -> binding.desPlayer.release() // 销毁播放器
            else -> Unit // 忽略其他生命周期事件
        }
    }

    /**
     * Animates a pbLoading property from 0 to 9900 over 5 seconds. The listener divides by 100 in
     * integer math, so 5050 shows 50%, and the label stops at 99% instead of reaching 100%.
     */
    fun initLoadingAnimator() {
        loadingAnimator =
            ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("", ""), 0, 9900).apply {
                addUpdateListener {
                    val progress = (it.animatedValue as Int) / 100
                    binding.tvLoadingProgress.text = "$progress%"
                }
                duration = 5000
                interpolator = AccelerateDecelerateInterpolator() // 平滑加速减速
            }
    }

    /**
     * 预加载激励视频广告
     */
    fun loadRewardAd() {
        // The old loader is destroyed before a new one is built, so only one listener reacts to ad
        // callbacks.
        adManager?.destroy()
        reportEvent(StringDecoder.decode("", ""))
        // PREPARING covers the time while the loader is built; the state becomes LOADING just
        // before load() at the end.
        adState.updateState(AdState.PREPARING)
        adManager = RewardAdLoader(this, AdRequestParams(AdProductIdConst.AI_EFFECT_REWARD.getProductId()), AdLoadOptions(), object : RewardAdListener {
            // Reward verification and video completion both set VIDEO_FINISHED and dismiss both
            // tips.
            override fun onRewardVerify() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                adState.updateState(AdState.VIDEO_FINISHED)
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }

            override fun onAdLoaded() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                adState.updateState(AdState.LOADED)
            }

            override fun onAdShowFailed() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                ToastUtils.showShort(StringDecoder.decode("", ""))
                adState.updateState(AdState.SHOW_FAILED)
            }

            // Both tips are shown only while the ad is on screen; the other callbacks dismiss
            // them.
            override fun onAdShowed() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                adState.updateState(AdState.SHOWED)
                setAdShowSideTipView()
                setAdShowCenterTipView()
            }

            // Closing the ad is the only callback that goes on to decide whether the locked effect
            // is retried.
            override fun onAdClosed() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                adState.updateState(AdState.CLOSED)
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
                checkAdAndUse()
            }

            override fun onVideoComplete() {
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
                adState.updateState(AdState.VIDEO_FINISHED)
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }

            // Skipping only sets the flag and keeps the state; checkAdAndUse reads the flag after
            // the close.
            override fun onSkippedVideo() {
                adState.setSkipped(true)
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
            }

            override fun onAdFailed(error: String?) {
                reportEvent(
                    StringDecoder.decode("", ""),
                    error
                )
                AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", "") + "$error")
                adState.updateState(AdState.LOAD_FAILED)
            }

            // Unlike onAdFailed, this callback leaves adState unchanged; it only reports the error
            // and dismisses the tips.
            override fun onAdError(adError: AdError?) {
                reportEvent(
                    StringDecoder.decode("", ""),
                    "${StringDecoder.decode("", "")}${adError?.errorCode()}${StringDecoder.decode("", "")}${adError?.errorMessage()}"
                )
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
            }
        })
        adState.updateState(AdState.LOADING)
        // load() runs only after the listener is attached and the state is LOADING, so onAdLoaded
        // cannot be overwritten by that state.
        adManager?.load()
    }


    fun setupToolbar() {
        binding.tbTitle.apply {
            tbToolbar.apply {
                setBackgroundColor(Color.BLACK)
                navigationIcon = AppCompatResources.getDrawable(this@AIEffectImageAnimationEditActivity, R.mipmap.ic_back_white)
                // Backing out during generation cancels the pending request before the screen
                // closes.
                setNavigationOnClickListener {
                    if (viewModel.isLoading()) {
                        viewModel.cancelRequest()
                    }
                    finish()
                }
            }
            tvToolbarTitle.apply {
                setTextColor(Color.WHITE)
                text = StringDecoder.decode("", "")
            }
        }
    }

    /**
     * 设置加载状态
     */
    fun setLoadingVisible(visible: Boolean) {
        // start() restarts the fake progress from 0% on every show; cancel() stops it wherever it
        // is before the overlay is hidden.
        if (visible) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }


    /**
     * 设置图片列表
     */
    fun setupImageAnimationList(imageList: List<AIEffectClassifyInfoItem>) {
        // Sets a horizontal layout and adds a right offset of 12.pxWidth(context) after each item.
        binding.rvCartoonType.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = 12.pxWidth(context)
                }
            })
        }
        adapter = AIEffectCommonListAdapter().apply {
            bindToRecyclerView(binding.rvCartoonType)
            // Tapping the item that is already the target does nothing; any other item is tracked
            // first and then selected.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let { image ->
                    if (viewModel.isTargetItem(image)) {
                        return@setOnItemClickListener
                    }
                    viewModel.trackTemplate(
                        AIEffectCommonViewModel.getActionTitle(image.actionType),
                        image.name,
                        image.lockType
                    )
                    viewModel.selectItem(image)
                }
            }
            setNewData(imageList)
        }
    }

    /**
     * The property is copied to a local so the null check and the use see the same loader. The
     * effect is retried when the ad is rewarded or was not skipped. Only a skipped, unrewarded
     * view, for example a skip with isRewarded false, shows the toast and loads a fresh ad.
     */
    private fun checkAdAndUse() {
        val adManager = adManager
        val ad = adManager?.getShowResult()
        val isVideoAdAvailable = adManager != null && ad?.isRewarded() ?: false
        if (isVideoAdAvailable || !adState.isSkipped()) {
            viewModel.retryTarget()
        } else {
            ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
            loadRewardAd()
        }
    }

    /**
     * LOADED and CLOSED both show the current loader, and only LOADED is logged. Any other state
     * reloads the current item and shows a toast. LOADING asks the user to wait; any remaining
     * state, such as LOAD_FAILED or SHOW_FAILED, also starts a new load through also before the
     * toast appears.
     */
    fun showAdOrWait() {
        adManager?.prepareShow()
        if (adState.currentState() == AdState.LOADED) {
            adManager?.show(this)
            AdEventLogger.log(viewModel.logTag, StringDecoder.decode("", ""))
        } else if (adState.currentState() == AdState.CLOSED) {
            adManager?.show(this)
        } else {
            viewModel.reloadCurrentItem()
            ToastUtils.showShort(
                if (adState.currentState() == AdState.LOADING) {
                    getString(R.string.loading_plz_wait)
                } else {
                    getString(R.string.ad_load_failed_reloading_plz_wait).also { loadRewardAd() }
                }
            )
        }
    }

    /**
     * Ad events go out with the template type and the reward product id; the third argument is
     * always null here.
     */
    private fun reportEvent(action: String, adMsg: String? = null) {
        EffectTracker.trackAdEvent(
            action,
            viewModel.trackInfo.templateType,
            null,
            AdProductIdConst.AI_EFFECT_REWARD.getProductId(),
            adMsg
        )
    }

    /**
     * The player is paused before it is hidden, so an image result does not keep playing the
     * previous video behind it.
     */
    fun hidePreview() {
        binding.desPlayer.apply {
            pause()
            visibility = View.GONE
        }
    }

    /**
     * 显示或关闭中部的tip view，显示2.5秒后自动关闭
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // Runs in lifecycleScope, so the 2.5 second wait before dismissal is cancelled if the
        // activity is destroyed. The tip id combines the class name with a fixed suffix, so the
        // dismiss path finds the tip shown earlier. The view is inflated from the top activity.
        lifecycleScope.launch {
            val tipId = this@AIEffectImageAnimationEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatTipManager.dismiss(tipId)
            } else {
                val layoutParams = AdTipViewHelper.createLayoutParams(this@AIEffectImageAnimationEditActivity)
                val tipView = AdTipViewHelper.createCenterTipView(LayoutInflater.from(ActivityUtils.getTopActivity()))
                FloatTipManager.show(tipId, tipView, layoutParams)
                delay(2500)
                FloatTipManager.dismiss(tipId)
            }
        }
    }

    /**
     * 显示或关闭侧边的tip view
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        // Uses the same tip-id scheme as the center tip; the close path only dismisses, and the
        // show path delegates to FloatTipManager.showSideTip.
        lifecycleScope.launch {
            val tipId = this@AIEffectImageAnimationEditActivity.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                FloatTipManager.dismiss(tipId)
            } else {
                FloatTipManager.showSideTip(StringDecoder.decode("", ""), tipId)
            }
        }
    }

    fun showGeneratingToast() {
        ToastHelper.show(getString(R.string.toast_ai_generating_plz_wait), this)
    }

    /**
     * Releases the player here as well as on ON_DESTROY in the lifecycle observer.
     */
    override fun releaseResources() {
        binding.desPlayer.release()
    }
}
