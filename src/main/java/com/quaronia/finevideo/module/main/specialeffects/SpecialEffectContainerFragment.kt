/*
 * Drives a special-effects screen made of a pull-to-refresh header with a sign-in entrance, a
 * horizontal strip of topic banners, and a tab bar over a ViewPager holding one or three child
 * pages depending on the channel. Banner taps and AI actions go through onTopicClick and
 * jumpByRedirectType, which either start an activity or post a code 10034 EventBus message
 * carrying a TabEvent, and usually record a tracking event. Tab state flows both ways: user tab
 * selection calls selectChildPage, which stores the index in the view model and switches the
 * banner list, while selectedTabLiveData selects tabs from the view model side. initView must
 * build the pager before the tabs, register observers before fetching data, and keep the EventBus
 * subscription that onDestroy disposes.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectContainerBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.ChannelConfig
import unnamed.SchedulerTransformer
import unnamed.ScreenUtils
import unnamed.SignManager
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TabEvent
import unnamed.VideoEffectTracker
import unnamed.DensityUtil

/**
 * Implements the topic click callback so the banner adapter can hand the tapped
 * SpecialEffectTopBannerConfig back to onTopicClick.
 */
class SpecialEffectContainerFragment :
    BaseVBFragment<FragmentSpecialEffectContainerBinding, SpecialEffectContainerVM>(),
    SpecialEffectsTopicAdapter.OnTopicClickListener {

    /**
     * Assigned only in setupChildPager; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var childPagerAdapter: FragmentPagerAdapter
    /**
     * Created empty on first use with this fragment as click listener; items arrive later through
     * updateTopicList when the banner LiveData emits.
     */
    private val topicAdapter: SpecialEffectsTopicAdapter by lazy {
        SpecialEffectsTopicAdapter(mutableListOf(), this)
    }
    /**
     * Holds the EventBus subscription made in initView so that onDestroy can dispose it.
     */
    private var eventDisposable: Disposable? = null

    /**
     * A null or empty list only hides the strip and leaves the adapter's old items in place; a
     * non-empty list shows the strip and replaces all items.
     */
    private fun updateTopicList(items: List<SpecialEffectTopBannerConfig>?) {
        if (items.isNullOrEmpty()) {
            getBinding().rvSpecialEffectsTopic.isVisible = false
            return
        }
        getBinding().rvSpecialEffectsTopic.isVisible = true
        topicAdapter.setNewData(items)
    }

    /**
     * Dispatches on the banner's redirectType, and a blank redirectUrl stops every branch. Types
     * 1, 2, 10 and 12 parse redirectUrl with getRedirectInfo and stop silently when it returns
     * null, while type 4 passes the raw URL on. Any other redirectType does nothing.
     */
    override fun onTopicClick(config: SpecialEffectTopBannerConfig) {
        if (StringUtils2.isEmpty(config.redirectUrl)) return
        when (config.redirectType) {
            1 -> {
                val redirectInfo =
                    getViewModel().getRedirectInfo(config.redirectUrl) ?: return
                // A non-empty classifyId gives position -1, and a null or empty one gives 0; for
                // example classifyId "abc" posts -1.
                val classifyPosition =
                    if (redirectInfo.classifyId?.isNotEmpty() == true) -1 else 0

                // Tab type is fixed at 2 here, unlike type 12 below, which reads it from the
                // redirect info.
                EventBus.getDefault().post(
                    EventMessage(
                        10034,
                        TabEvent(
                            2,
                            classifyPosition,
                            redirectInfo.classifyId
                        )
                    )
                )
            }

            2 -> {
                val redirectInfo =
                    getViewModel().getRedirectInfo(config.redirectUrl) ?: return
                // Stops only when all three are missing: no template id, no classify id, and
                // templateType null or at most 0. For example templateType 5 with no ids still
                // proceeds to the video detail path.
                if (
                    StringUtils2.isEmpty(redirectInfo.templateId)
                    && StringUtils2.isEmpty(redirectInfo.classifyId)
                    && (redirectInfo.templateType ?: 0) <= 0
                ) {
                    return
                }

                // templateType 2 and 3 open their own detail activities and return; any other
                // value, including null, falls through to the video detail screen.
                when (redirectInfo.templateType) {
                    2 -> {
                        FaceDetailActivity.start(
                            requireActivity(),
                            0,
                            StringDecoder.decode("", "") + config.adName,
                            ArrayList(listOfNotNull(redirectInfo.templateId))
                        )
                        return
                    }

                    3 -> {
                        ImageMattingDetailActivity.start(
                            requireActivity(),
                            StringDecoder.decode("", "") + config.adName + StringDecoder.decode("", ""),
                            redirectInfo.templateId
                        )
                        return
                    }
                }


                // Builds a one-item template list carrying only the id; a null templateId becomes
                // an empty string and the name is left empty.
                val videoTemplateItem = VideoTemplateItem()
                videoTemplateItem.templateId = redirectInfo.templateId.orEmpty()
                videoTemplateItem.templateName = ""

                val intent = Intent()
                intent.putExtra(
                    StringDecoder.decode("", ""),
                    arrayListOf<VideoTemplateItem>(videoTemplateItem)
                )
                intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", "") + config.adName)
                intent.putExtra(StringDecoder.decode("", ""), 0)
                intent.putExtra(StringDecoder.decode("", ""), 0)

                // getHostActivity can return null, in which case no activity is started and
                // nothing else happens.
                getHostActivity()?.let {
                    intent.setClass(it, VideoDetailActivity::class.java)
                    it.startActivity(intent)
                }
            }

            // Among onTopicClick's own branches only this one calls reportEvent directly, and it
            // uses the banner's adName as the title.
            4 -> {
                val intent = Intent()
                intent.putExtra(StringDecoder.decode("", ""), config.redirectUrl)
                intent.putExtra(StringDecoder.decode("", ""), true)

                getHostActivity()?.let {
                    intent.setClass(it, VideoCategoryActivity::class.java)
                    it.startActivity(intent)
                }
                reportEvent(config.adName)
            }
            // Same as type 1 except the tab type comes from redirectInfo.tabid, falling back to 2
            // when it is null.
            12 -> {
                val redirectInfo =
                    getViewModel().getRedirectInfo(config.redirectUrl) ?: return
                val classifyPosition =
                    if (redirectInfo.classifyId?.isNotEmpty() == true) -1 else 0

                EventBus.getDefault().post(
                    EventMessage(
                        10034,
                        TabEvent(
                            redirectInfo.tabid ?: 2,
                            classifyPosition,
                            redirectInfo.classifyId
                        )
                    )
                )
            }

            // A missing actionType aborts. Otherwise the banner's lockType and the classify id
            // (null becomes empty) go to jumpByRedirectType, which does its own tracking.
            10 -> {
                val redirectInfo =
                    getViewModel().getRedirectInfo(config.redirectUrl) ?: return
                val actionType =
                    redirectInfo.actionType ?: return
                jumpByRedirectType(
                    actionType,
                    config.lockType,
                    redirectInfo.classifyId.orEmpty()
                )
            }
        }
    }

    /**
     * Plain factory with no arguments; the fragment takes no Bundle state.
     */
    companion object {
        fun newInstance(): SpecialEffectContainerFragment = SpecialEffectContainerFragment()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Keeps the collapsed header at least the status bar height plus 5dp tall so its content
        // stays below the status bar.
        getBinding().collapsingToolbarLayout.minimumHeight = ScreenUtils.statusBarHeight() + ScreenUtils.dp(5f)

        getBinding().refreshLayout.setEnableRefresh(true)
        getBinding().refreshLayout.setEnableLoadMore(false)
        // The refresh spinner is stopped only when a code 20019 message arrives in the EventBus
        // subscriber below, not by this listener.
        getBinding().refreshLayout.setOnRefreshListener {
            getViewModel().refreshTabIndexState()
        }
        // When the sign activity is closed, only the entrance is hidden; the click listener is
        // still attached.
        if (!SignManager.isActivityOpen()) {
            getBinding().lavEntranceSign.isVisible = false
        }
        getBinding().lavEntranceSign.setOnClickListener(View.OnClickListener {
            // A tap does nothing until a sign config has been cached.
            val config = SignManager.getCachedSignConfig()
            if (config != null) {
                SignDialog(
                    requireActivity(),
                    StringDecoder.decode("", ""),
                    config
                ).show()
            }
        })

        // setupChildPager must run before setupParentTabs because setupWithViewPager creates the
        // tabs from the pager adapter's titles. switchTopBannerConfigList(1) loads the banners for
        // page 0, matching the position-to-type mapping in selectChildPage.
        observeMainVM()
        setupTopicList()
        setupChildPager()
        getViewModel().switchTopBannerConfigList(1)
        setupParentTabs()

        // Types 1, 2 and 3 select tabs 0, 1 and 2, and other types are ignored. With a single
        // page, getTabAt returns null for indexes 1 and 2.
        getViewModel().selectedTabLiveData.observe(this) {
            when (it.type()) {
                1 -> getBinding().tabLayoutParent.selectTab(
                    getBinding().tabLayoutParent.getTabAt(0)
                )

                2 -> getBinding().tabLayoutParent.selectTab(
                    getBinding().tabLayoutParent.getTabAt(1)
                )

                3 -> getBinding().tabLayoutParent.selectTab(
                    getBinding().tabLayoutParent.getTabAt(2)
                )
            }
        }
        // The subscription lives until onDestroy, not onDestroyView, and every message of type
        // EventMessage passes through this when block.
        eventDisposable = EventBus.getDefault()
            .observe(EventMessage::class.java)
            .compose(SchedulerTransformer())
            .subscribe { msg ->
                when {
                    msg.code == 20019 -> {
                        getBinding().refreshLayout.finishRefresh()
                    }

                    // A 20021 message with no data is treated as a request; the reply posted below
                    // uses the same code with non-null data, so this branch never reacts to its
                    // own reply.
                    msg.code == 20021 && msg.data == null -> {
                        val items = getViewModel().topBannerConfigLiveData.value ?: return@subscribe
                        if (items.isEmpty()) return@subscribe
                        // The guide is offered only once: a stored flag skips it on later
                        // requests.
                        val guideShown = GuidePrefs.isShown(StringDecoder.decode("", ""), false)
                        if (guideShown) return@subscribe
                        // The spotlight rectangle uses fixed dp values (16dp from the left, 96dp
                        // from the top, 160 by 92dp), with the image taken from the first banner
                        // or empty when it has none.
                        val spotlightOffsets = SpecialEffectGuidePosition(
                            left = ScreenUtils.dp(16f),
                            top = ScreenUtils.dp(96f),
                            width = ScreenUtils.dp(160f),
                            height = ScreenUtils.dp(92f),
                            imageUrl = items.firstOrNull()?.picUrl.orEmpty()
                        )
                        // The reply is posted and the flag set only when the first banner's
                        // redirectUrl equals the expected value; otherwise the flag stays unset
                        // and a later request can try again.
                        if (items.firstOrNull()?.redirectUrl == StringDecoder.decode("", "")) {
                            EventBus.getDefault().post(EventMessage(20021, spotlightOffsets))
                            GuidePrefs.setShown(StringDecoder.decode("", ""), true)
                        }
                    }
                }
            }

        // Runs after all observers are registered so the first results are received.
        getViewModel().fetchAllTabListInfo()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        getBinding().lavEntranceSign.playAnimation()
    }

    /**
     * Public entry also used by onTopicClick for type 10. Action types 1, 2 and 4 open the preview
     * activity; 3, 5, 6, 10, 12 and 8 on non-special channels post a 10034 tab message; 7 and 11
     * open their own activities. Each handled branch reports a tracking event, and unlisted values
     * do nothing.
     */
    fun jumpByRedirectType(
        redirectType: Int,
        lockType: Int,
        classifyId: String
    ) {
        when (redirectType) {
            1, 2, 4 -> {
                AIEffectPreviewActivity.start(requireContext(), redirectType, lockType)
                val logName =
                    AIEffectCommonViewModel.getActionTitle(redirectType)
                reportEvent(logName)
            }

            3, 6, 10 -> {
                // Type 10 targets position 2, while types 3 and 6 target position 3, all within
                // tab type 2.
                val position =
                    if (redirectType == 10)
                        2
                    else
                        3


                EventBus.getDefault().post(
                    EventMessage(
                        10034,
                        TabEvent(2, position, classifyId)
                    )
                )
                // The log title comes from the action title, except for type 10, where it depends
                // on whether classifyId is blank.
                var logName = AIEffectCommonViewModel.getActionTitle(redirectType)
                if (redirectType == 10) {
                    logName =
                        if (StringUtils2.isBlank(classifyId)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                }

                reportEvent(logName)
            }

            // Type 5 always targets position 1 of tab type 2 and keeps the caller's classifyId.
            5 -> {
                EventBus.getDefault().post(
                    EventMessage(
                        10034,
                        TabEvent(
                            2,
                            1,
                            classifyId
                        )
                    )
                )

                reportEvent(AIEffectCommonViewModel.getActionTitle(redirectType))
            }

            // The branch depends on the channel: special channels open the preview activity with
            // action 2, and others post a position 1 tab message.
            8 -> {
                if (ChannelConfig.isSpecialChannel()) {
                    val startType = if (ChannelConfig.isSpecialChannel().not()) 2 else 0
                    AIEffectPreviewActivity.start(
                        requireContext(),
                        2,
                        startType
                    )
                    reportEvent(StringDecoder.decode("", ""))
                } else {
                    EventBus.getDefault().post(
                        EventMessage(
                            10034,
                            TabEvent(
                                2,
                                1,
                                classifyId
                            )
                        )
                    )
                    reportEvent(StringDecoder.decode("", ""))
                }
            }

            // classifyId is passed on as given, possibly empty.
            11 -> {
                BabyPredictDetailActivity.launch(
                    requireContext(),
                    classifyId
                )
                reportEvent(StringDecoder.decode("", ""))
            }
            7 -> {
                AIEffectHairStyleGuideActivity.start(requireActivity())
                reportEvent(StringDecoder.decode("", ""))
            }
            // Type 12 posts tab type 14 at position 0 with no classify id, so the classifyId
            // argument is not used here.
            12 -> {
                EventBus.getDefault().post(
                    EventMessage(
                        10034,
                        TabEvent(
                            14,
                            0,
                            null
                        )
                    )
                )

                reportEvent(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * setupWithViewPager also installs its own tab listener that moves the pager; clearing the
     * listeners removes it, so onTabSelected below calls selectChildPage itself. Page swipes still
     * select tabs, which reaches the same listener.
     */
    private fun setupParentTabs() {
        getBinding().tabLayoutParent.setupWithViewPager(getBinding().vpContainer)
        getBinding().tabLayoutParent.clearOnTabSelectedListeners()

        for (i in 0 until getBinding().tabLayoutParent.tabCount) {
            val tab = getBinding().tabLayoutParent.getTabAt(i) ?: continue
            val customTabView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_special_effect_parent_tab, null)

            customTabView.findViewById<TextView>(R.id.tv_tab_name).apply {
                text = tab.text // 获取 FragmentPagerAdapter 设置的 title

                // Selected tabs use bold 24sp black text with a 7dp end margin, and unselected
                // tabs use normal 16sp text in the decoded color with no margin. The listeners
                // below repeat these values, so changes must be made in all three places.
                setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tab.isSelected) 24f else 16f)
                setTextColor(if (tab.isSelected) Color.BLACK else Color.parseColor(StringDecoder.decode("", "")))
                // The cast requires the text view's parent in item_special_effect_parent_tab to be
                // a ConstraintLayout; any other parent type throws ClassCastException.
                layoutParams?.let { params ->
                    (params as ConstraintLayout.LayoutParams).setMargins(
                        0,
                        0,
                        if (tab.isSelected) DensityUtil.dp(7, requireContext()) else 0,
                        0
                    )
                    layoutParams = params
                }
            }

            customTabView.findViewById<ImageView>(R.id.iv_bg_decor).apply {
                isVisible = tab.isSelected

            }

            // 设置 customView 的 LayoutParams（默认固定大小）
            customTabView.layoutParams = (customTabView.layoutParams ?: LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp(32, requireContext())
            )).apply {
                // The view was inflated with a null root, so its params are null and the 32dp-high
                // fallback is used; the selected tab is then 80dp wide, and the others wrap their
                // content.
                width = if (tab.isSelected) DensityUtil.dp(80, requireContext()) else LinearLayout.LayoutParams.WRAP_CONTENT
            }


            // Replaces the default tab view; the title set above comes from the adapter page
            // title.
            tab.customView = customTabView
        }
        getBinding().tabLayoutParent.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The pager and banner list switch before any styling, so they still update when the
            // tab has no custom view; a null tab falls back to position 0. The tab title is used
            // as the tracking name.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectChildPage(tab?.position ?: 0)
                tab?.let {
                    reportEvent(it.text.toString())
                    if (it.customView == null) {
                        return
                    }

                    it.customView?.findViewById<TextView>(R.id.tv_tab_name)?.apply {
                        setTypeface(null, Typeface.BOLD)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                        setTextColor(Color.BLACK)
                        layoutParams?.let { params ->
                            (params as ConstraintLayout.LayoutParams).setMargins(
                                0,
                                0,
                                DensityUtil.dp(7, requireContext()),
                                0
                            )
                            layoutParams = params
                        }
                    }

                    it.customView?.apply {
                        layoutParams = (layoutParams ?: LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DensityUtil.dp(32, requireContext())
                        )).apply {
                            width = DensityUtil.dp(80, requireContext())
                        }

                        findViewById<ImageView>(R.id.iv_bg_decor)?.apply {
                            isVisible = true
                        }


                    }
                }
            }

            // Restores the unselected styling from setupParentTabs: normal 16sp text, no margin,
            // wrap-content width and a hidden decoration.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (it.customView == null) {
                        return
                    }
                    it.customView?.findViewById<TextView>(R.id.tv_tab_name)?.apply {
                        setTypeface(null, Typeface.NORMAL)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                        layoutParams?.let { params ->
                            (params as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
                            layoutParams = params
                        }
                    }

                    it.customView?.apply {
                        layoutParams = (layoutParams ?: LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            DensityUtil.dp(32, requireContext())
                        )).apply {
                            width = LinearLayout.LayoutParams.WRAP_CONTENT
                        }
                        findViewById<ImageView>(R.id.iv_bg_decor)?.apply {
                            isVisible = false
                        }
                    }
                }
            }

            // Reselecting the current tab intentionally does nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Each item, including the first, gets a 13dp left offset and no other spacing.
     */
    private fun setupTopicList() {
        getBinding().rvSpecialEffectsTopic.adapter = topicAdapter
        getBinding().rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = DensityUtil.dp(13, requireContext())
            }
        })

        // Every emission of the banner list replaces the strip's contents through updateTopicList.
        getViewModel().topBannerConfigLiveData.observe(this, this::updateTopicList)
    }

    /** 设置子页面 ViewPager */
    private fun setupChildPager() {
        // A limit of 2 keeps two pages on each side alive, so with three pages none is destroyed
        // while switching.
        getBinding().vpContainer.offscreenPageLimit = 2

        // Uses childFragmentManager so the pages are owned by this fragment rather than the
        // activity.
        val adapter = FragmentPagerAdapter(childFragmentManager)

        // Each page shares this fragment's view model and one of its data lists, and the second
        // argument becomes the tab title.
        adapter.addFragment(
            VideoShowFragment.newInstance(
                getViewModel(),
                getViewModel().specialEffectsResponse
            ),
            StringDecoder.decode("", "")
        )
        // Special channels get only the video page, so tab indexes 1 and 2 then do not exist.
        if (ChannelConfig.isSpecialChannel().not()) {
            adapter.addFragment(
                PhotoShowFragment.newInstance(
                    getViewModel(),
                    getViewModel().photoStudioTabs
                ),
                StringDecoder.decode("", "")
            )
            adapter.addFragment(
                PlayWayShowFragment.newInstance(getViewModel(), getViewModel().faceIcons),
                StringDecoder.decode("", "")
            )
        }


        childPagerAdapter = adapter
        getBinding().vpContainer.adapter = childPagerAdapter
    }

    /**
     * Maps position 0, 1 and 2 to banner types 1, 2 and 3, and any other position to 1; for
     * example position 2 loads type 3 banners. This is the reverse of the selectedTabLiveData
     * mapping in initView.
     */
    private fun selectChildPage(position: Int) {
        getBinding().vpContainer.setCurrentItem(position)
        getViewModel().tabIndex = position

        val tabType = when (position) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }
        getViewModel().switchTopBannerConfigList(tabType)
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSpecialEffectContainerBinding =
        FragmentSpecialEffectContainerBinding.inflate(layoutInflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards MainVM events to this screen's view model only when their tab type is 2.
     */
    private fun observeMainVM() {
        getActivityViewModel(MainVM::class.java).events.observe(this) {
            if (it.getTabType() != 2) return@observe
            getViewModel().onTabSelected(it)
        }
    }

    /**
     * The tracking name is a decoded prefix plus the title; a null title is appended as the text
     * "null".
     */
    private fun reportEvent(title: String?) {
        VideoEffectTracker.track(StringDecoder.decode("", "") + title)
    }

    /**
     * Disposes the EventBus subscription only if it exists and is not already disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

}
