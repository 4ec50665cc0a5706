/*
 * Shows a two-level tab screen: a parent TabLayout switches between a play-way set and a
 * photo-studio set of pages, and a child TabLayout mirrors whichever pager adapter is installed on
 * the shared ViewPager. Data flows from TemplateVM LiveData into setup methods that build a
 * FragmentPagerAdapter, install it on the pager and rebuild the child tabs as custom pill views.
 * currentTab is the shared state that routes pull-to-refresh and selection syncing. Both adapters
 * are kept in fields, so switching back to a parent tab reuses its pages instead of reloading. A
 * VIP banner is shown or hidden from channel and VIP state, and opens VipActivity on click.
 */
package com.quaronia.finevideo.module.main.template

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentTemplateBinding
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.vm.TemplateVM
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import io.reactivex.disposables.CompositeDisposable
import unnamed.ChannelConfig
import unnamed.DensityUtil
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.StringUtils
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class TemplateFragment : BaseVBFragment<FragmentTemplateBinding, TemplateVM>(),
    View.OnClickListener {

    companion object {
        /**
         * Parent tab positions: used as the index for addTab and compared with currentTab and with
         * the parent value of tabSelection.
         */
        const val PARENT_TAB_PLAY_WAY = 0

        const val PARENT_TAB_PHOTO_STUDIO = 1

        @JvmField
        val DEFAULT_TAB_TEXT = StringDecoder.decode("", "")
        @JvmField
        val TAB_TEXT = StringDecoder.decode("", "")
        /**
         * The argument Bundle is empty and nothing in this class reads it.
         */
        fun newInstance(): TemplateFragment {
            val args = Bundle()
            val fragment = TemplateFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val disposables = CompositeDisposable()

    /**
     * A null adapter means that parent tab's data has not arrived yet, which makes showTabPages
     * ask the ViewModel to load it instead of reusing pages.
     */
    private var faceIconAdapter: FragmentPagerAdapter? = null
    private var photoStudioAdapter: FragmentPagerAdapter? = null
    private var currentTab = 0 // 0: faceIcon, 1: photoStudio

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTemplateBinding {
        return FragmentTemplateBinding.inflate(inflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The banner is hidden up front for the special channel or an active VIP; after that the
        // VIP LiveData observer keeps it in sync.
        binding.lavUpdateVip.visibility =
            if (ChannelConfig.isSpecialChannel() || UserVipManager.isVipActive()) View.GONE else View.VISIBLE
        binding.lavUpdateVip.setOnClickListener(this)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        // Each refresh forces a reload for the visible parent tab only; the spinner stops in
        // setupFaceIconPages or setupPhotoStudioPages via finishRefresh, so it ends only when the
        // matching LiveData emits.
        binding.refreshLayout.setOnRefreshListener {
            when (currentTab) {
                PARENT_TAB_PLAY_WAY -> viewModel.refreshFaceIcons(force = true)
                PARENT_TAB_PHOTO_STUDIO -> viewModel.refreshPhotoStudio(force = true)
            }
        }

        // 初始化父tab
        initParentTabs()

        // 观察ViewModel数据
        viewModel.faceIcons.observe(this) { icons ->
            setupFaceIconPages(icons)
        }

        viewModel.photoStudioTabs.observe(this) { tabs ->
            setupPhotoStudioPages(tabs)
        }

        // The parent tab is selected only when it differs from currentTab, so its listener, which
        // rebuilds pages and tracks, does not run again; a child index of -1 leaves the child tabs
        // alone. Example: (1, 2) while currentTab is 0 selects photo studio, running
        // showTabPages(1), then selects child tab 2; getTabAt returns null for an index out of
        // range.
        viewModel.tabSelection.observe(this) { (parentTab, childTab) ->
            Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            if (currentTab != parentTab) {
                binding.parentTabLayout.getTabAt(parentTab)?.select()
            }
            if (childTab != -1) {
                binding.childTabLayout.getTabAt(childTab)?.select()
            }
        }

        UserVipManager.getVipLiveData().observe(this) { isVip ->
            binding.lavUpdateVip.visibility =
                if (isVip) {
                    // The banner's animation is cancelled before it is hidden.
                    binding.lavUpdateVip.cancelAnimation()
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        // 加载模板数据
        viewModel.loadFaceIcons()
    }

    /**
     * Tab views are sized per position: 80dp wide for the play-way tab, 103dp for the other, both
     * 34dp tall. Image children fill the tab, and text children wrap their width with an 11dp top
     * padding.
     */
    private fun initParentTabs() {
        binding.apply {
            // The first tab is selected here, before the listener is attached, so this selection
            // does not call showTabPages; initView starts the face-icon load itself.
            parentTabLayout.addTab(parentTabLayout.newTab(), PARENT_TAB_PLAY_WAY, true)
            parentTabLayout.addTab(parentTabLayout.newTab(), PARENT_TAB_PHOTO_STUDIO, false)
            for (i in 0 until parentTabLayout.tabCount) {
                val tab = parentTabLayout.getTabAt(i)
                if (null != tab) {
                    tab.view.layoutParams.width =
                        DensityUtil.dpToPx(if (tab.position == 0) 80 else 103, requireContext())
                    tab.view.layoutParams.height = DensityUtil.dpToPx(34, requireContext())
                    for (j in 0 until tab.view.childCount) {
                        if (tab.view.getChildAt(j) is androidx.appcompat.widget.AppCompatImageView) {
                            val tabImgView: androidx.appcompat.widget.AppCompatImageView? =
                                tab.view.getChildAt(j) as androidx.appcompat.widget.AppCompatImageView
                            tabImgView!!.layoutParams.width = tab.view.layoutParams.width
                            tabImgView.layoutParams.height = tab.view.layoutParams.height
                            tabImgView.adjustViewBounds = true
                        }
                        if (tab.view.getChildAt(j) is androidx.appcompat.widget.AppCompatTextView) {
                            val tabTextView: androidx.appcompat.widget.AppCompatTextView? =
                                tab.view.getChildAt(j) as androidx.appcompat.widget.AppCompatTextView
                            tabTextView!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            tabTextView.layoutParams.height = tab.view.layoutParams.height
                            if (i == 1) {
                                tab.text = TAB_TEXT
                            }
                            tabTextView.setPadding(0, DensityUtil.dpToPx(11, requireContext()), 0, 0)
                        }

                        // This runs once per child view, so the icon or TAB_TEXT may be set
                        // several times; the result is the same as setting it once.
                        if (i == 0) {
                            tab.icon =
                                ResourceUtils.getDrawable(R.mipmap.ic_fragment_template_ai_playway_tab_selected)
                        } else {
                            tab.text = TAB_TEXT
                        }
                    }
                }
            }

            parentTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // currentTab is updated before showTabPages, so the refresh listener and the
                    // tabSelection observer see the new parent.
                    currentTab = tab?.position ?: 0
                    showTabPages(currentTab)

                    if (tab != null) {
                        trackTabSelection(
                            if (tab.position == 0) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                        )
                        // A selected parent tab shows only its image, with the text cleared and a
                        // selected drawable for its position; onTabUnselected reverses this by
                        // removing the icon and restoring a label.
                        tab.text = ""
                        tab.icon = ResourceUtils.getDrawable(
                            if (tab.position == 0) {
                                R.mipmap.ic_fragment_template_ai_playway_tab_selected
                            } else {
                                R.mipmap.ic_fragment_template_ai_photo_studio_tab_selected
                            }
                        )
                    }

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        tab.icon = null
                        tab.text =
                            if (tab.position == 0) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    // 重复选中
                }

            })
        }
    }

    override fun onClick(v: View?) {
        // Only the VIP banner is wired to this listener. After opening VipActivity it reports a
        // VIP entry if VideoEffectTracker.trackInfo is set, and it always reports a selection
        // event.
        if (v?.id == R.id.lav_update_vip) {
            VipActivity.start(
                requireActivity(),
                null,
                1009,
                source = StringDecoder.decode("", "")
            )
            VideoEffectTracker.apply {
                trackInfo?.run {
                    VideoEffectTracker.enterVip(StringDecoder.decode("", ""), StringDecoder.decode("", ""), this)
                }
                reportSelection(StringDecoder.decode("", ""))
            }
        }
    }


    /**
     * Clears the subscription container as the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Builds a new adapter on every emission and skips tabs with empty names, so page indices can
     * differ from list indices. The offscreen limit of size minus one keeps every page alive; for
     * example, 4 tabs give a limit of 3.
     */
    fun setupPhotoStudioPages(tabs: List<PhotoStudioTabItem>) {
        // Ends a pull-to-refresh started by the refresh listener.
        binding.refreshLayout.finishRefresh()
        binding.vpVideoList.offscreenPageLimit = tabs.size - 1
        photoStudioAdapter = FragmentPagerAdapter(childFragmentManager)

        tabs.forEach { tab ->
            if (StringUtils.isNotEmpty(tab.name)) {
                photoStudioAdapter?.addFragment(
                    PhotoShowListFragment.newInstance(tab.id, tab.name), tab.name
                )
            }
        }

        binding.vpVideoList.adapter = photoStudioAdapter
        setupChildTabs()
    }

    /**
     * Mirrors setupPhotoStudioPages. Each page is a TemplateListFragment built from the icon's
     * actionType and id, and icons with empty names are skipped.
     */
    fun setupFaceIconPages(faceIcons: List<FaceIcon>) {
        binding.refreshLayout.finishRefresh()
        binding.vpVideoList.offscreenPageLimit = faceIcons.size - 1
        faceIconAdapter = FragmentPagerAdapter(childFragmentManager)
        faceIcons.forEach { icon ->
            if (StringUtils.isNotEmpty(icon.name)) {
                faceIconAdapter?.addFragment(
                    TemplateListFragment.newInstance(
                        icon.actionType, icon.id
                    ), icon.name
                )
            }
        }

        binding.vpVideoList.adapter = faceIconAdapter
        setupChildTabs()
    }

    /**
     * Runs on every adapter swap. setupWithViewPager rebuilds the child tabs from the adapter's
     * page titles, and each tab then gets a custom pill view.
     */
    fun setupChildTabs() {
        binding.childTabLayout.apply {
            setupWithViewPager(binding.vpVideoList)
            // This also removes the pager listener that setupWithViewPager adds, so the custom
            // listener below moves the pager itself. Clearing keeps listeners from piling up
            // across repeated calls.
            clearOnTabSelectedListeners()
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                if (null != tab) {

                    // The pill is bold on a gradient background when selected and normal on a
                    // solid one otherwise; the 1000f corner radius rounds the ends fully.
                    val view =
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.layout_template_tab,
                            null
                        ) as BLTextView
                    view.setText(tab.text)
                    view.setTypeface(null, if (tab.isSelected) Typeface.BOLD else Typeface.NORMAL)
                    view.background = if (tab.isSelected) {
                        DrawableCreator.Builder().setGradientAngle(0)
                            .setGradientColor(
                                Color.parseColor(StringDecoder.decode("", "")),
                                Color.parseColor(StringDecoder.decode("", ""))
                            ).setCornersRadius(1000f).build()
                    } else {
                        DrawableCreator.Builder().setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                            .setCornersRadius(1000f).build()
                    }
                    tab.customView = view
                    // Pill height is fixed at 28dp.
                    tab.customView?.layoutParams?.height = DensityUtil.dpToPx(28, requireContext())
                }
            }

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The pager follows the child tab here, because the default pager listener was
                    // cleared above.
                    binding.vpVideoList.currentItem = tab?.position ?: 0
                    if (null != tab) {
                        // Tracks the tab text, which is the adapter's page title.
                        trackTabSelection(tab.text.toString())
                        if (null == tab.customView) return
                        (tab.customView as BLTextView).apply {
                            background =
                                DrawableCreator.Builder().setGradientAngle(0)
                                    .setGradientColor(
                                        Color.parseColor(StringDecoder.decode("", "")),
                                        Color.parseColor(StringDecoder.decode("", ""))
                                    ).setCornersRadius(1000f).build()
                            setTypeface(null, Typeface.BOLD)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (null != tab) {
                        if (null == tab.customView) return
                        (tab.customView as BLTextView).apply {
                            background = DrawableCreator.Builder()
                                .setSolidColor(Color.parseColor(StringDecoder.decode("", "")))
                                .setCornersRadius(1000f).build()
                            setTypeface(null, Typeface.NORMAL)
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })

            // Once the tabs exist, the ViewModel is asked to choose the initial selection; the
            // tabSelection observer selects tabs by index.
            viewModel.selectInitialTab()
        }
    }

    /**
     * A cached adapter is reinstalled and the child tabs rebuilt; otherwise a load is requested,
     * and the LiveData observer installs the pages when the data arrives.
     */
    private fun showTabPages(position: Int) {
        when (position) {
            PARENT_TAB_PLAY_WAY -> {
                if (null != faceIconAdapter) {
                    binding.vpVideoList.adapter = faceIconAdapter
                    setupChildTabs()
                } else {
                    viewModel.loadFaceIcons()
                }
            }

            PARENT_TAB_PHOTO_STUDIO -> {
                if (null != photoStudioAdapter) {
                    binding.vpVideoList.adapter = photoStudioAdapter
                    setupChildTabs()
                } else {
                    viewModel.loadPhotoStudioTabs()
                }
            }
        }
    }

    /**
     * Reports the selection as a decoded prefix followed by the given item text.
     */
    private fun trackTabSelection(item: String) {
        VideoEffectTracker.reportSelection(StringDecoder.decode("", "") + item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
