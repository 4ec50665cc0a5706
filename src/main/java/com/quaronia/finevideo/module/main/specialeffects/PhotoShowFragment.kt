/*
 * Shows a tab strip over a pager of photo list pages inside a special-effects container. Tabs come
 * from the container view model, which newInstance passes in or initView looks up from the parent
 * after recreation. They go into PhotoShowVM and come back through itemsLiveData, which builds the
 * pager and gives each tab a pill-shaped custom view. Tab clicks move the pager and set
 * currentIndex, and selectedIndexLiveData and the tab-list dialog select tabs from code. A pending
 * TabSwitchEvent on the container is applied only when its type is 2, and then cleared.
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
import com.quaronia.finevideo.databinding.FragmentPhotoShowBinding
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectContainerVM
import com.quaronia.finevideo.module.main.template.PhotoShowListFragment
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.DensityUtil
import unnamed.Strings
import unnamed.TabSwitchEvent
import unnamed.TrackUtils
import unnamed.hasText

class PhotoShowFragment : BaseVBFragment<FragmentPhotoShowBinding, PhotoShowVM>() {
    /**
     * Stays null until onPhotoTabsLoaded builds it, and refreshCurrentList treats null as zero
     * pages.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Stays null if the parent is not a SpecialEffectContainerFragment, and then container
     * observers and pending events are skipped.
     */
    private var containerVM: SpecialEffectContainerVM? = null
    private var tabList: List<PhotoStudioTabItem> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        if (containerVM == null) {
            // rebuilt by the system, not by newInstance: take the container's view model and tabs again
            containerVM = (parentFragment as? SpecialEffectContainerFragment)?.getViewModel()
            tabList = containerVM?.photoStudioTabs.orEmpty()
        }
        // Assigned before the observers and loadTabs, so the view model holds the tabs when
        // loading starts.
        viewModel.tabItems = tabList
        binding.ivMoreTabList.setOnClickListener { view ->
            showTabListDialog(view)
        }
        // Each emission rebuilds the adapter and the tabs from scratch.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { items ->
            onPhotoTabsLoaded(items)
        }
        viewModel.selectedIndexLiveData.observe(viewLifecycleOwner) { index ->
            selectTabAt(index)
        }
        // Only index 2 triggers a refresh of the current page, and other values are ignored.
        containerVM?.tabIndexLiveData?.observe(viewLifecycleOwner) { selectedIndex ->
            refreshCurrentList(selectedIndex)
        }
        containerVM?.selectedTabLiveData?.observe(viewLifecycleOwner) {
            refreshIfVisible(it)
        }
        viewModel.loadTabs()
    }

    /**
     * The event argument is not read, and the pending event is taken from containerVM.selectedTab
     * instead, only while this fragment is visible.
     */
    private fun refreshIfVisible(event: TabSwitchEvent) {
        if (!isVisible) return
        consumePendingEvent()
    }

    private fun consumePendingEvent() {
        val pendingEvent = containerVM?.selectedTab ?: return
        // Events of other types are left in place, not cleared.
        if (pendingEvent.type() != 2) return
        viewModel.selectItem(pendingEvent)
        // Clearing the event keeps the other callers (initData, refreshIfVisible and
        // onPhotoTabsLoaded) from applying it again.
        containerVM?.selectedTab = null
    }

    private fun refreshCurrentList(selectedIndex: Int?) {
        when (selectedIndex) {
            2 -> {
                val count = pagerAdapter?.count ?: 0
                // With no adapter the count is 0, so every index fails, and with 3 pages a
                // currentIndex of 3 also returns.
                if (viewModel.currentIndex < 0 || viewModel.currentIndex >= count) return
                // The page is cast to PhotoShowListFragment, which holds because onPhotoTabsLoaded
                // adds only that type.
                if (pagerAdapter?.getItem(viewModel.currentIndex) != null) {
                    ((pagerAdapter?.getItem(viewModel.currentIndex) ?: null) as PhotoShowListFragment).refreshList()
                }
            }
        }
    }

    /**
     * The event name is a fixed decoded string followed by the given name.
     */
    fun trackEvent(photo_name: String) {
        TrackUtils.button_click_event(
            Strings.decode("", "") + photo_name
        )
    }

    private fun showTabListDialog(view: View) {
        // Selecting a tab here fires onTabSelected, which moves the pager, and an index with no
        // tab is ignored.
        TabListDialog(requireContext(), object : TabListDialog.ItemSelectListener {
            override fun onItemSelected(index: Int) {
                val tab = binding.photoTabLayout.getTabAt(index)
                if (tab != null) {
                    binding.photoTabLayout.selectTab(tab)
                }
            }
        }).show(binding.spaceTabLine, viewModel.tabNames, viewModel.currentIndex)
        // Tracked once each time the dialog opens, not once per pick.
        trackEvent(Strings.decode("", ""))
    }

    private fun onPhotoTabsLoaded(items: List<PhotoStudioTabItem>) {
        // The limit is computed from all items, including those dropped by the filter below.
        binding.vpPhotoList.offscreenPageLimit = items.size - 1
        // A fresh adapter replaces any earlier one on every emission.
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // Items whose name has no text are dropped, so pager positions can differ from indices in
        // items.
        items
            .filter { item -> item.name.hasText() }
            .map {
                pagerAdapter?.addFragment(
                    PhotoShowListFragment.newInstance(
                        it.id,
                        it.name,
                        it.classifyUrl.hasText()
                    ), it.name
                )
            }
        binding.vpPhotoList.adapter = pagerAdapter
        setupTabLayout()
        // Pages now exist, so a type-2 event that arrived before loading can be applied.
        consumePendingEvent()
    }

    /**
     * An index with no tab, such as one before pages exist, is ignored.
     */
    private fun selectTabAt(index: Int) {
        val before = binding.photoTabLayout.getTabAt(index)
        if (before != null) {
            binding.photoTabLayout.selectTab(before)
        }
    }

    private fun setupTabLayout() {
        // setupWithViewPager creates one tab per page and adds its own selection listener.
        // Clearing listeners right after drops that listener, so only the listener below moves the
        // pager.
        binding.photoTabLayout.setupWithViewPager(binding.vpPhotoList)
        binding.photoTabLayout.clearOnTabSelectedListeners()
        for (i in 0 until binding.photoTabLayout.tabCount) {
            binding.photoTabLayout.getTabAt(i)?.apply {
                // Each tab gets an inflated BLTextView with the tab's title. The selected one is
                // bold with a gradient, and the others are normal with a solid fill.
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_template_tab, null) as BLTextView
                view.text = text
                if (this.isSelected) {
                    view.setTypeface(null, Typeface.BOLD)
                    val tabSelected = DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(Strings.decode("", "")),
                            Color.parseColor(Strings.decode("", ""))
                        ).setCornersRadius(1000f)
                        .build()
                    view.background = tabSelected
                } else {
                    view.setTypeface(null, Typeface.NORMAL)
                    val tabUnselected = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(Strings.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                    view.background = tabUnselected
                }
                this.customView = view
                this.customView?.layoutParams?.height = DensityUtil.dp2px(28, requireContext())
            }
        }
        binding.photoTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0 for both the pager and currentIndex.
                binding.vpPhotoList.setCurrentItem(tab?.position ?: 0)
                viewModel.currentIndex = tab?.position ?: 0
                tab?.let {
                    trackEvent("${tab.text}")
                    // Because let is inline, this bare return leaves onTabSelected itself, so the
                    // analytics call at the end is not made twice.
                    if (tab?.customView == null) {
                        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                        return
                    }
                    val customView = tab.customView
                    // Assumes every custom view is the BLTextView set in setupTabLayout.
                    val tv = customView as BLTextView
                    tv.setTypeface(null, Typeface.BOLD)
                    tv.background = DrawableCreator.Builder()
                        .setGradientAngle(0)
                        .setGradientColor(
                            Color.parseColor(Strings.decode("", "")),
                            Color.parseColor(Strings.decode("", ""))
                        ).setCornersRadius(1000f)
                        .build()
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            // Restores the unselected style, and a tab with no custom view is left alone.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    if (tab?.customView == null) return
                    val tv = tab.customView as BLTextView
                    tv.setTypeface(null, Typeface.NORMAL)
                    tv.background = DrawableCreator.Builder()
                        .setSolidColor(Color.parseColor(Strings.decode("", "")))
                        .setCornersRadius(1000f)
                        .build()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 重新选择标签时，什么也不做
            }
        })

    }

    /**
     * Checks again for a pending type-2 event once the view is set up.
     */
    override fun initData(savedInstanceState: Bundle?) {
        consumePendingEvent()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoShowBinding {
        return FragmentPhotoShowBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmField
        val TAG = Strings.decode("", "")

        /**
         * The view model and tabs are set on the instance, not passed as arguments. After system
         * recreation they are null and empty, and initView recovers them from the parent.
         */
        fun newInstance(
            parentVM: SpecialEffectContainerVM,
            photoShowTabList: List<PhotoStudioTabItem>
        ): PhotoShowFragment =
            PhotoShowFragment().apply {
                this.containerVM = parentVM
                this.tabList = photoShowTabList
            }
    }
}
