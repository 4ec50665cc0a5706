/*
 * Shows a row of topic banners above a tabbed pager of video lists, all filled from the view
 * model's special-effects live data, with pull-to-refresh asking for that data again. Setup
 * happens in onFirstUserVisible, which wires the refresh layout, the upgrade button, the topic
 * list and two observers. Each data emission replaces the topic data and builds a new pager
 * adapter with one VideoListFragment per named category. Topic clicks go by redirect type, either
 * to the category screen or through openEffect to the preview screen, and most actions report an
 * event through trackEvent.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentSpecialEffectsBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.main.specialeffects.adapter.SpecialEffectsTopicAdapter
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectsVM
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoCategoryActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.tablayout.TabLayout
import io.reactivex.disposables.CompositeDisposable
import unnamed.ChannelConfig
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * Serves as its own listener for topic clicks and for the upgrade button's clicks.
 */
class SpecialEffectsFragment :
    BaseVBFragment<FragmentSpecialEffectsBinding, SpecialEffectsVM>(),
    SpecialEffectsTopicAdapter.OnTopicClickListener, View.OnClickListener {

    /**
     * Starts with an empty list and is created once per fragment instance, so the same adapter is
     * attached again whenever the setup in onFirstUserVisible runs.
     */
    private val topicAdapter by lazy {
        SpecialEffectsTopicAdapter(arrayListOf(), this)
    }

    /**
     * Null until the first non-empty category list arrives; after that, each such emission
     * replaces it with a new instance.
     */
    private var videoPagerAdapter: FragmentPagerAdapter? = null

    private val disposables = CompositeDisposable()

    /**
     * Makes addOnTabChangedListener run once per view; without it, every refresh emission would
     * add another listener and a tab selection would be tracked several times.
     */
    private var tabListenerAdded = false

    companion object {
        fun newInstance() = SpecialEffectsFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Topics without a redirect URL do nothing. Redirect type 4 opens the category screen with the
     * URL as an extra. Redirect type 10 parses the URL as an effect type, so "8" becomes 8 and
     * goes to openEffect, while text that is not a number returns silently. Any other type is
     * ignored.
     */
    override fun onTopicClick(item: SpecialEffectTopBannerConfig) {
        if (StringUtils2.isEmpty(item.redirectUrl)) {
            return
        }
        if (item.redirectType == 4) {
            val intent = Intent()
            intent.putExtra(
                StringDecoder.decode("", ""),
                item.redirectUrl
            )
            intent.putExtra(StringDecoder.decode("", ""), true)
            // The host activity can be null, and then no screen opens, but the event below is
            // still tracked.
            val hostActivity = getHostActivity()
            if (hostActivity != null) {
                intent.setClass(hostActivity, VideoCategoryActivity::class.java)
                hostActivity.startActivity(intent)
            }
            trackEvent(item.adName)

        } else if (item.redirectType == 10) {
            val type: Int
            try {
                type = item.redirectUrl.toInt()
            } catch (e: Exception) {
                return
            }
            openEffect(type, item.lockType)
        }

    }

    override fun onFirstUserVisible(savedInstanceState: Bundle?) {
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            // Sets dataLoaded to true before loading, so the first page built from the emission
            // that follows receives true.
            setOnRefreshListener {
                viewModel.dataLoaded = true
                viewModel.loadSpecialEffectsInfo()
            }
        }
        binding.lavUpdateVip.setOnClickListener(this)
        // Hidden on the special channel or for an active VIP; the VIP observer below keeps this in
        // step afterwards.
        binding.lavUpdateVip.isVisible = !(ChannelConfig.isSpecialChannel() ||
                UserVipManager.isVipActive())
        binding.rvSpecialEffectsTopic.adapter = topicAdapter
        binding.rvSpecialEffectsTopic.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 13dp left gap before every topic item, the first one included.
                outRect.left = SizeUtils.dp2px(13f)
            }
        })
        viewModel.specialEffectsLiveData.observe(this) {
            // Stops the refresh spinner first, even when the emission is null or empty.
            binding.refreshLayout.finishRefresh()
            // When the activity list is null or empty, the row is hidden and the adapter keeps its
            // old items.
            if (!it?.activityList.isNullOrEmpty()) {
                topicAdapter.setNewData(it?.activityList)
                binding.rvSpecialEffectsTopic.visibility = View.VISIBLE
            } else {
                binding.rvSpecialEffectsTopic.visibility = View.GONE
            }

            val arrayList = it?.classifyList
            if (!arrayList.isNullOrEmpty()) {
                // Sets the limit to the category count minus one; with 5 categories it is 4, so
                // all pages stay attached once created.
                binding.vpVideoList.offscreenPageLimit = arrayList.size - 1
                videoPagerAdapter = FragmentPagerAdapter(childFragmentManager)
                for ((index, item) in arrayList.withIndex()) {
                    // Categories without a name get no page, but index still counts them, so each
                    // page's index is its position in classifyList. setClassifyListBeans still
                    // receives the full list.
                    if (StringUtils2.isNotEmpty(item.name)) {
                        // Only index 0 can get true, and only when a refresh started this
                        // emission: after a refresh the first page gets true and the rest false,
                        // and the first load gives false to all.
                        val dataLoaded = index == 0 && viewModel.dataLoaded
                        videoPagerAdapter?.addFragment(
                            VideoListFragment.newInstance(
                                index,
                                item.id.toString(),
                                item.name,
                                item.type,
                                dataLoaded
                            ), item.name
                        )
                    }
                }
                binding.vpVideoList.adapter = videoPagerAdapter
                // Styling is set before setupTabs so that the tabs it builds use it.
                binding.tabLayout.setIsSelectedBold(true)
                binding.tabLayout.setTabTextSize(14f)
                binding.tabLayout.setClassifyListBeans(arrayList)
                binding.tabLayout.setNeedRedPointStyle(true)
                binding.tabLayout.setmTabSelectedTextSize(17f)
                binding.tabLayout.setTextSelectedColor(Color.parseColor(StringDecoder.decode("", "")))
                binding.tabLayout.setupTabs()
                if (!tabListenerAdded) {
                tabListenerAdded = true
                binding.tabLayout.addOnTabChangedListener(object :
                    TabLayout.OnTabChangedListener {
                    // The selected tab shows an 18sp bold title in the darker colour and reports
                    // its title text as an event.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab == null || tab.customView == null) {
                            return
                        }
                        val titleTv =
                            tab.customView?.findViewById<TextView>(R.id.tv_tab_title) ?: return
                        titleTv.setTextColor(
                            ContextCompat.getColor(
                                _mActivity,
                                R.color.textColor_33
                            )
                        )
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        trackEvent(
                            titleTv.text.toString()
                        )
                    }

                    // Puts the title back to 14sp, normal weight and the lighter colour; nothing
                    // is tracked here.
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        if (tab == null || tab.customView == null) {
                            return
                        }
                        val titleTv =
                            tab.customView?.findViewById<TextView>(R.id.tv_tab_title) ?: return
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        titleTv.setTextColor(
                            ContextCompat.getColor(
                                _mActivity,
                                R.color.textColor_66
                            )
                        )
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
                }
                // Runs on every non-empty emission and binds the tabs to the newly set pager
                // adapter.
                binding.tabLayout.setupWithViewPager(binding.vpVideoList)
            }
            // Cleared after every emission, so a later emission without a refresh passes false to
            // the first page.
            viewModel.dataLoaded = false
        }

        // On the special channel the button's visibility is left as set above; otherwise it shows
        // only for non-VIP users, and its animation stops once the user is VIP.
        UserVipManager.getVipLiveData().observe(this) {
            if (ChannelConfig.isSpecialChannel()) {
                return@observe
            }
            binding.lavUpdateVip.isVisible = !it
            if (it) {
                binding.lavUpdateVip.cancelAnimation()
            }
        }
        // Records the page view once, when setup runs.
        VideoEffectTracker.trackPage(StringDecoder.decode("", ""))
    }

    /**
     * Type 8 is special-cased. On the special channel it opens the preview with type 2 and
     * lockType 0, ignoring the lockType passed in; otherwise it opens the category screen with
     * fixed extras. Every other type opens the preview with its own type and lockType and tracks
     * the key from toTrackKey.
     */
    fun openEffect(type: Int, lockType: Int) {
        if (type == 8) {
            if (ChannelConfig.isSpecialChannel()) {
                AIEffectPreviewActivity.start(requireContext(), 2, lockType = 0)
                trackEvent(StringDecoder.decode("", ""))
            } else {
                val intent = Intent()
                intent.putExtra(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                intent.putExtra(StringDecoder.decode("", ""), true)
                intent.putExtra(StringDecoder.decode("", ""), true)
                val hostActivity = getHostActivity()
                if (hostActivity != null) {
                    intent.setClass(hostActivity, VideoCategoryActivity::class.java)
                    hostActivity.startActivity(intent)
                }
                trackEvent(StringDecoder.decode("", ""))
            }
        } else {
            AIEffectPreviewActivity.start(requireContext(), type, lockType)
            trackEvent(AIEffectCommonViewModel.toTrackKey(type))
        }

    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSpecialEffectsBinding {
        // Inflates without a parent container, so the binding's root gets no layout params from
        // the container.
        return FragmentSpecialEffectsBinding.inflate(inflater)
    }

    fun trackEvent(subName: String) {
        // The event name is a decoded prefix with subName appended, so every event from this
        // screen shares that prefix.
        VideoEffectTracker.recordEvent(
            StringDecoder.decode(
                "",
                ""
            ) + subName
        )
    }

    /**
     * Only the upgrade button is handled. The VipActivity launch uses request code 1009, a click
     * is reported only when VideoEffectTracker has current info, and the screen event is recorded
     * in every case.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lav_update_vip -> {
                VipActivity.LAUNCHER.start(
                    requireActivity(),
                    null,
                    1009,
                    source = StringDecoder.decode(
                        "",
                        ""
                    )
                )
                VideoEffectTracker.let {
                    val currentInfo = it.currentInfo()
                    if (currentInfo != null) {
                        it.trackClick(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            currentInfo
                        )
                    }
                }
                trackEvent(StringDecoder.decode("", ""))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposables are cleared when the fragment is destroyed, not when its view is.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the flag so a recreated view's tab layout can get its listener again.
        tabListenerAdded = false
    }
}
