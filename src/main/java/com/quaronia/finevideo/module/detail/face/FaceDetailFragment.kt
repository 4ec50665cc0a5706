/*
 * Runs a template detail screen that previews the template video and collects the user's face
 * photos before it opens the making screen. The view model's LiveData drives the UI: the detail
 * result goes to bindVideoDetail, the play auth goes to the player, and the saved face list goes
 * to the selection adapter. A make click flows from onClick to handleMakeAction, which goes
 * straight to gotoMakingPage, opens an unlock page, or shows a rewarded ad. The ad's callbacks in
 * loadRewardAd update adStateHolder and, when the ad closes, hand over to checkRewardAdAndProceed.
 * Screens launched with request codes report back through onActivityResult, which continues the
 * same flows.
 */
package com.quaronia.finevideo.module.detail.face

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFaceDetailBinding
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.detail.face.adapter.SelectedLocalFaceAdapter
import com.quaronia.finevideo.module.detail.face.remain.FaceDetailRemainDialog
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewRemoveImgDialog
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdFocusedUserService
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.ClickGuard
import unnamed.CornerTransformation
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GlideImageLoader
import unnamed.LocalFaceItem
import unnamed.ChannelConfig
import unnamed.Logger
import unnamed.PermissionHelper
import unnamed.SchedulerTransformer
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.VideoSizeListener

/**
 * The fragment is itself the click listener for the header and make buttons and for item,
 * long-press and child clicks in the selected-face list; all of this wiring is done in
 * onFirstUserVisible.
 */
class FaceDetailFragment : BaseVBFragment<FragmentFaceDetailBinding, FaceDetailVM>(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Adapter for the user's saved faces. It starts with an empty list, and the localFacesLiveData
     * observer fills it with a placeholder add-button item at position 0 ahead of the real faces.
     */
    private val mSelectedAdapter by lazy {
        SelectedLocalFaceAdapter(arrayListOf())
    }

    /**
     * Holds the rewarded ad's current state and whether its video was skipped; showAd and
     * checkRewardAdAndProceed decide what to do from it.
     */
    private var adStateHolder = AdStateHolder()
    /**
     * Event bus subscription made in onFirstUserVisible and disposed in onDestroyView.
     */
    private var subscription: Disposable? = null
    /**
     * Current rewarded ad controller; loadRewardAd destroys the previous one before replacing it,
     * so only one is held at a time.
     */
    private var rewardAd: AdController? = null
    /**
     * Kept so the localFacesLiveData observer can close both dialogs once an upload produces new
     * faces; each close callback clears its own reference.
     */
    private var addPortraitDialog: FaceDetailAddPortraitDialog? = null
    private var uploadPhotoDialog: FaceDetailUploadPhotoDialog? = null
    /**
     * Finished when the ad loads, fails or errors, and also finished before a new loading dialog
     * replaces it.
     */
    private var adLoadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Set by showAd when the ad is not loaded yet; onAdLoaded checks it, clears it and shows the
     * ad as soon as loading completes.
     */
    private var adShowRequested = false

    companion object {
        private val TAG = Strings.decode("", "")

        /**
         * Puts the template id and category name into the arguments; onFirstUserVisible and
         * onLazyLoad later read two argument keys back into the view model's videoId and
         * playToken.
         */
        fun newInstance(categoryName: String?, templateId: String): FaceDetailFragment {
            val args = Bundle()
            args.putString(Strings.decode("", ""), templateId)
            args.putString(Strings.decode("", ""), categoryName)
            val fragment = FaceDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 检查激励视频是否看完，看完则去制作，否则重新加载广告
     */
    private fun checkRewardAdAndProceed() {
        // Continues to making when the reward was granted or adStateHolder no longer reports a
        // pending video; otherwise it tells the user the ad was not finished and loads a fresh ad
        // so they can try again.
        val ad = rewardAd?.getAd()
        if (ad?.isRewarded == true || !adStateHolder.isVideoPending()
        ) {
            gotoMakingPage()
            return
        }
        Logger.d(TAG, Strings.decode("", ""))
        ToastUtils2.showToast(
            getString(R.string.ad_has_not_watch_finished_cannot_use),
            requireContext()
        )
        loadRewardAd()
    }

    /**
     * Turns the callback-based permission request into a suspend call: the grant callback resumes
     * with true and the deny callback with false, so the caller waits until the user answers.
     */
    internal suspend fun checkCameraPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.request(
            requireActivity(), listOf(
                Strings.decode("", ""), Strings.decode("", "")
            ), Strings.decode("", ""), {
                continuation.resume(true)
            }, {
                continuation.resume(false)
            }, true
        )
    }

    /**
     * Same pattern as checkCameraPermission for a single permission; selectMaterial stops when
     * this returns false.
     */
    private suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.request(
            requireActivity(), listOf(
                Strings.decode("", "")
            ), Strings.decode("", ""), {
                continuation.resume(true)
            }, {
                continuation.resume(false)
            }, true
        )
    }

    /**
     * Decides how the make flow goes once a face is available. VIP users, users with free
     * material, users who already must watch an ad and users who are not ad eligible go straight
     * to making. Otherwise lockType picks the path: 0 makes directly, 1 shows the rewarded ad, and
     * 2 and 4 show the ad only when grantAdUnlock allows it, or else open the unlock page or the
     * VIP page. A null detail or any other lockType matches no branch and does nothing.
     */
    private fun handleMakeAction() {
        if (
            UserVipManager.isVipActive() ||
            viewModel.hasFreeMaterial() ||
            viewModel.watchAdRequired ||
            !UserVipManager.isAdEligible()
        ) {
            gotoMakingPage()
            return
        }
        when (viewModel.detailResponse?.lockType) {
            0 -> {
                gotoMakingPage()
            }
            4 -> {
                if (viewModel.detailResponse != null) {
                    if (viewModel.grantAdUnlock()) {
                        showAd()
                    } else {
                        // Opened with request code 1039; an OK result for that code in
                        // onActivityResult continues to gotoMakingPage.
                        VipActivity.startWithVideo(
                            requireActivity(),
                            viewModel.detailResponse!!,
                            1039,
                            "",
                            ""
                        )
                    }
                } else {
                    ToastUtils2.showToast(Strings.decode("", ""), requireContext())
                }
            }
            2 -> {
                if (viewModel.detailResponse != null) {
                    if (viewModel.grantAdUnlock()) {
                        showAd()
                    } else {
                        VipOrAdUnLockPageActivity.startWithDetail(
                            requireActivity(),
                            viewModel.detailResponse!!,
                            VideoEffectTracker.getTrackInfo()
                        )
                    }
                } else {
                    ToastUtils2.showToast(Strings.decode("", ""), requireContext())
                }
            }
            //广告解锁
            1 -> {
                showAd()
            }
        }
    }

    /**
     * Tells the dialog whether an ad is about to play and drops the reference, so a second call
     * does nothing.
     */
    private fun dismissAdLoadingDialog(hasAdPlaying: Boolean) {
        adLoadingDialog?.finishLoading(hasAdPlaying)
        adLoadingDialog = null
    }

    /**
     * Runs in lifecycleScope because getMakingInfoJson suspends. An empty JSON shows a toast
     * instead of a launch. The last launch flag is true only when the ad did not unlock the
     * template and watching an ad is required: adUnlocked=false with watchAdRequired=true gives
     * true, and adUnlocked=true always gives false.
     */
    internal fun gotoMakingPage() {
        lifecycleScope.launch {
            val makingInfoJson = viewModel.getMakingInfoJson()
            if (StringUtils2.isNotEmpty(makingInfoJson)) {
                TemplateMakingActivity.launchForResult(
                    requireActivity(),
                    makingInfoJson,
                    viewModel.isMatchingTemplateType(),
                    viewModel.adUnlocked,
                    !viewModel.adUnlocked && viewModel.watchAdRequired
                )
            } else {
                ToastUtils2.showToast(Strings.decode("", ""), requireContext())
            }
            // Cleared on both branches, so the remain dialog is not offered after a make attempt.
            viewModel.shouldShowRemainDialog = false
            VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                VideoEffectTracker.track(Strings.decode("", ""), trackInfo, null)
            }
        }
    }

    /**
     * Replaces the single-face list with two portrait slots. Slot 0 starts material selection with
     * request code 1032 and slot 1 with 1033, and onActivityResult maps each code back to its slot
     * and its half of facePathPair.
     */
    private fun showDualFaceContainer() {
        binding.rvSelectedMaterial.visibility = View.GONE
        binding.llFaceListManage.visibility = View.GONE
        binding.clDualFaceContainer.visibility = View.VISIBLE
        // 双人换脸，点击头像位选择对应的人像
        binding.ivDualFaceUser0.setOnClickListener {
            selectMaterial(1032)
        }
        binding.ivDualFaceUser1.setOnClickListener {
            selectMaterial(1033)
        }
    }

    /**
     * Builds a fresh rewarded ad and starts loading it. The state becomes PREPARING before the
     * controller is built and LOADING just before load, so a showAd call during the request sees
     * LOADING and only waits. The callbacks move adStateHolder through its states, finish the
     * loading dialog on failure, and pass control to checkRewardAdAndProceed when the ad closes.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()
        adStateHolder.setState(AdState.PREPARING)
        rewardAd = AdController(
            context,
            AdRequest(AdProductIdConst.getRewardAdProductId()),
            AdRequestConfig(),
            object : AdCallback {
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    // Serves a pending show request from showAd. The flag is cleared first, so a
                    // later load does not show the ad again on its own.
                    if (adShowRequested) {
                        adShowRequested = false
                        dismissAdLoadingDialog(true)
                        rewardAd?.show(requireActivity())
                    }
                }

                override fun onShowFailed() {
                    ToastUtils.showShort(Strings.decode("", ""))
                    adStateHolder.setState(AdState.SHOW_FAILED)
                    // Passing true removes the centre tip; only onAdShowed calls without it, which
                    // adds the tip.
                    setAdShowCenterTipView(true)
                }

                override fun onAdError(code: AdError?) {
                    dismissAdLoadingDialog(false)
                }

                override fun onSkippedVideo() {
                    adStateHolder.setSkippedVideo(true)
                }

                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                    // After the ad closes, this either continues to making or reloads an ad, and
                    // then the tip overlay is removed.
                    checkRewardAdAndProceed()
                    setAdShowCenterTipView(true)
                }

                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                    setAdShowCenterTipView()
                }

                override fun onAdFailed(errorMsg: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                    dismissAdLoadingDialog(false)
                    Logger.d(Strings.decode("", ""), Strings.decode("", ""))
                    // The failure toast is left out when ChannelConfig.isSpecialChannel is true;
                    // the state and dialog are updated either way.
                    if (!ChannelConfig.isSpecialChannel()) {
                        ToastUtils.showShort(Strings.decode("", ""))

                    }
                }

                // Both completion callbacks set the same VIDEO_FINISHED state and remove the tip.
                override fun onVideoCompleted() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowCenterTipView(true)
                }

                override fun onVideoFinished() {
                    adStateHolder.setState(AdState.VIDEO_FINISHED)
                    setAdShowCenterTipView(true)
                }
            }
        )
        adStateHolder.setState(AdState.LOADING)
        rewardAd?.load()
        Logger.d(TAG, Strings.decode("", ""))
    }

    override fun initImmersionBar() {
        // Transparent status bar with light font; keyboardEnable lets the layout adjust when the
        // soft keyboard opens.
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }


    /**
     * Setup on first visibility: copies the argument values to the view model, requests the
     * detail, counts a preview, wires the adapter and click listeners, then subscribes to the
     * event bus and to each LiveData with the fragment as owner.
     */
    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        UserVipManager.markGuideShown()
        viewModel.videoId = arguments?.getString(Strings.decode("", ""))
        viewModel.playToken = arguments?.getString(Strings.decode("", ""))
        viewModel.getDetail()
        viewModel.addPreviewNum()
        mSelectedAdapter.onItemClickListener = this
        mSelectedAdapter.onItemLongClickListener = this
        mSelectedAdapter.onItemChildClickListener = this

        binding.rvSelectedMaterial.adapter = mSelectedAdapter

        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.flBtnMake.setOnClickListener(this)
        binding.llFaceListManage.setOnClickListener(this)
        binding.ivBtnMake.setOnClickListener(this)
        // Event 20001 pauses the preview and blocks playback once the detail is loaded. Event
        // 20002 resumes only when its String payload equals this fragment's videoId, so events for
        // other templates are ignored.
        subscription = EventBus.getDefault().toObservable(
            EventMessage::class.java
        ).compose(SchedulerTransformer()).subscribe { tp ->
            if (tp.code == 20001 && viewModel.detailResponse != null) {
                //停止播放
                binding.cvvVideo.pause()
                binding.cvvVideo.setCanPlay(false)
            } else if (tp.code == 20002 && tp.data != null && tp.data is String && tp.data == viewModel.videoId) {
                //是当前模板的ID时恢复播放
                binding.cvvVideo.resume()
                binding.cvvVideo.setCanPlay(true)
            }
        }
        viewModel.detailLiveData.observe(this) { response ->
            response?.let {
                bindVideoDetail()
            }
        }
        // Fires after bindVideoDetail calls requestPlayAuth and assumes detailResponse and its
        // videoId are set. Auto play follows isAutoPlayEnabled, which onPause clears, so an auth
        // that arrives while the screen is paused does not start playback by itself.
        viewModel.playLiveData.observe(this) { response ->
            val playAuth = AliyunPlayAuth.AliyunPlayAuthBuilder()
            playAuth.setVid(viewModel.detailResponse?.videoId!!)
            playAuth.setPlayAuth(response.playAuth)
            binding.cvvVideo.setAutoPlay(viewModel.isAutoPlayEnabled)
            //播放
            binding.cvvVideo.setAliyunPlayAuth(playAuth.build())
            VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                VideoEffectTracker.track(
                    Strings.decode("", ""),
                    trackInfo
                )
            }
        }
        // Only a successful update changes the icon and shows a toast. The icon follows
        // viewModel.collected, and event 10017 is posted after both collect and uncollect.
        viewModel.collectStatusLiveData.observe(this) { success ->
            if (success) {
                binding.ivCollect.setImageResource(
                    if (viewModel.collected) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect
                )
                if (viewModel.collected) {
                    ToastUtils2.showToast(Strings.decode("", ""), requireContext())
                    viewModel.trackEvent(Strings.decode("", ""))
                } else {
                    ToastUtils2.showToast(Strings.decode("", ""), requireContext())
                }
                EventBus.getDefault()
                    .post(EventMessage(10017))
            }
        }
        // An empty list clears the selected face and hides the list and the manage button.
        // Otherwise the list is rebuilt with a placeholder at position 0, which onItemClick treats
        // as the add button, and the first real face is selected. For example, faces [A, B] become
        // [add, A, B] with A selected.
        viewModel.localFacesLiveData.observe(this) { list ->
            val selectList = arrayListOf<LocalFaceItem>()
            if (list.isEmpty()) {
                viewModel.selectedFace = null
                binding.nsvSelectedFaceContainer.visibility = View.INVISIBLE
                binding.llFaceListManage.visibility = View.GONE
                mSelectedAdapter.updateEmptyState(true)
            } else {
                //第一项是添加按钮
                selectList.add(LocalFaceItem(-1L, "", 0L))
                selectList.addAll(list)
                mSelectedAdapter.setNewData(selectList)
                //默认选择第一个
                viewModel.selectedFace = list[0]
                binding.nsvSelectedFaceContainer.visibility = View.VISIBLE
                binding.llFaceListManage.visibility = View.VISIBLE
                //上传人像后关闭弹窗并继续制作
                if (uploadPhotoDialog != null) {
                    addPortraitDialog?.dismiss()
                    uploadPhotoDialog?.dismiss()
                    addPortraitDialog = null
                    uploadPhotoDialog = null
                    handleMakeAction()
                }
            }
        }

        viewModel.faceSelectLiveData.observe(this) {
            showDualFaceContainer()
        }

        // Needs at least two URLs, one for each example image; a shorter list leaves both images
        // unchanged.
        viewModel.coverUrlsLiveData.observe(this) { urls ->
            if (urls.size < 2) return@observe
            GlideImageLoader.loadCornerRadiusBorder(
                requireContext(),
                urls[0],
                binding.ivDualFaceExample0,
                2f,
                Color.parseColor(Strings.decode("", ""))
            )
            GlideImageLoader.loadCornerRadiusBorder(
                requireContext(),
                urls[1],
                binding.ivDualFaceExample1,
                2f,
                Color.parseColor(Strings.decode("", ""))
            )
        }

        // Each emission shows the remain dialog, and its confirm action goes to making.
        viewModel.showDialogLiveData.observe(this) {
            FaceDetailRemainDialog(requireActivity()) {
                gotoMakingPage()
            }.showPopupWindow()
        }

    }

    /**
     * On re-entry without a detail, this fetches again and stops, because bindVideoDetail loads
     * the ad and the tip when the detail arrives. With a detail present, an ad-unlock template
     * gets a fresh ad and the guide tip is refreshed.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        //重新进入页面重新请求
        if (viewModel.detailResponse == null) {
            viewModel.videoId = arguments?.getString(Strings.decode("", ""))
            viewModel.playToken = arguments?.getString(Strings.decode("", ""))
            viewModel.getDetail()
            return
        }
        //如果是需要广告解锁的，重新加载广告
        if (viewModel.needsAdUnlock(viewModel.detailResponse!!.lockType)) {
            loadRewardAd()
        }
        updateMakeGuideTip()
    }

    /**
     * 广告展示时的居中提示
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        val tipTxt = Strings.decode("", "")
        lifecycleScope.launch {
            val key: String = this@FaceDetailFragment.javaClass.simpleName + Strings.decode("", "")
            if (isAdClosed) {
                TipViewManager.remove(key)
            } else {
                val params: WindowManager.LayoutParams =
                    TipViewFactory.createLayoutParams(requireContext())
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView = TipViewFactory.createView(inflater, tipTxt)
                TipViewManager.add(key, tipView, params)
                delay(5000L)
                TipViewManager.remove(key)
            }
        }
    }

    /**
     * The tip text prefers the material cash offer when its config exists with materialCashStatus
     * 0. Otherwise it shows the free material count when that is above zero: freeUseMaterial=3
     * fills the format with 3, and a missing config counts as 0 and hides the tip. The bounce
     * animation runs whatever the visibility.
     */
    private fun updateMakeGuideTip() {
        val cashConfig = NewUserCashActivityMgr.getConfig()
        val materialCashEnable = cashConfig != null && cashConfig.materialCashStatus == 0
        val freeMaterialCount = AdFocusedUserService.getCachedWheelConfig()?.freeUseMaterial ?: 0
        binding.tvMakeGuideTip.apply {
            when {
                materialCashEnable -> {
                    text = Strings.decode("", "")
                    visibility = View.VISIBLE
                }
                freeMaterialCount > 0 -> {
                    text = String.format(
                        Strings.decode("", ""),
                        freeMaterialCount
                    )
                    visibility = View.VISIBLE
                }
                else -> visibility = View.GONE
            }
        }

        // 弹跳动画
        val scaleX = ObjectAnimator.ofFloat(
            binding.tvMakeGuideTip,
            Strings.decode("", ""), 1.0f, 1.05f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val scaleY = ObjectAnimator.ofFloat(
            binding.tvMakeGuideTip,
            Strings.decode("", ""), 1.0f, 1.05f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val rotate = ObjectAnimator.ofFloat(
            binding.tvMakeGuideTip,
            Strings.decode("", ""), 0f, -5f, 5f, 0f
        ).apply {
            // A repeatCount of 2 means the wobble plays three times in a row.
            repeatCount = 2
            duration = 300
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
        }
        val scaleXBack = ObjectAnimator.ofFloat(
            binding.tvMakeGuideTip,
            Strings.decode("", ""), 1.05f, 1.0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        val scaleYBack = ObjectAnimator.ofFloat(
            binding.tvMakeGuideTip,
            Strings.decode("", ""), 1.05f, 1.0f
        ).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        // Runs scaleX, rotate and scaleXBack one after another, with scaleY starting together with
        // scaleX and scaleYBack together with scaleXBack. The rotate step lasts 3 × 300 = 900 ms,
        // so the whole bounce takes 300 + 900 + 300 = 1500 ms.
        AnimatorSet().apply {
            playSequentially(scaleX, rotate, scaleXBack)
            playTogether(scaleX, scaleY)
            playTogether(scaleXBack, scaleYBack)
            start()
        }
    }

    /**
     * Binds a loaded detail to the screen and returns early when there is none. It sets the
     * tracking info used by later tracking calls, loads the cover and its size, and for matching
     * template types prepares the player and requests its auth; for other types it asks a
     * FaceDetailActivity host to show its guide.
     */
    private fun bindVideoDetail() {
        val detail = viewModel.detailResponse ?: return
        //初始化埋点相关信息
        VideoEffectTracker.setTrackInfo(
            VideoEffectTrackInfo(
                detail.templateLockType,
                if (detail.templateType == 1) Strings.decode("", "") else Strings.decode("", ""),
                viewModel.playToken ?: "",
                detail.name,
                "${viewModel.playToken}-${detail.name}",
                detail.id,
                viewModel.getFreeUnlockText()
            )
        )
        // The tracking info set just above takes its label from templateType == 1. Its fifth field
        // joins playToken and name as "token-name", so a null playToken appears there as "null",
        // while the third field falls back to "".
        VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
            VideoEffectTracker.track(
                Strings.decode("", ""),
                trackInfo
            )
        }
        // An empty avatar URL loads the default circular resource instead.
        if (StringUtils2.isNotEmpty(detail.userAvatarUrl)) {
            GlideImageLoader.loadCircleWithPlaceholders(
                requireContext(),
                detail.userAvatarUrl,
                binding.ivAvatar,
                R.mipmap.ic_mine_default_avatar,
                R.mipmap.ic_mine_default_avatar
            )
        } else {
            GlideImageLoader.loadResourceCircle(requireContext(), binding.ivAvatar)
        }
        // An empty nickname falls back to the app name.
        binding.tvNickname.text = if (StringUtils2.isNotEmpty(detail.userNickname)) {
            detail.userNickname
        } else {
            getString(R.string.app_name)
        }
        binding.ivCollect.setImageResource(
            if (viewModel.collected) {
                R.mipmap.ic_face_detail_collected
            } else {
                R.mipmap.ic_face_detail_uncollect
            }
        )
        GlideImageLoader.loadWebpOrUrl(requireContext(),
            0,
            detail.coverUrl, detail.coverGifUrl, binding.ivCover)
        // Sets faceSize from the cover bitmap. For matching template types, the video size
        // listener below later overwrites it with the video's dimensions.
        loadCoverSize()
        if (viewModel.isMatchingTemplateType()) {
            //非静音播放
            binding.cvvVideo.setMuteMode(false)
            binding.cvvVideo.setMVideoSizeListener(
                object : VideoSizeListener {
                    override fun onVideoSizeChanged(
                        width: Int,
                        height: Int
                    ) {
                        viewModel.faceSize = Pair(width, height)
                    }
                })
            binding.cvvVideo.initCache(true, FileUtils.getVideoCacheDir(), 3600, 50L)
            binding.cvvVideo.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            // The cover stays visible until the first video frame renders, which hides the gap
            // while the video loads.
            binding.cvvVideo.setOnFirstFrameStartListener {
                binding.ivCover.visibility = View.GONE
            }
            viewModel.requestPlayAuth()
        } else {
            (requireActivity() as? FaceDetailActivity)?.showGuide()
        }

        binding.ivCollect.visibility = View.VISIBLE
        binding.llUserInfo.visibility = View.VISIBLE
        //判断视频类型
        binding.ivIconAd.visibility = if (detail.lockType == 1) View.VISIBLE else View.GONE
        // Loads the ad ahead of time, so showAd usually finds it LOADED and can show it straight
        // away.
        if (viewModel.needsAdUnlock(detail.lockType) || detail.lockType == 1) {
            loadRewardAd()
        }
        updateMakeGuideTip()
        //设置制作拍同款按钮
        var resId = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_same
        // Lock types 1 and 2 change the button label and its animated background; all other types
        // keep the defaults set above.
        when (detail.lockType) {
            1, 2 -> {
                binding.tvBtnMake.text = Strings.decode("", "")
                resId = R.mipmap.anim_bg_fragment_face_detail_btn_make_text_free
            }
        }
        // The corner transform applies to static images and, through optionalTransform, to
        // animated WebP drawables as well.
        val transformation = CornerTransformation(requireContext(), 0)
        Glide.with(requireContext()).load(resId).transition(
            DrawableTransitionOptions.withCrossFade(300)
        ).placeholder(R.mipmap.img_placeholder)
            .transform(transformation).optionalTransform(
                WebpDrawable::class.java,
                WebpDrawableTransformation(transformation)
            ).into(binding.ivBtnMake)

    }

    /**
     * Shows the rewarded ad behind the loading dialog. When the state is LOADED, the dialog is
     * created as loaded and shows the ad from its onShow callback. Otherwise adShowRequested makes
     * onAdLoaded show the ad later; while LOADING this only shows a toast, and any other state
     * starts a new load first.
     */
    private fun showAd() {
        rewardAd?.onPreShow()
        if (adStateHolder.getState() == AdState.LOADED) {
            showAdLoadingDialog(true) {
                rewardAd?.show(context as Activity)
            }
        } else {
            adShowRequested = true
            showAdLoadingDialog()
            //处于加载中 or 加载失败，自动再次加载广告
            val tips = if (adStateHolder.getState() == AdState.LOADING) {
                requireContext().getString(R.string.loading_plz_wait)
            } else {
                requireContext().getString(R.string.ad_load_failed_reloading_plz_wait).also {
                    loadRewardAd()
                }
            }
            ToastUtils2.showToast(tips, requireContext())
        }
    }

    private fun showAdLoadingDialog(isLoaded: Boolean = false, onShow: () -> Unit = {}) {
        // Any earlier dialog is finished with hasAdPlaying=false before the new one is created, so
        // only one is held.
        dismissAdLoadingDialog(hasAdPlaying = false)
        adLoadingDialog =
            TemplateAdLoadingAnimationDialog(requireContext(), isLoaded, onShow)
        adLoadingDialog?.showPopupWindow()
    }

    /**
     * Adding from this dialog opens the upload dialog with needUnlockAd=true; closing it only
     * drops the reference.
     */
    internal fun showAddPortraitDialog() {
        viewModel.trackEvent(Strings.decode("", ""))
        addPortraitDialog = FaceDetailAddPortraitDialog(requireContext(), object : FaceDetailAddPortraitDialog.Listener {
            override fun onClose() {
                viewModel.trackEvent(Strings.decode("", ""))
                addPortraitDialog = null
            }

            override fun onAdd() {
                viewModel.trackEvent(Strings.decode("", ""))
                showUploadPhotoDialog(true)
            }
        })
        addPortraitDialog?.showPopupWindow()
    }

    /**
     * Choosing the album goes through selectMaterial with its default request code 1028. Taking a
     * photo runs in lifecycleScope and passes this fragment to onTakePhotoClicked.
     */
    private fun showUploadPhotoDialog(needUnlockAd: Boolean = false) {
        viewModel.trackEvent(Strings.decode("", ""))
        uploadPhotoDialog = FaceDetailUploadPhotoDialog(
            requireContext(),
            object : FaceDetailUploadPhotoDialog.Listener {
                override fun onCloseClicked() {
                    viewModel.trackEvent(Strings.decode("", ""))
                    uploadPhotoDialog = null
                }

                override fun onSelectFromAlbumClicked() {
                    viewModel.trackEvent(Strings.decode("", ""))
                    selectMaterial()
                }

                override fun onTakePhotoClicked() {
                    lifecycleScope.launch {
                        onTakePhotoClicked(this@FaceDetailFragment)
                    }
                }

            },
            needUnlockAd
        )
        uploadPhotoDialog?.showPopupWindow()
    }

    /**
     * Uses the animated cover URL when present and the static one otherwise, then stores the
     * decoded bitmap's size as faceSize.
     */
    private fun loadCoverSize() {
        val detail = viewModel.detailResponse ?: return
        val previewUrl = if (StringUtils2.isEmpty(detail.coverGifUrl)) {
            detail.coverUrl
        } else {
            detail.coverGifUrl
        }
        Glide.with(requireContext()).asBitmap().load(previewUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    viewModel.faceSize = Pair(resource.width, resource.height)
                }
            })
    }

    /**
     * Ignores results once the view is gone, since the branches touch the binding or the activity.
     * The codes match launches made here: 1028 from selectMaterial, 1039 from the VIP page, and
     * 1032 and 1033 from the dual-face slots.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isViewAvailable()) return
        when (requestCode) {
            1028, 1042 -> {
                if (resultCode != Activity.RESULT_OK) return
                // Position 1 is the first real face, behind the add button at position 0.
                mSelectedAdapter.setSelectedPosition(1)
            }
            1039 -> {
                if (resultCode != Activity.RESULT_OK) return
                gotoMakingPage()
            }
            1040 -> {
                // Finishes the host when the result carries the flag set. The remain dialog flag
                // is set whenever the result is not OK.
                if (data?.getBooleanExtra(Strings.decode("", ""), false) == true) {
                    requireActivity().finish()
                }
                viewModel.shouldShowRemainDialog = resultCode != Activity.RESULT_OK
            }
            1041 -> {
                if (resultCode != Activity.RESULT_OK) return
                val isVipUnLock = data?.getBooleanExtra(Strings.decode("", ""), false) ?: false
                val adUnLock = data?.getBooleanExtra(Strings.decode("", ""), false) ?: false
                // Continues only when one of the unlock flags is true; VIP takes precedence for
                // both the tracking lock type and the event name.
                if (!isVipUnLock && !adUnLock) return
                if (isVipUnLock) {
                    VideoEffectTracker.getTrackInfo()?.videoAdLockType = Strings.decode("", "")
                }
                val event = if (isVipUnLock) {
                    Strings.decode("", "")
                } else {
                    Strings.decode("", "")
                }
                VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                    VideoEffectTracker.track(
                        event,
                        trackInfo,
                        null
                    )
                }
                // With a face available the user goes to making; without one, the remain dialog
                // flag is set and the add-portrait dialog opens.
                if (viewModel.isFaceAvailable()) {
                    gotoMakingPage()
                } else {
                    //无头像
                    viewModel.shouldShowRemainDialog = true
                    showAddPortraitDialog()
                }
            }

            1032 -> {
                // The result must carry a LocalFile with a non-empty path; otherwise the slot is
                // left unchanged.
                if (data == null || !data.hasExtra(Strings.decode("", ""))) return
                val localFile = data.getSerializableExtra(Strings.decode("", "")) as LocalFile
                if (StringUtils2.isEmpty(localFile.path)) return
                binding.ivDualFaceReplaceIcon0.visibility = View.VISIBLE

                // 替换图像时隐藏占位动画
                if (binding.lavDualFaceUser0.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser0.cancelAnimation()
                    binding.lavDualFaceUser0.visibility = View.GONE
                }

                GlideImageLoader.loadCornerRadiusBorder(requireContext(), localFile.path, binding.ivDualFaceUser0, 2f, Color.parseColor(Strings.decode("", "")))
                // Replaces only the first half of facePathPair and keeps the second slot's path.
                viewModel.facePathPair = Pair(localFile.path, viewModel.facePathPair.second)
            }

            1033 -> {
                if (data == null || !data.hasExtra(Strings.decode("", ""))) return
                val localFile = data.getSerializableExtra(Strings.decode("", "")) as LocalFile
                if (StringUtils2.isEmpty(localFile.path)) return
                binding.ivDualFaceReplaceIcon1.visibility = View.VISIBLE

                // 替换图像时隐藏占位动画
                if (binding.lavDualFaceUser1.visibility == View.VISIBLE) {
                    binding.lavDualFaceUser1.cancelAnimation()
                    binding.lavDualFaceUser1.visibility = View.GONE
                }

                GlideImageLoader.loadCornerRadiusBorder(requireContext(), localFile.path, binding.ivDualFaceUser1, 2f, Color.parseColor(Strings.decode("", "")))
                // Replaces only the second half of facePathPair and keeps the first slot's path.
                viewModel.facePathPair = Pair(viewModel.facePathPair.first, localFile.path)
            }
        }
    }

    override fun onClick(v: View?) {
        // Every click is ignored until the detail loads, and also when ClickGuard reports a rapid
        // repeat. Back finishes the host only when checkShowUnlockDialog returns false.
        if (viewModel.detailResponse == null || ClickGuard.isRapidRepeat()) return
        when (v?.id) {
            //返回按钮
            R.id.iv_back -> {
                viewModel.trackEvent(Strings.decode("", ""))
                if (!viewModel.checkShowUnlockDialog()) {
                    requireActivity().finish()
                }
            }
            //收藏
            R.id.iv_collect -> {
                viewModel.updateCollectStatus()
                VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                    VideoEffectTracker.track(
                        Strings.decode("", ""),
                        trackInfo,
                        null
                    )
                }
            }
            //制作
            binding.flBtnMake.id, binding.ivBtnMake.id -> {
                //点击过制作
                viewModel.previewShown = true
                viewModel.addClickMakeNum()
                VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                    VideoEffectTracker.track(
                        Strings.decode("", ""),
                        trackInfo,
                        null
                    )
                }
                // With a face, making goes through handleMakeAction. Without one, face templates
                // only show a toast. Other templates open the add-portrait dialog, or the unlock
                // page when the user is ad eligible and needsUnlock is true. The tracking call at
                // the end runs only on these last paths.
                if (viewModel.isFaceAvailable()) {
                    handleMakeAction()
                    return
                }
                if (viewModel.isFaceTemplate()) {
                    ToastUtils2.showToast(Strings.decode("", ""), requireContext())
                    return
                }

                if (!UserVipManager.isAdEligible()) {
                    showAddPortraitDialog()
                } else if (viewModel.needsUnlock()) {
                    VipOrAdUnLockPageActivity.startWithDetail(
                        requireActivity(),
                        viewModel.detailResponse!!,
                        VideoEffectTracker.getTrackInfo(),
                        true
                    )
                } else {
                    showAddPortraitDialog()
                }

                VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                    VideoEffectTracker.track(
                        Strings.decode("", ""),
                        trackInfo,
                        null
                    )
                }
            }
            //删除
            binding.llFaceListManage.id -> {
                // Switches the adapter in and out of delete mode, which uses the remove icons
                // handled in onItemChildClick.
                mSelectedAdapter.toggleDeleteMode()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event handling and frees the player when the view goes away.
        subscription?.dispose()
        binding.cvvVideo.release()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the remove icon deletes, and only after the item is checked to be a LocalFaceItem.
        if (view?.id == R.id.iv_remove) {
            val item = adapter?.getItem(position)
            if (item != null && item is LocalFaceItem) {
                viewModel.deleteLocalFace(item)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Position 0 is the add placeholder and opens the upload dialog without the ad-unlock
        // flag. Any other position moves the selection and copies the adapter's selected item to
        // the view model.
        if (position == 0) {
            //点击添加按钮
            showUploadPhotoDialog()
            VideoEffectTracker.getTrackInfo()?.let { trackInfo ->
                VideoEffectTracker.track(
                    Strings.decode("", ""),
                    trackInfo,
                    null
                )
            }
        } else {
            mSelectedAdapter.setSelectedPosition(position)
            viewModel.selectedFace = mSelectedAdapter.getSelectedItem()
        }
    }

    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>?,
        recyclerView: View?,
        position: Int,
    ): Boolean {
        // Opens a removal confirm dialog whose click deletes the item. Returning true consumes the
        // long press.
        AIFacePreviewRemoveImgDialog(requireContext(), View.OnClickListener {
            val item = adapter?.getItem(position)
            if (item != null && item is LocalFaceItem) {
                viewModel.deleteLocalFace(item)
            }
        }).showPopupWindow()
        return true
    }

    override fun onPause() {
        super.onPause()
        // Clearing isAutoPlayEnabled stops a play auth that arrives while paused from auto
        // playing. The player is paused and blocked only once a detail exists. onResume sets the
        // flag again but does not resume the video itself.
        viewModel.isAutoPlayEnabled = false
        if (viewModel.detailResponse != null) {
            if (!binding.cvvVideo.isPaused()) {
                binding.cvvVideo.pause()
            }
            binding.cvvVideo.setCanPlay(false)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.isAutoPlayEnabled = true
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentFaceDetailBinding = FragmentFaceDetailBinding.inflate(inflater)

    /**
     * Back is intercepted when checkShowUnlockDialog returns true, the same check the back button
     * uses in onClick.
     */
    override fun shouldInterceptBack() = viewModel.checkShowUnlockDialog()


    /**
     * 选择素材
     */
    private fun selectMaterial(requestCode: Int = 1028) {
        lifecycleScope.launch {
            if (!checkPermission()) return@launch
            viewModel.trackEvent(Strings.decode("", ""))
            SelectMaterialActivity.startWithOptions(
                this@FaceDetailFragment.requireActivity(),
                10,
                requestCode,
                requestCode == 1028
            )
        }
    }
}
