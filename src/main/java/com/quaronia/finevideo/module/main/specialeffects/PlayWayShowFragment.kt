/*
 * Shows the special-effects tabs as a TabLayout over a ViewPager, with one TemplateListFragment
 * page for each named tab, and keeps them in step with the container's view model. initData hands
 * the tab list to the child view model and calls loadTabs. Each itemsLiveData emission rebuilds
 * the pager adapter, restyles the tabs and then applies any pending tab request. Dialog picks,
 * selectedIndexLiveData and user taps all end in the same selection listener, which moves the
 * pager and stores vm.currentIndex. Of the container's signals, only type 3 is acted on: a pending
 * selectedTab is applied once and cleared, and a tabIndex of 3 refreshes the current page.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPlayWayShowBinding
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectChildVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import unnamed.DensityUtil
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

class PlayWayShowFragment : BaseVBFragment<FragmentPlayWayShowBinding, SpecialEffectChildVM>() {
    companion object{
        @JvmField
        val TAG = StringDecoder.decode("", "")

        /**
         * The view model and tabs are set as plain fields, not in an arguments Bundle, so a
         * system-recreated instance lacks them; that is the case the null check in initData
         * handles.
         */
        fun newInstance(
            parentVM: SpecialEffectContainerVM,
            playWayTabList: List<FaceIcon>
        ): PlayWayShowFragment {
            val fragment = PlayWayShowFragment()
            fragment.parentVM = parentVM
            fragment.playWayTabList = playWayTabList
            return fragment
        }
    }
    /**
     * Null until the first itemsLiveData emission and replaced by a new adapter on each later one;
     * the tabIndex observer reads its count to bound vm.currentIndex.
     */
    private var fragmentAdapter: FragmentPagerAdapter? = null
    private var parentVM: SpecialEffectContainerVM? = null
    private var playWayTabList = emptyList<FaceIcon>()

    /**
     * Checks for a pending tab on lazy load too, so a request stored while this page was not yet
     * loaded is applied once it loads.
     */
    override fun onLazyLoad() {
        handlePendingRefresh()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPlayWayShowBinding {
        return FragmentPlayWayShowBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (parentVM == null) {
            // rebuilt by the system, not by newInstance: take the container's view model and tabs again
            parentVM = (parentFragment as? SpecialEffectContainerFragment)?.getViewModel()
            playWayTabList = parentVM?.faceIcons.orEmpty()
        }
        // Assigned before the observers are registered and before vm.loadTabs() is called at the
        // end of initData.
        vm.tabItems = playWayTabList
        binding.ivMoreTabList.setOnClickListener {
            val dialog = TabListDialog(requireContext(), object : TabListDialog.ItemSelectListener {
                override fun onItemSelected(position: Int) {
                    val tabAt = binding.playWayTabLayout.getTabAt(position)
                    if (tabAt != null) {
                        binding.playWayTabLayout.selectTab(tabAt)
                    }
                }

            })
            // The dialog is anchored under spaceTabLine and marks vm.currentIndex; picking a row
            // only selects the TabLayout tab, and the tab listener does the rest.
            dialog.show(binding.spaceTabLine, vm.tabNames, vm.currentIndex)
            showToast(StringDecoder.decode("", ""))
        }
        // 监听 tabList 变化
        vm.itemsLiveData.observe(viewLifecycleOwner) { tabs ->
            // 设置 ViewPager 的缓存数量
            binding.vpPlayWayList.offscreenPageLimit = tabs.size - 1

            // 创建 ViewPager 的适配器
            fragmentAdapter = FragmentPagerAdapter(childFragmentManager)
            // Tabs with an empty name get no page, so adapter positions count only named tabs:
            // five tabs with one unnamed give four pages, positions 0 to 3.
            tabs.forEach { item ->
                if (StringUtils2.isNotEmpty(item.name)){
                    fragmentAdapter?.addFragment(
                        TemplateListFragment.newInstance(
                            item.actionType,
                            item.id
                        ),item.name
                    )
                }
            }
            // The adapter must be set before setupTabLayout, since setupWithViewPager builds the
            // tabs from the adapter's pages and titles; handlePendingRefresh runs last so
            // selectItem can find those tabs.
            binding.vpPlayWayList.adapter = fragmentAdapter
            // 设置 TabLayout 的选中事件
            setupTabLayout()
            // 处理可能存在的待处理事件
            handlePendingRefresh()
        }
        vm.selectedIndexLiveData.observe(viewLifecycleOwner){index ->
            val tabAt = binding.playWayTabLayout.getTabAt(index)
            // getTabAt returns null for an index outside 0 until tabCount, so such an index is
            // ignored.
            if (tabAt!= null){
                binding.playWayTabLayout.selectTab(tabAt)
            }
        }
        parentVM?.tabIndexLiveData?.observe(viewLifecycleOwner) { selectedIndex ->
            // 仅处理类型为 3 的事件
            if (selectedIndex == 3){
                // 获取当前选中的 Fragment
                val item = fragmentAdapter?.count ?: 0
                // With no adapter yet the count is 0, so every index returns early here.
                if (vm.currentIndex  < 0 || vm.currentIndex >= item) return@observe
                fragmentAdapter?.getItem(vm.currentIndex)?.let {
                    val templateListFragment = fragmentAdapter?.getItem(vm.currentIndex) as TemplateListFragment
                    templateListFragment.refresh()
                }
            }
        }
        parentVM?.selectedTabLiveData?.observe(viewLifecycleOwner) { data ->
            // 如果当前 Fragment 不可见，直接返回
            if (!isVisible) return@observe
            // Only a visible page applies the request; otherwise it stays in parentVM.selectedTab
            // for onLazyLoad or the next tabs emission.
            handlePendingRefresh()
        }
        vm.loadTabs()
    }

    // 处理待处理的跳转事件
    fun handlePendingRefresh() {
        // A pending tab whose type is not 3 is left in place; a type-3 tab goes to vm.selectItem
        // and is then cleared, so a second call does nothing.
        parentVM?.selectedTab?.let {
            if (it.type() != 3) return
            vm.selectItem(it)
            parentVM?.selectedTab = null
        }
    }

     /**
      * Can run on every tabs emission. Clearing listeners keeps only the one added below, but it
      * also removes the pager link that setupWithViewPager adds, which is why onTabSelected sets
      * vpPlayWayList.currentItem itself.
      */
     fun setupTabLayout() {
        // 关联 TabLayout 和 ViewPager
        binding.playWayTabLayout.setupWithViewPager(binding.vpPlayWayList)
        // 清除之前的监听器
        binding.playWayTabLayout.clearOnTabSelectedListeners()

        // 遍历 tabLayout 的所有 item
        for (i in 0 until  binding.playWayTabLayout.tabCount) {
            // Each tab gets a BLTextView whose corner radius of 1000f makes it pill-shaped; its
            // first look comes from the current selection, and later changes come from the
            // listener.
            val tab =  binding.playWayTabLayout.getTabAt(i)
            if (tab != null) {
                // 获取自定义视图
                val customView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_template_tab, null) as BLTextView
                // 设置文本内容
                customView.text = tab.text
                // 根据选中状态设置字体是否加粗
                customView.setTypeface(null, if (tab.isSelected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
                // 设置背景图
                customView.background = if (tab.isSelected) {
                    // 选中状态的背景
                    DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(Color.parseColor(StringDecoder.decode("", "")), Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                } else {
                    // 未选中状态的背景
                    DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                }
                // The height is set only after assigning customView, because a view inflated with
                // a null root has no layout params until the tab adds it; the safe call skips the
                // height if none exist.
                tab.customView = customView

                // 设置自定义视图的高度
                tab.customView?.layoutParams?.height = DensityUtil.dp2px(28,requireContext())
            }
        }

        // 设置 TabLayout 的选中事件监听器
        binding.playWayTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A null tab falls back to position 0. The restyling repeats the selected style built
            // in the loop above, and onTabUnselected restores the unselected style on the previous
            // tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 切换到对应的 Fragment
                binding.vpPlayWayList.currentItem = tab?.position ?: 0
                // 更新当前选中的索引
                vm.currentIndex = tab?.position ?: 0
                if (tab != null) {
                    // Records the selected tab's text as a tracking event.
                    showToast(tab.text.toString())
                    // 处理自定义视图的样式
                    if (tab.customView != null) {
                        val customView = tab.customView as BLTextView
                        customView.background = DrawableCreator.Builder()
                            .setGradientAngle(0)
                            .setGradientColor(Color.parseColor(StringDecoder.decode("", "")), Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000f)
                            .build()
                        customView.setTypeface(null, android.graphics.Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // 处理未选中状态的自定义视图样式
                    if (tab.customView != null) {
                        val customView = tab.customView as BLTextView
                        customView.background =DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000f)
                            .build()
                        customView.setTypeface(null, android.graphics.Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sends a VideoEffectTracker event named by a decoded prefix followed by the message; this
     * method shows nothing on screen.
     */
    private fun showToast(message: String?) {
        VideoEffectTracker.TrackUtils.track(StringDecoder.decode("", "") + message)
    }
}
