/*
 * Builds the play-ways tab: a banner carousel, a grid of option tiles, an upgrade-to-VIP button
 * and a native feed ad, filled from the view model's home info. All setup runs once in
 * onFirstUserVisible, where the home-info observer refreshes the banner and tiles, reloads the ad
 * and ends any pull-to-refresh. Banner and tile clicks both lead to navigation: some branches open
 * a detail or preview screen directly, others post event 10034 carrying a TabRedirectInfo so
 * another part of the app can switch tabs. handleAction is shared by tile taps and type-10
 * banners, and most branches end by reporting a click through VideoEffectTracker.
 */
package com.quaronia.finevideo.module.main.play_ways

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWaysBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysBannerAdapter
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysOptionAdapter
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.vm.PlayWaysVM
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdErrorInfo
import unnamed.AdPositionRequest
import unnamed.AdRequestConfig
import unnamed.EventDispatcher
import unnamed.EventMessage
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ChannelConfig
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.TabRedirectInfo

/**
 * Implements three listener interfaces so the VIP button, the banner adapter and the option
 * adapter all call back into this fragment.
 */
class PlayWaysFragment : BaseVBFragment<FragmentPlayWaysBinding, PlayWaysVM>(), View.OnClickListener,
    PlayWaysOptionAdapter.OptionClickListener, PlayWaysBannerAdapter.BannerClickListener {
    /**
     * Holds the current feed ad; it is replaced on every home-info emission and destroyed in
     * onDestroy.
     */
    private var adManager: AdController? = null

    private val bannerAdapter: PlayWaysBannerAdapter by lazy {
        PlayWaysBannerAdapter(this)
    }

    /**
     * Starts with an empty list; tiles appear only after home info delivers a non-empty
     * faceIconList.
     */
    private val optionAdapter: PlayWaysOptionAdapter by lazy {
        PlayWaysOptionAdapter(ArrayList(), this)
    }

    /**
     * Observers registered here use this fragment as lifecycle owner, so they stop delivering once
     * it is destroyed.
     */
    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        binding.bvpPlayWaysBanner.apply {
            // Gives the banner view the fragment lifecycle so it can react to lifecycle events
            // itself.
            setLifecycleRegistry(lifecycle)
            setIndicatorSliderWidth(SizeUtils.dp2px(4F), SizeUtils.dp2px(10F))
            setIndicatorSliderGap(SizeUtils.dp2px(4F))
            setIndicatorMargin(0, 0, 0, SizeUtils.dp2px(32F))
            setIndicatorVisibility(0)
            setAdapter(bannerAdapter)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // getOrNull guards a position outside the data list, and non-Banner items are
                    // skipped; exposure is reported on every selection, so swiping back to a page
                    // reports it again.
                    val banner = binding.bvpPlayWaysBanner.data.getOrNull(position)
                    if (banner is Banner) {
                        reportBannerExposure(banner.adName)
                    }
                }
            })
            create()
        }
        binding.rvPlayWaysOptions.adapter = optionAdapter
        binding.rvPlayWaysOptions.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every tile gets 13dp on its right and top, including the last column, and none
                // on the left or bottom.
                outRect.right = SizeUtils.dp2px(13F)
                outRect.top = SizeUtils.dp2px(13F)
            }
        })
        binding.lavUpdateVip.apply {
            setOnClickListener(this@PlayWaysFragment)
            // Initial visibility from the VIP flag; the check further down can still hide it or
            // keep it in sync.
            visibility = if (UserVipManager.isVipActive()) View.GONE else View.VISIBLE
        }
        binding.ivBtnMine.setOnClickListener {
            val intent = Intent()
            hostActivity?.run {
                intent.setClass(this, MineActivity::class.java)
                startActivity(intent)
            }
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        // A pull only calls getHomeInfo; the spinner is stopped by the homeInfo observer, not
        // here.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getHomeInfo()
        }
        // A null or empty list leaves the previous banner or tiles on screen, but the ad reload
        // and finishRefresh run on every emission, so the refresh indicator stops whenever any
        // result arrives.
        viewModel.homeInfo.observe(this) {
            if (it?.bannerList?.isNotEmpty() == true) {
                binding.bvpPlayWaysBanner.refreshData(it.bannerList)
            }
            if (it?.faceIconList?.isNotEmpty() == true) {
                optionAdapter.setNewData(it.faceIconList)
            }
            loadFeedAd()
            binding.refreshLayout.finishRefresh()
        }
        // Only marks tab 4 as seen in MainVM; it does not fetch home info.
        requestMainData()

        // Users who are not new subscribers never see the button, whatever the earlier VIP check
        // set; otherwise it tracks the live VIP flag and its animation is cancelled once the user
        // becomes VIP.
        if (!UserVipManager.isNewUserSubscription()) {
            binding.lavUpdateVip.visibility = View.GONE
        } else {
            UserVipManager.getVipLiveData().observe(this) {
                binding.lavUpdateVip.apply {
                    visibility = if (it) {
                        cancelAnimation()
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        }
        VideoEffectTracker.trackPageShow(StringDecoder.decode("", ""))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPlayWaysBinding {
        // Inflated without the container, so no parent layout params are applied to the root.
        return FragmentPlayWaysBinding.inflate(inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // Only the VIP button is routed here; any other view id is ignored.
        when (view?.id) {
            R.id.lav_update_vip -> {
                // Opens the VIP screen with request code 1009.
                VipActivity.start(
                    requireActivity(),
                    null,
                    1009,
                    source = StringDecoder.decode("", "")
                )
                val trackInfo = VideoEffectTracker.trackInfo
                // The event is only sent when the tracker already holds trackInfo.
                if (trackInfo != null) {
                    VideoEffectTracker.trackEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        trackInfo
                    )
                }
                reportOptionClick(StringDecoder.decode("", ""))
            }
        }
    }

    override fun onBannerClick(banner: Banner) {
        // Banners with no redirect URL do nothing; redirectType then picks the branch, and types
        // not listed below are ignored.
        if (StringUtils2.isEmpty(banner.redirectUrl)) {
            return
        }
        when (banner.redirectType) {
            1 -> {
                // An unparsable redirect drops the click. Posts tab 2 with a second field of 0
                // when there is no classifyId and -1 when there is one, e.g. classifyId "7" gives
                // TabRedirectInfo(2, -1, "7").
                val template = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                val operationModel = TabRedirectInfo(
                    2,
                    if (template.classifyId.isNullOrEmpty()) 0 else -1,
                    template.classifyId
                )
                EventDispatcher.getInstance().post(EventMessage(10034, operationModel))
            }

            2 -> {
                val template = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                // Gives up only when there is no template id, no classify id and templateType is
                // null or not positive; a null type counts as 0 here.
                if (StringUtils2.isEmpty(template.templateId) && StringUtils2.isEmpty(template.classifyId) && (template.templateType
                        ?: 0) <= 0
                ) {
                    return
                }
                // Type 2 opens the face detail screen, type 3 image matting, and any other type,
                // including null, the video detail screen.
                when (template.templateType) {
                    2 -> {
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            StringDecoder.decode("", "") + banner.adName,
                            ArrayList(listOfNotNull(template.templateId))
                        )
                    }

                    3 -> {
                        ImageMattingDetailActivity.start(
                            requireActivity(),
                            StringDecoder.decode("", "") + banner.adName + StringDecoder.decode("", ""),
                            template.templateId
                        )
                    }

                    else -> {
                        val arguments = Intent()
                        // The video screen receives a one-item template list holding only the id,
                        // with an empty name; a null id becomes an empty string.
                        val templateNode = VideoTemplateItem()
                        templateNode.templateId = template.templateId.orEmpty()
                        templateNode.templateName = ""
                        arguments.putExtra(
                            StringDecoder.decode("", ""),
                            arrayListOf(templateNode)
                        )
                        arguments.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "") + banner.adName)
                        arguments.putExtra(StringDecoder.decode("", ""), 0)
                        arguments.putExtra(StringDecoder.decode("", ""), 0)
                        // If the fragment has no host activity the prepared intent is simply not
                        // started.
                        hostActivity?.run {
                            arguments.setClass(this, VideoDetailActivity::class.java)
                            startActivity(arguments)
                        }
                    }
                }
            }

            4 -> {
                val arguments = Intent()
                // Unlike other types, the raw redirect URL itself is passed to the category
                // screen.
                arguments.putExtra(StringDecoder.decode("", ""), banner.redirectUrl)
                arguments.putExtra(StringDecoder.decode("", ""), true)
                hostActivity?.run {
                    arguments.setClass(this, VideoCategoryActivity::class.java)
                    startActivity(arguments)
                }
                reportOptionClick(banner.adName)
            }

            10 -> {
                var confirmId: String? = banner.id
                var confirmType = 0
                // The redirect URL is parsed as JSON holding an int type and a string id; invalid
                // JSON or a missing key throws and the click is dropped.
                try {
                    JSONObject(banner.redirectUrl).run {
                        confirmType = getInt(StringDecoder.decode("", ""))
                        val originId = getString(StringDecoder.decode("", ""))
                        if (StringUtils2.isNotEmpty(originId)) {
                            // The banner's own id is kept unless the JSON supplies a non-empty
                            // one.
                            confirmId = originId
                        }
                    }
                } catch (e: Exception) {
                    return
                }
                handleAction(confirmType, banner.lockType, confirmId, banner.redirectJson)
            }

            12 -> {
                val template = viewModel.parseRedirectInfo(banner.redirectUrl) ?: return
                // Same as type 1, except the target tab comes from the template's tabid,
                // defaulting to 2 when absent.
                val operationModel = TabRedirectInfo(
                    template.tabid ?: 2,
                    if (template.classifyId.isNullOrEmpty()) 0 else -1,
                    template.classifyId
                )
                EventDispatcher.getInstance().post(EventMessage(10034, operationModel))
            }
        }
    }

    override fun onItemClicked(item: FaceIcon) {
        handleAction(item.actionType, item.lockType, item.id, item.redirectJson)
    }

    /**
     * confirmType picks the destination and pro is only used by the preview screens; unknown types
     * do nothing.
     */
    fun handleAction(confirmType: Int, pro: Int, originId: String? = null, JSONStr: String? = null) {
        when (confirmType) {
            1, 2, 4 -> {
                AIEffectPreviewActivity.start(requireContext(), confirmType, pro)
                reportOptionClick(AIEffectCommonViewModel.getActionTitle(confirmType))
            }

            3, 6, 10 -> {
                // Type 10 takes the id from the JSON payload with tool type 2, while 3 and 6 use
                // originId with tool type 3, e.g. type 6 with originId "abc" posts
                // TabRedirectInfo(2, 3, "abc").
                val itemId = if (confirmType == 10) {
                    viewModel.parseRedirectId(JSONStr)
                } else {
                    originId
                }
                val toolType = if (confirmType == 10) {
                    2
                } else {
                    3
                }
                val operationModel = TabRedirectInfo(2, toolType, itemId)
                EventDispatcher.getInstance().post(EventMessage(10034, operationModel))
                val tag = AIEffectCommonViewModel.getActionTitle(confirmType)
                // For type 10 the reported label depends on whether a JSON payload was given;
                // other types report their action title.
                reportOptionClick(
                    if (confirmType == 10) {
                        if (StringUtils2.isNotEmpty(JSONStr)) {
                            StringDecoder.decode("", "")
                        } else {
                            StringDecoder.decode("", "")
                        }
                    } else {
                        tag
                    }
                )
            }

            5 -> {
                val id = viewModel.parseRedirectId(JSONStr)
                // An id from the JSON payload wins, falling back to originId when empty; either
                // way tab 2 with tool type 1 is posted.
                val itemId = if (StringUtils2.isNotEmpty(id)) {
                    id
                } else {
                    originId
                }
                val operationModel = TabRedirectInfo(2, 1, itemId)
                EventDispatcher.getInstance().post(EventMessage(10034, operationModel))
                reportOptionClick(AIEffectCommonViewModel.getActionTitle(confirmType))
            }

            7 -> {
                AIEffectHairStyleGuideActivity.start(requireActivity())
                reportOptionClick(StringDecoder.decode("", ""))
            }

            8 -> {
                // On the special channel this opens the preview screen for action 2; elsewhere it
                // posts a tab redirect the same way type 5 does.
                if (ChannelConfig.isSpecialChannel()) {
                    AIEffectPreviewActivity.start(
                        requireContext(),
                        2,
                        if (!ChannelConfig.isSpecialChannel()) {
                            2
                        } else {
                            0
                        }
                    )
                    reportOptionClick(StringDecoder.decode("", ""))
                } else {
                    val id = viewModel.parseRedirectId(JSONStr)
                    val itemId = if (StringUtils2.isNotEmpty(id)) {
                        id
                    } else {
                        originId
                    }
                    val operationModel = TabRedirectInfo(2, 1, itemId)
                    EventDispatcher.getInstance().post(EventMessage(10034, operationModel))
                    reportOptionClick(StringDecoder.decode("", ""))
                }
            }

            11 -> {
                // The JSON value is preferred and originId is the fallback; a null originId
                // becomes an empty string, so the detail screen always receives a non-null string.
                val id = originId ?: ""
                val audioUrl = viewModel.parseRedirectId(JSONStr)
                val audioPath = if (StringUtils2.isNotEmpty(audioUrl)) {
                    audioUrl
                } else {
                    id
                }
                BabyPredictDetailActivity.launch(requireContext(), audioPath)
                reportOptionClick(StringDecoder.decode("", ""))
            }

            12 -> {
                // Switches to tab 14 with no sub-type or id.
                val data = TabRedirectInfo(14, 0, null)
                EventDispatcher.getInstance().post(EventMessage(10034, data))
                reportOptionClick(StringDecoder.decode("", ""))
            }
        }
    }

    private fun requestMainData() {
        getActivityViewModel(MainVM::class.java).markTabSeen(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last ad controller, which would otherwise outlive the fragment.
        adManager?.destroy()
    }

    private fun loadFeedAd() {
        // The previous controller is destroyed first so only one ad is alive at a time; this runs
        // on every home-info emission, so each refresh loads a fresh ad.
        adManager?.destroy()
        val adRequestConfig = AdRequestConfig()
        adRequestConfig.setAdContainer(binding.flAdContainer)
        // The callbacks below read the adManager field, which already points to this new
        // controller when load runs.
        adManager = AdController(
            requireContext(),
            AdPositionRequest(AdProductIdConst.PLAY_WAYS_NATIVE.productId),
            adRequestConfig,
            object : AdCallback {
                override fun onAdLoaded() {
                    // Old ad views are cleared before show fills the container again.
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.VISIBLE
                    adManager?.show(requireActivity())
                }

                override fun onAdFailed(adType: String?) {
                    // A failed or errored load hides the container so no empty space is left.
                    trackAdEvent(StringDecoder.decode("", ""), adType)
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdError(adError: AdErrorInfo?) {
                    trackAdEvent(
                        StringDecoder.decode("", ""),
                        "${StringDecoder.decode("", "")}${adError?.code}${StringDecoder.decode("", "")}${adError?.message}"
                    )
                    binding.flAdContainer.visibility = View.GONE
                }

                override fun onAdClosed() {
                    // Closing the ad empties and hides the container; a new ad appears only on the
                    // next home-info emission.
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = View.GONE
                }

            }
        )
        adManager?.prepare()
        adManager?.load()
    }

    /**
     * Template type and template come from the shared tracker state and may be null when no
     * template has been tracked.
     */
    private fun trackAdEvent(eventName: String, failedMsg: String? = null) {
        VideoEffectTracker.trackAd(
            eventName,
            VideoEffectTracker.trackInfo?.templateType,
            VideoEffectTracker.trackInfo?.template,
            AdProductIdConst.PLAY_WAYS_NATIVE.productId,
            failedMsg
        )
    }

    private fun reportBannerExposure(bannerName: String?) {
        // The banner name is appended to a fixed prefix; a null name is appended as the text
        // "null".
        VideoEffectTracker.trackExposure(StringDecoder.decode("", "") + bannerName)
    }

    private fun reportOptionClick(optionName: String?) {
        // Same prefix-plus-name scheme as exposure, used by every click report in this fragment.
        VideoEffectTracker.trackClick(StringDecoder.decode("", "") + optionName)
    }

    companion object {
        /**
         * Arguments are an empty bundle, so the fragment needs no parameters.
         */
        fun newInstance(): PlayWaysFragment {
            val args = Bundle()
            val fragment = PlayWaysFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
