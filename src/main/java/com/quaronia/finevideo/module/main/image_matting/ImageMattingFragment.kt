/*
 * Builds the image matting screen: a pull-to-refresh pager of list pages whose tabs come from the
 * view model's tab list, plus a VIP upgrade badge, a profile button and a dialog that lists all
 * tab names. When the view model publishes tabs, setupPages creates one ImageMattingListFragment
 * per named tab, attaches the adapter and then styles the tabs in initTabLayout. A tab can be
 * chosen by a tap, from the tab list dialog, through the view model's tabIndexLive or by a MainVM
 * event with tab type 14. Each of these ends in a TabLayout selection, whose listener moves the
 * pager and stores the index in the view model.
 */
package com.quaronia.finevideo.module.main.image_matting

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingBinding
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.DensityUtil
import unnamed.ChannelConfig
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * Serves as the click listener for the header buttons and as the dialog's selection listener,
 * which sends dialog picks back into the tab layout.
 */
class ImageMattingFragment :
    BaseVBFragment<FragmentImageMattingBinding, ImageMattingVM>(),
    View.OnClickListener, TabListDialog.ItemSelectListener {
    /**
     * A new adapter replaces this one each time a tab list arrives, so a refresh rebuilds every
     * page.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null

    /**
     * Created on first use, which only comes from a click, so requireContext runs while the
     * fragment is attached.
     */
    private val mTabListDialog: TabListDialog by lazy { TabListDialog(requireContext(), this) }

    override fun initView(savedInstanceState: Bundle?) {
        observeMainVM()
        // The badge shows only outside the special channel and only for users without an active
        // VIP; the new-user check below can still hide it.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.isSpecialChannel() || UserVipManager.isVipActive()) View.GONE else View.VISIBLE
        binding.lavUpdateVip.setOnClickListener(this)
        binding.ivBtnMine.setOnClickListener(this)
        binding.ivMoreTabList.setOnClickListener(this)

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        // Pull to refresh reloads the tab list. The spinner is stopped in setupPages when the tabs
        // arrive, not here.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getImageMattingTabList()
        }

        viewModel.tabs.observe(this) {
            setupPages(it)
            // Set only after the pages are built, so it stays false until the first tab list has
            // been delivered.
            viewModel.initialized = true
        }

        //监听选中的tab
        viewModel.tabIndexLive.observe(this) {
            // getTabAt returns null for an index outside the current tabs, and then nothing is
            // selected.
            binding.tabLayout.getTabAt(it)?.let { it1 -> binding.tabLayout.selectTab(it1) }
        }

        // For users outside the new-user subscription check, the badge stays hidden whatever the
        // VIP state. Otherwise it follows the live VIP flag and stops its animation once VIP
        // becomes active.
        if (!UserVipManager.isNewUserSubscription()) {
            binding.lavUpdateVip.visibility = View.GONE
        } else {
            UserVipManager.getVipLiveData().observe(this) {
                if (it) {
                    binding.lavUpdateVip.cancelAnimation()
                    binding.lavUpdateVip.visibility = View.GONE
                } else {
                    binding.lavUpdateVip.visibility = View.VISIBLE
                }
            }
        }
        VideoEffectTracker.trackPageView(Strings.text("", ""))
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.LAUNCHER.start(
                    requireActivity(), null, 1009, source = Strings.text("", "")
                )
                // The extra event is sent only when tracking info is present; the click is tracked
                // either way.
                VideoEffectTracker.trackInfo?.let {
                    VideoEffectTracker.trackEvent(
                        Strings.text("", ""),
                        Strings.text("", ""),
                        it
                    )
                }
                VideoEffectTracker.trackClick(Strings.text("", ""))
            }
            R.id.iv_more_tab_list -> {
                // Anchors the dialog below the tab row and marks the view model's current selected
                // index.
                mTabListDialog.show(binding.spaceTabLine, viewModel.tabNames, viewModel.selectedIndex)
                VideoEffectTracker.trackClick(Strings.text("", ""))
            }
            binding.ivBtnMine.id -> {
                val intent = Intent()
                // With no host activity, the intent is dropped and nothing opens.
                getHostActivity()?.let {
                    intent.setClass(it, MineActivity::class.java)
                    it.startActivity(intent)
                }
            }
        }
        // Runs after every branch, including clicks on views that match none of the ids above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun initTabLayout() {
        binding.tabLayout.apply {
            // setupWithViewPager creates one tab per adapter page from its title. Clearing
            // listeners right after removes the pager-syncing listener it added and any left from
            // earlier calls, so only the listener below drives the pager and repeated refreshes
            // don't stack listeners.
            setupWithViewPager(binding.vpVideoList)
            clearOnTabSelectedListeners()
            // Each tab gets a pill-shaped custom view styled for its current state: the selected
            // tab is bold on a gradient, the others are normal on a solid fill. This matches what
            // the listener below applies on later changes.
            for (i in 0 until this.tabCount) {
                val tab = this.getTabAt(i)
                if (tab != null) {
                    val inflater = LayoutInflater.from(requireContext())
                    // Inflated without a parent, so the 28 dp height is applied only after the
                    // view is attached as the tab's custom view.
                    val view = inflater.inflate(R.layout.layout_template_tab, null) as BLTextView
                    view.text = tab.text
                    view.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                    view.background =
                        if (tab.isSelected)             //选中
                            DrawableCreator.Builder()
                                .setGradientAngle(0)
                                .setGradientColor(
                                    Color.parseColor(Strings.text("", "")),
                                    Color.parseColor(Strings.text("", ""))
                                ).setCornersRadius(1000f)
                                .build()
                        else            //未选中
                            DrawableCreator.Builder()
                                .setSolidColor(Color.parseColor(Strings.text("", "")))
                                .setCornersRadius(1000f)
                                .build()
                    tab.customView = view
                    tab.customView?.layoutParams?.height = DensityUtil.dp2px(28, requireContext())
                }
            }
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                @SensorsDataInstrumented
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // 设置ViewPager当前位置
                    binding.vpVideoList.currentItem = tab?.position ?: 0
                    if (tab != null) {
                        // Keeps the view model's index in step, so the tab list dialog opens with
                        // this tab marked.
                        viewModel.selectedIndex = tab.position
                        viewModel.logEvent(tab.text.toString())
                        // 设置标题为选中状态
                        val tabLayout = tab.customView as BLTextView?
                        tabLayout?.background = DrawableCreator.Builder()
                            .setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(Strings.text("", "")),
                                Color.parseColor(Strings.text("", ""))
                            ).setCornersRadius(1000f)
                            .build()
                        tabLayout?.setTypeface(null, Typeface.BOLD)
                    }
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // 设置标题为未选中状态
                    tab?.let {
                        val tabLayout = it.customView as BLTextView?
                        tabLayout?.background = DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor(Strings.text("", "")))
                            .setCornersRadius(1000f)
                            .build()
                        tabLayout?.setTypeface(null, Typeface.NORMAL)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    private fun setupPages(pages: List<ImageMattingTabItem>) {
        binding.refreshLayout.finishRefresh()
        // Keeps every page alive: five tabs give a limit of four. With one tab the value is 0, and
        // ViewPager raises any value below 1 to its default of 1.
        binding.vpVideoList.offscreenPageLimit = (pages.size - 1)
        pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // Pages with an empty name are skipped, but index still counts the full list. After one
        // skipped entry, the fragment at adapter position 2 receives index 3.
        pages.forEachIndexed { index, category ->
            if (StringUtils2.isNotEmpty(category.name)) {
                pagerAdapter?.addFragment(
                    ImageMattingListFragment.newInstance(category.id, category.name, index),
                    category.name
                )
            }
        }
        binding.vpVideoList.adapter = pagerAdapter
        // Must run after the adapter is set, because tabs are created from the adapter's pages.
        initTabLayout()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentImageMattingBinding {
        // Inflated without the container, so the root gets no layout params from it.
        return FragmentImageMattingBinding.inflate(inflater)
    }

    /**
     * Selecting the tab fires onTabSelected, which moves the pager and updates the view model's
     * selected index.
     */
    override fun onItemSelected(position: Int) {
        binding.tabLayout.getTabAt(position)?.apply {
            select()
        }
    }

    private fun observeMainVM() {
        // Events come from the activity-scoped MainVM, so other screens in the same activity can
        // ask this fragment to switch tabs.
        getActivityViewModel(MainVM::class.java).events.observe(this) {
            // 仅处理事件码 14
            when (it.getTabType()) {
                14 -> {
                    viewModel.selectTab(it)
                }
            }
        }
    }

    companion object {
        fun newInstance(): ImageMattingFragment {
            val args = Bundle()
            val fragment = ImageMattingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
