/*
 * Shows one face-fusion template (cover, author, favourite state) and decides how the user may
 * enter the editor from it. Details come either from setTemplateInfo before the view exists or
 * from the view model's videoDetailData, and each arrival runs refreshUi, which may preload a
 * rewarded ad. Ad callbacks record progress in adState. The select-picture click checks the
 * permission first, lets VIP users straight through, then branches on templateLockType: 0 opens
 * the editor, 1 needs a finished, unskipped ad, and 2 or 4 open a subscription dialog. goToEdit
 * packs the details into a VideoDetailModel and starts FuseFaceEditActivity.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.FragmentFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailFragmentVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GlideImageLoader
import unnamed.Logger
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.isNotNullOrEmpty

/**
 * Keeps detail, ad controller and ad progress as mutable fields shared by the view callbacks, the
 * ad callbacks and the coroutines on lifecycleScope.
 */
class FuseFaceDetailFragment : BaseVBFragment<FragmentFuseFaceDetailBinding, FuseFaceDetailFragmentVM>() {

    /**
     * Set only by setTemplateInfo when no detail object is supplied; initView passes it to
     * loadVideoDetail.
     */
    private var templateId: String? = null // 模板ID
    /**
     * Replaced on every videoDetailData emission and cleared in onDestroyView, so most reads
     * null-check it.
     */
    private var detail: VideoDetailResponse? = null // 模板详情
    private var primaryAnimator: AnimatorSet? = null
    private var secondaryAnimator: AnimatorSet? = null

    // 激励视频广告
    private var rewardAd: AdController? = null

    /**
     * Lets handleTemplateLock start the ad preload at most once per instance; the VIP branch
     * leaves it true, so a later refresh checks again.
     */
    private var firstAdPending = true
    /**
     * Written by the ad callbacks and read by the click handling; the skipped flag is kept apart
     * from the state value.
     */
    private var adState = AdStateHolder()

    /**
     * 模板来源
     */
    private var templateSource: Int = -1 // 模板来源

    /**
     * 分类名称
     */
    private var categoryName: String? = null

    /**
     * 模板顺序
     */
    private var templateIndex: Int = 0

    // Fragment  TAG
    private val logTag: String = StringDecoder.decode("", "")

    /**
     * The three argument keys must match those written in newInstance; the observers are
     * registered before the load below so its result is not missed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        templateSource = arguments?.getInt(StringDecoder.decode("", "")) ?: -1
        categoryName = arguments?.getString(StringDecoder.decode("", "")) ?: ""
        templateIndex = arguments?.getInt(StringDecoder.decode("", "")) ?: 0

        // 解析参数
        getViewModel().restoreState(arguments)
        // Each emission replaces the held detail and redraws the whole page.
        getViewModel().videoDetailData.observe(this) { videoDetail ->
            detail = videoDetail
            refreshUi()
        }
        // Flips the local isCollect on every emission whatever it carries, e.g. false becomes
        // true, which shows the collected toast text and icon.
        getViewModel().collectState.observe(this) {
            detail?.let { itDetail ->
                itDetail.isCollect = !itDetail.isCollect
                ToastUtils2.show(if (itDetail.isCollect) StringDecoder.decode("", "") else StringDecoder.decode("", ""), requireContext())
                EventBus.getInstance().post(EventMessage<Any>(10017))
                val collectIcon = if (itDetail.isCollect) com.quaronia.finevideo.R.mipmap.ic_detail_collected else com.quaronia.finevideo.R.mipmap.ic_detail_collect
                getViewBinding().ivCollect.setImageResource(collectIcon)
            }
        }

        // Detail is present only if setTemplateInfo supplied one before the view was built;
        // otherwise it is requested by templateId.
        if (detail != null) {
            refreshUi()
        } else {
            getViewModel().loadVideoDetail(templateId)
        }
        getViewBinding().ivCollect.setOnClickListener {
            detail?.let {
                // Sends 1 when the template is currently collected and 0 otherwise; the local
                // state only changes once collectState emits.
                getViewModel().collectVideo(it.videoTemplateId, if (it.isCollect) 1 else 0)
            }
            VideoEffectTracker.getCurrentTrackInfo()?.let { trackInfo ->
                VideoEffectTracker.trackEvent(
                    StringDecoder.decode("", ""),
                    trackInfo,
                    null
                )
            }
        }
        getViewBinding().btnSelectPic.setOnClickListener {
            VideoEffectTracker.getCurrentTrackInfo()?.let { trackInfo ->
                VideoEffectTracker.trackEvent(
                    StringDecoder.decode("", ""),
                    trackInfo
                )
            }
            onDownloadMaterialBtnClick()
        }
        getViewBinding().tvVipTips.setOnClickListener {
            // For VIP users the tap does nothing.
            if (!UserVipManager.isVip()) {
                VipActivity.start(
                    requireActivity(),
                    getString(com.quaronia.finevideo.R.string.title_upgrade_vip),
                    1009,
                    detail?.name,
                    fromPage = StringDecoder.decode("", "")
                )
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFuseFaceDetailBinding {
        return FragmentFuseFaceDetailBinding.inflate(inflater)
    }

    /**
     * Cancels animations and releases the ad controller before the view goes away, and drops
     * detail so a recreated view reloads or reuses what setTemplateInfo gave.
     */
    override fun onDestroyView() {
        primaryAnimator?.cancel()
        secondaryAnimator?.cancel()
        rewardAd?.destroy() // 安全释放原AdManager
        detail = null
        super.onDestroyView()
    }

    // 已有详情时直接使用，否则记下模板ID以便之后请求详情
    fun setTemplateInfo(templateId: String?, detail: VideoDetailResponse?) {
        // A supplied detail wins; the id is only kept when no detail is given and it is non-empty.
        if (detail != null) {
            this.detail = detail
        } else if (templateId.isNotNullOrEmpty()) {
            this.templateId = templateId
        }
    }

    /**
     * A missing lock type is treated as 2, the subscription case. The track info is replaced
     * before the event below is sent, so that event carries this template's data.
     */
    private fun refreshUi() {
        handleTemplateLock(detail?.templateLockType ?: 2)
        getViewBinding().ivHead.visibility = View.VISIBLE
        if (detail?.userAvatarUrl.isNotNullOrEmpty()) {
            GlideImageLoader.loadCircleWithPlaceholders(requireContext(), detail?.userAvatarUrl, getViewBinding().ivHead, com.quaronia.finevideo.R.mipmap.ic_mine_default_avatar, com.quaronia.finevideo.R.mipmap.ic_mine_default_avatar)
        } else {
            GlideImageLoader.loadResourceCircle(_mActivity, getViewBinding().ivHead)
        }
        // Falls back to the app name when the nickname is null or empty.
        getViewBinding().tvUsername.text = if (detail?.userNickname.isNotNullOrEmpty()) detail?.userNickname else getString(com.quaronia.finevideo.R.string.app_name)
        // 收藏状态
        getViewBinding().ivCollect.setImageResource(if (detail?.isCollect == true) com.quaronia.finevideo.R.mipmap.ic_detail_collected else com.quaronia.finevideo.R.mipmap.ic_detail_collect
        )

        GlideImageLoader.loadWebpOrUrl(
            requireContext(),
            0,
            detail?.coverUrl,
            detail?.coverGifUrl,
            getViewBinding().ivCover
        )

        // 初始化追踪数据
        VideoEffectTracker.setCurrentTrackInfo(
            VideoEffectTrackInfo(
                detail?.templateLockType ?: 2,
                StringDecoder.decode("", ""),
                categoryName.toString(),
                detail?.name.toString(),
                "$categoryName-${detail?.name}",
                detail?.id.toString()
            )
        )

        VideoEffectTracker.getCurrentTrackInfo()?.let { trackInfo ->
            VideoEffectTracker.trackEvent(
                StringDecoder.decode("", ""),
                trackInfo
            )
        }
    }

    /**
     * Only lock type 1 needs work here; every other type is handled on click.
     */
    private fun handleTemplateLock(templateType: Int) {
        //vip跳过解锁逻辑
        if (templateType == 1 && firstAdPending) {
            if (UserVipManager.isVip()) {
                trackAdEvent(StringDecoder.decode("", ""))
                return
            }
            // Cleared only for non-VIP users, just before the preload, so the ad is not reloaded
            // on each refresh.
            firstAdPending = false
            getViewBinding().btnSelectPic.text = StringDecoder.decode("", "")
            loadRewardAd()
        }
    }

    /**
     * Destroys any earlier controller before building a new one, so reloads after a skip or
     * failure never leave two live ads. The state goes PREPARING, then LOADING before load, and
     * the callbacks move it on from there.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()
        trackAdEvent(StringDecoder.decode("", ""))
        adState.setState(AdState.PREPARING)
        val config = AdRequestConfig()
        // The ad scene depends on whether the video type is 2 or 3.
        if (isSpecialVideoType()) {
            config.setAdScene(StringDecoder.decode("", ""))
        } else {
            config.setAdScene(StringDecoder.decode("", ""))
        }
        rewardAd = AdController(
            context, AdRequest(AdProductIdConst.getRewardVideoId()), config, object : AdCallback {
                // Treated like onVideoFinished: marks the video as played and removes both tips.
                override fun onRewardFinished() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    adState.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                // Closing is the only ad callback that goes on toward the editor, through
                // checkAdThenEdit.
                override fun onAdClosed() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    adState.setState(AdState.CLOSED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    checkAdThenEdit()
                }

                override fun onAdFailed(msg: String?) {
                    trackAdEvent(StringDecoder.decode("", ""), msg)
                    Logger.d(logTag, StringDecoder.decode("", "") + msg)
                    adState.setState(AdState.LOAD_FAILED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }

                // Only this state lets showRewardAd display the ad at once.
                override fun onAdLoaded() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    adState.setState(AdState.LOADED)
                }

                // Recorded as a flag rather than a state, so it is still seen after later moves to
                // VIDEO_FINISHED or CLOSED.
                override fun onSkippedVideo() {
                    adState.setSkipped(true)
                    Logger.d(logTag, StringDecoder.decode("", ""))
                }

                override fun onAdShowFailed() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    ToastUtils.showShort(StringDecoder.decode("", ""))
                    adState.setState(AdState.SHOW_FAILED)
                }

                // Called without true, so the side tip stays until a later call hides it and the
                // centre tip hides itself after 2.5 seconds.
                override fun onAdShowed() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    adState.setState(AdState.SHOWED)
                    setAdShowSideTipView()
                    setAdShowCenterTipView()
                }

                override fun onVideoFinished() {
                    Logger.d(logTag, StringDecoder.decode("", ""))
                    adState.setState(AdState.VIDEO_FINISHED)
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    // 已看完
                }

                // Unlike onAdFailed, this leaves adState unchanged and only tracks the code and
                // message.
                override fun onAdError(error: AdError?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${error?.getCode()}${StringDecoder.decode("", "")}${error?.getMessage()}"
                    )
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }
            }
        )
        adState.setState(AdState.LOADING)
        rewardAd?.load()
    }

    /**
     * Blocks only when the reward is unverified and the ad was skipped. For example, verified
     * gives the editor, and unverified but not skipped also gives the editor. Unverified and
     * skipped shows a toast and reloads the ad.
     */
    private fun checkAdThenEdit() {
        val fuseNotifyType = rewardAd?.getRewardInfo()
        val showed = rewardAd != null && fuseNotifyType != null && fuseNotifyType.isRewardVerified()

        // 未拿到奖励且跳过了广告时不允许使用，重新加载广告
        if (!showed && adState.isSkipped()) {
            ToastUtils2.show(
                getString(com.quaronia.finevideo.R.string.ad_has_not_watch_finished_cannot_use),
                requireContext()
            )
            loadRewardAd()
            return
        }
        goToEdit()
    }


    private fun goToEdit() {
        // Shadows the field with a non-null local and returns silently when no details are loaded.
        val detail = detail ?: return
        val videoTemplateId = detail?.videoTemplateId
        val basicVJsonUrl = detail?.configJsonUrl
        val uiJsonId = detail?.uiJsonUrl
        val templaeExtraUrlJson = detail?.extraJsonUrl
        val id = detail?.videoTemplateId
        val templateName = detail?.name
        // 3 when the video type is 2 or 3, else 1.
        val comparisonType = getTemplateType()
        val templateDesc = detail?.description.orEmpty()
        val templateTabCategory = templateSource
        val coverUrl = detail?.coverUrl
        val coverUrlShort = detail?.coverUrlShort
        val coverGifUrl = detail?.coverGifUrl
        val sharePath = detail?.sharePath
        val videoUrl = detail?.originalId
        val templateTag = categoryName
        val templateLockType = detail!!.templateLockType
        val forwardNum = templateIndex
        val replaceSeconds = detail!!.replaceSeconds
        val captureYCoordinate = detail!!.captureYCoordinate
        val picNums = detail!!.picNums
        val textNums = detail!!.textNums
        // True only when backgroundPicMode is 0; any other value, including null, gives false.
        val isImageResizable =
            (if (detail?.backgroundPicMode == 0) true else false)
        val videoDetailModel = VideoDetailModel(
            id,
            templateName,
            comparisonType,
            templateDesc,
            templateTabCategory.toString(),
            coverUrl,
            coverUrlShort,
            coverGifUrl,
            "",
            sharePath,
            videoUrl,
            templateTag, // 样式名称
            "",
            "",
            templateLockType,
            forwardNum,
            0L,
            replaceSeconds,
            captureYCoordinate,
            picNums,
            textNums,
            isImageResizable,
            -1,
            detail!!.vipTryTimes
        )
        // These fields are set after construction; a null videoType becomes 3.
        with(videoDetailModel) {
            this.configJsonUrl = basicVJsonUrl
            this.uiJsonUrl = uiJsonId
            this.extraJsonUrl = templaeExtraUrlJson
            this.videoType = detail?.videoType ?: 3
        }
        // All four identifiers must be non-empty to open the editor; otherwise only a failure
        // toast appears.
        if (videoTemplateId.isNotNullOrEmpty() && basicVJsonUrl.isNotNullOrEmpty() && uiJsonId.isNotNullOrEmpty() && templaeExtraUrlJson.isNotNullOrEmpty()) {
            // The editor starts only from the granted callback; a denial does nothing.
            PermissionHelper.request(
                requireActivity(),
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                {
                    FuseFaceEditActivity.start(requireContext(), videoDetailModel)
                },
                { },
                true
            )
        } else {
            ToastUtils2.showToast(getString(com.quaronia.finevideo.R.string.toast_get_template_detail_faild), context)
        }
    }



    /**
     * Turns the callback-based permission request into a suspend call that resumes with true on
     * grant and false on denial; if neither callback runs, the coroutine stays suspended until
     * lifecycleScope is cancelled.
     */
    private suspend fun checkPermission() = suspendCoroutine<Boolean> { cont ->
        PermissionHelper.request(
            requireActivity(),
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            {
                cont.resume(true)
            },
            {
                cont.resume(false)
            },
            true
        )
    }

    /**
     * Uses the current track info, whose fields are null before refreshUi has first set it.
     */
    private fun trackAdEvent(event: String, msg: String? = null) {
        VideoEffectTracker.trackAdEvent(
            event,
            VideoEffectTracker.getCurrentTrackInfo()?.templateType,
            VideoEffectTracker.getCurrentTrackInfo()?.template,
            AdProductIdConst.getRewardVideoId(),
            msg
        )
    }

    private fun getTemplateType(): Int {
        return if (isSpecialVideoType()) 3 else 1
    }

    /**
     * False when detail is null.
     */
    private fun isSpecialVideoType(): Boolean {
        return (detail?.videoType == 2 || detail?.videoType == 3)
    }

    /**
     * The tag is built from the class name plus a fixed suffix, so a dismiss from any call matches
     * the tip shown by another. The coroutine runs on lifecycleScope, so the timed dismiss is
     * dropped if the fragment is destroyed first.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@FuseFaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                TipViewManager.dismiss(tag)
            } else {
                val params = TipViewFactory.createLayoutParams(requireContext())
                val tipView = TipViewFactory.createTipView(LayoutInflater.from(ActivityUtils.getTopActivity()))
                TipViewManager.show(tag, tipView, params)
                // 提示展示一段时间后自动移除
                delay(2500)
                TipViewManager.dismiss(tag)
            }
        }
    }

    /**
     * Unlike the centre tip, the side tip has no timer and is removed only by a later call with
     * true.
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val tag = this@FuseFaceDetailFragment.javaClass.simpleName + StringDecoder.decode("", "")
            if (isAdClosed) {
                TipViewManager.dismiss(tag)
            } else {
                TipViewManager.showSideTip(StringDecoder.decode("", ""), tag)
            }
        }
    }

    /**
     * Order matters: permission first, then VIP, then lock type. A null lock type or any value
     * other than 0, 1, 2 or 4 matches no branch, so the click does nothing.
     */
    private fun onDownloadMaterialBtnClick() {
        lifecycleScope.launch {
            if (!checkPermission()) {
                return@launch
            }
            if (UserVipManager.isVip()) {
                goToEdit()
                return@launch
            }
            when (detail?.templateLockType) {
                0 -> goToEdit()
                1 -> {
                    Logger.d(
                        logTag,
                        StringDecoder.decode("", "") + adState.isPlayFinished() + StringDecoder.decode("", "") + adState.isSkipped()
                    )
                    // For example, finished true and skipped false opens the editor; a skip, or
                    // any unfinished state, shows the ad again.
                    if (adState.isPlayFinished() && !adState.isSkipped()) {
                        goToEdit()
                    } else {
                        showRewardAd()
                    }
                }

                2, 4 -> showSubscribeVipDialog()
            }
        }
    }

    /**
     * LOADED shows the ad and LOADING asks the user to wait. Every other state, such as PREPARING,
     * a failure, SHOWED, CLOSED or VIDEO_FINISHED, starts a fresh load.
     */
    private fun showRewardAd() {
        rewardAd?.prepareShow()
        when {
            adState.getState() == AdState.LOADED -> {
                rewardAd?.show(requireActivity())
                Logger.d(logTag, StringDecoder.decode("", ""))
            }

            adState.getState() == AdState.LOADING -> {
                ToastUtils.showShort(
                    getString(com.quaronia.finevideo.R.string.loading_plz_wait)
                )
            }

            else -> {
                ToastUtils.showShort(
                    getString(com.quaronia.finevideo.R.string.ad_load_failed_reloading_plz_wait)
                )
                loadRewardAd()
            }
        }
    }

    private fun showSubscribeVipDialog() {
        // A null lock type becomes 0, and the fromPage value is set only for type 2.
        val templateType = detail?.templateLockType ?: 0
        val fromPage = if (templateType == 2) StringDecoder.decode("", "") else ""
        VipSubscribePlanDialog.newInstance(templateType, VideoEffectTracker.getCurrentTrackInfo(), fromPage, StringDecoder.decode("", ""), {
            // Confirm tracks the event, then opens login when hasVipAccess(true) is false; closing
            // the dialog still opens the editor.
            if (it.isConfirmClicked()) {
                VideoEffectTracker.getCurrentTrackInfo()
                    ?.let { trackInfo ->
                        VideoEffectTracker.trackEvent(
                            StringDecoder.decode("", ""),
                            trackInfo
                        )
                    }
                if (!UserVipManager.hasVipAccess(true)) {
                    LoginActivity.start(this@FuseFaceDetailFragment)
                }
            } else if (it.isCloseClicked()) {
                goToEdit()
                VideoEffectTracker.getCurrentTrackInfo()
                    ?.let { trackInfo ->
                        VideoEffectTracker.trackEvent(
                            StringDecoder.decode("", ""),
                            trackInfo
                        )
                    }
            }

        }, entrySource = 10.toString()).show(childFragmentManager, StringDecoder.decode("", ""))
    }

    companion object {
        /**
         * Only the category, source and index go into the arguments; the template id or detail
         * must still be supplied through setTemplateInfo.
         */
        fun newInstance(categoryName: String?, templateSource: Int, templateIndex: Int): FuseFaceDetailFragment {
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("", ""), templateSource)
            bundle.putString(StringDecoder.decode("", ""), categoryName)
            bundle.putInt(StringDecoder.decode("", ""), templateIndex)
            val fragment = FuseFaceDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
