/*
 * Hosts a tabbed pager of video lists, one page per named category in a special-effects response,
 * and applies effect parameters held by the outer container's view model. initData registers the
 * observers. Each list emission reaches bindClassifyTabs, which builds VideoListFragment pages,
 * links the TabLayout to the ViewPager and gives each tab a styled pill view. Each selected-index
 * emission selects a tab and may schedule a one-time guide. The container view model is shared
 * state: its page index triggers a refresh of the current list, and dispatchPendingEffect hands
 * its pending effect to this view model and clears it, running after tabs bind, on lazy load and
 * on effect changes while visible.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentVideoShowBinding
import com.quaronia.finevideo.module.main.image_matting.bean.SingTabGuidePosition
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.DensityUtil
import unnamed.EffectParams
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

/**
 * 特效页面
 *
 * 负责
 * 1. 拉取特效分类和视频列表
 * 2. 管理分类 Tab
 * 3. 应用外层容器下发的特效参数
 */
class VideoShowFragment : BaseVBFragment<FragmentVideoShowBinding, VideoShowVM>() {

    /**
     * Assigned only in bindClassifyTabs and replaced on every emission; it stays null until the
     * first category list arrives, so readers of it return early before then.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null //ViewPager 适配器

    /**
     * Assigned by newInstance, or recovered in initData from the parent
     * SpecialEffectContainerFragment; if both are missing it stays null and the container
     * observers and pending-effect dispatch do nothing.
     */
    private var containerVM: SpecialEffectContainerVM? = null //外层容器共享的 ViewModel
    /**
     * Copied into viewModel.specialEffectsResponse in initData before getVideoShowList runs.
     */
    private var effectsResponse: SpecialEffectsResponse? = null //外部传入的特效分类数据

    companion object {
        val TAG: String = StringDecoder.decode(
            "",
            ""
        )

        /**
         * 创建特效分类条目 Fragment。
         *
         * @param parentVM 外层容器 ViewModel，持有当前选中的特效参数
         * @param videoShowData 特效接口返回的分类列表
         */
        fun newInstance(parentVM : SpecialEffectContainerVM, videoShowData: SpecialEffectsResponse?
        ): VideoShowFragment{
            // The fields are set directly rather than through arguments, so they are lost when the
            // system recreates the fragment; initData covers that case.
            val fragment = VideoShowFragment()
            fragment.containerVM = parentVM // 关联外层容器 ViewModel
            fragment.effectsResponse = videoShowData  //获取分类到的数据
            return fragment
        }
    }

     /**
     * 点击更多按钮，打开分类选择弹窗。
     *
     * @param view 更多按钮
     */
    @SensorsDataInstrumented
    fun onMoreTabClick(view: View?) {
        // A chosen position only selects the tab; the tab-selected listener registered in
        // bindClassifyTabs then moves the pager and updates viewModel.currentPosition.
        val dialog = TabListDialog(requireContext(), object : TabListDialog.ItemSelectListener {
            // 弹窗中选择了哪一个就打开哪一个位置的 Tab
            override fun onItemSelected(position: Int) {
                // A position with no tab, such as one at or beyond tabCount, is ignored.
                val clickTab = binding.videoTabLayout.getTabAt(position)
                if (clickTab != null) {
                    binding.videoTabLayout.selectTab(clickTab)
                }
            }
        })
        dialog.show(binding.spaceTabLine, viewModel.classifyNames, viewModel.currentPosition)
        //埋点上报
        trackTabSelected(StringDecoder.decode("", ""))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Tab 位置变化后统一驱动页面切换。
     *
     * @param position 目标 Tab 位置
     */
    private fun onTabPositionChanged(position: Int) {
        // An invalid position returns before anything is selected, so no guide is scheduled
        // either.
        val clickTab = binding.videoTabLayout.getTabAt(position)
        if (clickTab == null) {
            return
        }
        binding.videoTabLayout.selectTab(clickTab)
        // Once showTabGuide has stored true under this key, no guide is scheduled again.
        if (GuidePrefs.getBoolean(StringDecoder.decode("", ""), false)) {
            return
        }
         // 简答的延时加载
        val tabLayout = binding.videoTabLayout
        // The 500 ms delay gives the tab views time to be laid out so that getLocationOnScreen
        // reports real coordinates.
        tabLayout.postDelayed({ showTabGuide(tabLayout) }, 500)
    }

    /**
     * 根据识别到的分类展示特定分类导览。
     *
     * @param layout 分类 Tab 容器
     */
    private fun showTabGuide(layout: TabLayout) {
        // The guide appears only when the stored count equals exactly 1; any other stored value
        // skips it.
        val nowVideoTemplateLoopCount = GuidePrefs.getInt(StringDecoder.decode("", ""))
        if (nowVideoTemplateLoopCount != 1) {
            return
        }
        if (pagerAdapter == null) {
            return
        }
        // Titles are the names passed to addFragment, one per page in tab order, so index i here
        // is also the tab index.
        val titles = pagerAdapter!!.titles ?: return
        for (i in titles.indices) {
            // Only tabs whose title matches the decoded name get the guide.
            if (titles[i] != StringDecoder.decode("", "")) {
                continue
            }
            val tab = layout.getTabAt(i)
            val childAt = tab?.view ?: continue
            val location = IntArray(2)
            childAt.getLocationOnScreen(location)
            // The anchor is 15 dp right of the tab's left edge and 45 dp above its top, in screen
            // pixels; for a tab at (200, 300) with density 3 that gives (245, 165).
            val guideX = location[0] + DensityUtil.dpToPx(15,requireContext() )
            val guideY = location[1] - DensityUtil.dpToPx(45,requireContext() )
            // The position is posted on the event bus under code 20020 for another component to
            // draw the guide.
            EventBus.get().post(
                EventMessage(
                    20020,
                    SingTabGuidePosition(guideX, guideY)
                )
            )
            // Marks the guide as shown so onTabPositionChanged stops scheduling it.
            GuidePrefs.putBoolean(StringDecoder.decode("", ""), true)
        }
    }

    /**
     * 接收外层容器页切换事件，刷新当前页面数据。
     *
     * @param page 当前特效容器页面状态
     */
    private fun onPageChanged(page: Int?) {
        //页面不为空 当前页面为 1 刷新特效列表
        if (page == null || page != 1) {
            // Only container page 1 refreshes; null and every other page do nothing.
            return
        }
        //滑动的是当前页
        val adapterCount = pagerAdapter?.count ?: return
        // 越界处理
        if (viewModel.currentPosition < 0 || viewModel.currentPosition >= adapterCount) {
            // Keeps getItem away from positions such as -1 or a value equal to the page count.
            return
        }
        // The cast relies on every page being a VideoListFragment, which bindClassifyTabs ensures
        // by adding only those.
        val fragment = pagerAdapter?.getItem(viewModel.currentPosition) ?: return
        (fragment as VideoListFragment).refreshData()
    }

    /**
     * 接收特效明细页回传的特效参数。
     *
     * @param filterEffect 特效参数
     */
    private fun onEffectChanged(filterEffect: EffectParams?) {
        // While hidden, the effect stays pending in the container until onLazyLoad or the next tab
        // bind; dispatchPendingEffect reads it from containerVM.selectedTab, not from the
        // argument.
        if (!isVisible) {
            return
        }
        //点击完成之后分配特效
        dispatchPendingEffect()
    }

    /**
     * 将分类数据绑定为 Tab 和 ViewPager 页面。
     *
     * @param response 特效接口返回的分类列表
     */
    private fun bindClassifyTabs(response: SpecialEffectsResponse?) {
        val classifyList = response?.classifyList
        // With no categories no pages are built, but a pending effect is still dispatched so it is
        // not held back by the empty list.
        if (classifyList == null || classifyList.isEmpty()) {
            // 兜底补偿
            dispatchPendingEffect()
            return
        }
        // 屏幕外页面预加载数量
        binding.vpVideoList.offscreenPageLimit = classifyList.size - 1
        //创建分页适配器
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)

        //将类分类名字赋值上去
        for (index in classifyList.indices) {
            val classify = classifyList[index]
            // Unnamed categories get no page, so tab indices can differ from classifyList indices
            // while each fragment still receives its classifyList index as position; if entry 0 is
            // unnamed, entry 1 becomes tab 0 with position 1.
            if (!StringUtils2.isNotEmpty(classify.name)) {
                continue
            }
            // A category with a classifyUrl is flagged as an effect list.
            val isEffect = StringUtils2.isNotEmpty(classify.classifyUrl)

            pagerAdapter?.addFragment(
                VideoListFragment.newInstance(
                    position = index,
                    category = classify.id.toString(),
                    tabName = classify.name,
                    modelType = classify.type,
                    isFirstTime = viewModel.isFirstTime(),
                    isEffect = isEffect,
                ),
                classify.name
            )
        }
        // Tab分配的Adapter
        binding.vpVideoList.adapter = pagerAdapter
        //tab 的 layout 和 viewPager做关联
        binding.videoTabLayout.setupWithViewPager(binding.vpVideoList)
        // 清楚上一个的监听以后还原然后在设置上新的监听
        binding.videoTabLayout.clearOnTabSelectedListeners()

        // 遍历tab的数量
        for (index in 0 until binding.videoTabLayout.tabCount) {
            // Each tab gets its own inflated pill view in place of the default label, and its text
            // copies the title that setupWithViewPager assigned.
            val tab = binding.videoTabLayout.getTabAt(index) ?: continue
            val layoutTemplateTab =  LayoutInflater.from(requireContext()).inflate(R.layout.layout_template_tab, null) as BLTextView
            layoutTemplateTab.text = tab.text
            // This initial styling mirrors the listener below: bold with a gradient for the
            // selected tab, normal with a solid fill for the rest. It is needed because the
            // listener is added afterwards and is not called for the tab that is already selected.
            layoutTemplateTab.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
            if (tab.isSelected) {
                // A 1000 corner radius far exceeds half the 28 dp height, so the ends are fully
                // rounded.
                layoutTemplateTab.background = DrawableCreator.Builder()
                    .setGradientAngle(0)
                    .setGradientColor(
                        Color.parseColor(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        ),
                        Color.parseColor(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    )
                    .setCornersRadius(1000f).build()
            } else {
                layoutTemplateTab.background = DrawableCreator.Builder()
                    .setSolidColor(
                        Color.parseColor(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    )
                    .setCornersRadius(1000f).build()
            }

            tab.customView = layoutTemplateTab

            // Applies only when the custom view has layout params; otherwise the height is left as
            // it is.
            tab.customView?.layoutParams?.height = DensityUtil.dpToPx(28 , requireContext())
        }

        // clearOnTabSelectedListeners above also removed the listener that setupWithViewPager
        // installed, so this listener alone moves the pager and keeps viewModel.currentPosition in
        // step.
        binding.videoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab moves the pager to page 0 and sets currentPosition to 0.
                binding.vpVideoList.currentItem = tab?.position ?: 0
                viewModel.currentPosition = tab?.position ?: 0
                if (tab != null) {
                    trackTabSelected(tab.text.toString())
                    // A tab without a custom view is still reported but is not restyled.
                    if (tab.customView == null) {
                        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                        return
                    }
                    val tabLayout = tab.customView as BLTextView
                    tabLayout.background = DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            ),
                            Color.parseColor(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            )
                        )
                        .setCornersRadius(1000f).build()
                    tabLayout.setTypeface(null, Typeface.BOLD)
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            // Restores the solid fill and normal weight; a null tab or one without a custom view
            // is left unchanged.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                if (tab.customView == null) {
                    return
                }
                val tabLayoutBL = tab.customView as BLTextView
                tabLayoutBL.background = DrawableCreator.Builder()
                    .setSolidColor(
                        Color.parseColor(
                            StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    )
                    .setCornersRadius(1000f).build()
                tabLayoutBL.setTypeface(null, Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // 加载分类适配
        dispatchPendingEffect()
    }

    /**
     * 初始化页面事件并拉取当前分类数据。
     *
     * @param savedInstanceState 恢复现场数据
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (containerVM == null) {
            // rebuilt by the system, not by newInstance: take the container's view model and categories again
            containerVM = (parentFragment as? SpecialEffectContainerFragment)?.getViewModel()
            effectsResponse = containerVM?.specialEffectsResponse
        }
        // Must be set before getVideoShowList runs at the end of initData.
        viewModel.specialEffectsResponse = effectsResponse

        binding.ivMoreTabList.setOnClickListener { view ->
            onMoreTabClick(view)
        }
        //分类数据返回后绑定 Tab
        viewModel.videoShowListLiveData.observe(viewLifecycleOwner) {
            // Every emission rebinds, replacing the adapter and all tab views.
            bindClassifyTabs(it)
        }

        //选中位置变化后切换 Tab
        viewModel.selectedIndexLiveData.observe(viewLifecycleOwner) {
            onTabPositionChanged(it)
        }

        //外层容器页面切换
        containerVM?.tabIndexLiveData?.observe(viewLifecycleOwner) {
            // These observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed.
            onPageChanged(it)
        }
        containerVM?.selectedTabLiveData?.observe(viewLifecycleOwner) {
            onEffectChanged(it)
        }

        // Requested last, after every observer is registered, so the resulting list reaches
        // bindClassifyTabs.
        viewModel.getVideoShowList()
    }

    /**
     * 应用外层容器中待处理的特效参数
     */
    private fun dispatchPendingEffect() {
        //非空以及选中处理
        val effect = containerVM?.selectedTab ?: return
        // Only effects of type 1 are applied here; other types stay in selectedTab untouched.
        if (effect.type() != 1) {
            return
        }
        viewModel.applyParams(effect)
        // Clearing after applying makes dispatch one-shot: later calls from onLazyLoad, tab
        // binding or effect changes find nothing and return.
        containerVM?.selectedTab = null
    }

    /**
     * 上报分类 Tab 选中事件。
     *
     * @param tabName Tab 名称
     */
    private fun trackTabSelected(tabName: String ) {
        // The event name is the decoded prefix followed by the tab name.
        VideoEffectTracker.TrackUtils.track(StringDecoder.decode("", "") + tabName )
    }

    /**
     * 页面恢复可见后补发未应用的特效。
     */
    override fun onLazyLoad() {
        dispatchPendingEffect()
    }

    /**
     * 创建页面绑定对象。
     *
     * @param inflater 视图加载器
     * @param container 父容器
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoShowBinding {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return FragmentVideoShowBinding.inflate(inflater, container, false)
    }

    /**
     * Maps view IDs to views from the current hierarchy; it must be emptied when the view is
     * destroyed, or entries would point at the old views.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 清空页面 View 缓存。
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查询并缓存页面子 View。
     *
     * @param viewId View ID
     */
    override fun findCachedView(viewId: Int): View? {
        val cached = viewCache[viewId]
        if (cached != null) {
            return cached
        }
        // On a miss the root view is searched. Null results are not cached, so later calls search
        // again. Before the view exists or after it is destroyed, view is null and nothing is
        // found.
        val found = view?.findViewById<View>(viewId)
        if (found != null) {
            viewCache[viewId] = found
        }
        return found
    }

    /**
     * 销毁 View 时清理缓存。
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that the next view starts with an empty cache.
        clearViewCache()
    }
}
