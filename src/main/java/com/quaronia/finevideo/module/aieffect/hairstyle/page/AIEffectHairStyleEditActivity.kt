/*
 * Runs an AI hair-style editing screen whose view model publishes state as LiveData, which this
 * activity observes and turns into tabs, image previews, a loading overlay and toasts. initData
 * hands the launch intent to the view model, which later emits the category list that builds one
 * child fragment per tab. The selected page index is kept in viewModel.requestCode, and
 * onActivityResult uses it to forward results to that page's fragment. The busy flag shows or
 * hides a timed progress overlay and blocks the save and compare controls while it is set.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.util.Base64
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectHairStyleEditBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleVM
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.tablayout.TabLayout
import unnamed.GlideImageLoader
import unnamed.showToast
import unnamed.vh4

/**
 * AI变发型页面：
 * - 负责 UI 绑定与页面行为（Tab 切换、Loading 动画、按钮事件）
 */
class AIEffectHairStyleEditActivity :
    BaseVBActivity<ActivityAiEffectHairStyleEditBinding, AIEffectHairStyleVM>() {

    /**
     * Created in initListeners and only started or cancelled by setLoadingVisible, so the
     * null-safe calls skip animation if busy arrives before creation.
     */
    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Fragments are only appended to it in populateTabs, and its count bounds the index used in
     * onActivityResult.
     */
    private val tabAdapter: FragmentPagerAdapter by lazy {
        FragmentPagerAdapter(supportFragmentManager)
    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar() //透明状态栏
            .keyboardEnable(true)
            .init()
    }

    override fun initListeners() {
        viewModel.reportTrackEvent()

        // Created before the busy observer is registered, so a busy value delivered on
        // registration already starts the animation instead of being dropped by the null check.
        initLoadingAnimator()
        registerPageListener()

        binding.ivBtnBack.setOnClickListener { finish() }
        binding.tvBtnSave.setOnClickListener { onSaveClick() }
        binding.ivBtnCompared.setOnTouchListener { view, event ->
            if (viewModel.isBusy()) return@setOnTouchListener true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> viewModel.togglePreview(true)
                MotionEvent.ACTION_UP -> {
                    viewModel.togglePreview(false)
                    // The listener consumes all events, so the click is raised here by hand to
                    // keep click handling and accessibility working.
                    view.performClick()
                }
            }
            true
        }

        with(viewModel) {
            busy.observe(this@AIEffectHairStyleEditActivity) { onLoadingChanged(it) }
            saveState.observe(this@AIEffectHairStyleEditActivity) { handleSaveState(it) }
            messageData.observe(this@AIEffectHairStyleEditActivity) { showToast(it) }
            previewImage.observe(this@AIEffectHairStyleEditActivity) { showExhibitImage(it) }
            classifyList.observe(this@AIEffectHairStyleEditActivity) { onTabListChanged(it) }
            selection.observe(this@AIEffectHairStyleEditActivity) { updateComparedVisibility(it) }
            dataIndex.observe(this@AIEffectHairStyleEditActivity) { scrollToPage(it) }
        }
    }

    override fun initData() {
        viewModel.loadFromIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode holds the last selected page index; before any tab exists the count is 0, so
        // every result is dropped here.
        if (viewModel.requestCode >= tabAdapter.count) {
            return
        }
        val childFragment: Fragment = tabAdapter.getItem(viewModel.requestCode)
        if (childFragment.isDetached) return
        childFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun onSaveClick() {
        // Tracking is reported on every tap, but the save itself starts only when the view model
        // is idle.
        viewModel.reportCurrentItemEvent()
        if (viewModel.isBusy()) return
        viewModel.saveCurrentHairStyle()
    }

    private fun initLoadingAnimator() {
        // Animates an integer from 0 to 9900 over 5 seconds, and the label shows value / 100 with
        // integer division, e.g. 4950 gives "49%", so it tops out at 99% until busy clears.
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, vh4.Jry("", ""), 0, 9900).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val progress = value / 100
                binding.tvLoadingProgress.text = "$progress%"
            }
            duration = 5000L
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.clLoading.visibility = View.VISIBLE
            // Each start restarts from 0, so a new busy period counts up from 0% again.
            loadingAnimator?.start()
        } else {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    private fun registerPageListener() {
        binding.vpVideoList.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Stores the page index that onActivityResult later uses to pick the fragment for
                // a result.
                viewModel.requestCode = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun populateTabs(list: List<AIEffectClassifyInfoItem>) {
        val tabLayout: TabLayout = binding.tabLayout
        tabLayout.setTabTextSize(14f)

        // isFirstTab is decided by equality with list.first(), so the first category gets true.
        list.forEachIndexed { _, it ->
            tabAdapter.addFragment(
                AIEffectHairStyleChildFragment.newInstance(
                    classifyId = it.id.orEmpty(),
                    specifyClassifyId = viewModel.currentClassifyId,
                    specifyTemplateFaceId = viewModel.sourceTag,
                    faceShape = viewModel.faceShape,
                    isFirstTab = list.first() == it
                ), it.name
            )
        }
        // Keeps every page alive off screen, e.g. 5 tabs give a limit of 4; ViewPager raises
        // values below 1, as with a single tab or an empty list, to its default of 1.
        binding.vpVideoList.offscreenPageLimit = list.size - 1
        binding.vpVideoList.adapter = tabAdapter

        tabLayout.setTextSelectedColor(Color.parseColor(vh4.Jry("", "")))
        // Clears earlier listeners so that populating the tabs again does not stack style
        // listeners.
        binding.tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(TabStyleListener())
        tabLayout.setupWithViewPager(binding.vpVideoList)
    }

    /**
     * 固定的Tab，监听Tab改变显示处理字样
     */
    private class TabStyleListener : TabLayout.TabSelectionListener {
        override fun onTabSelected(tab: TabLayout.TabItem?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                setTextColor(Color.parseColor(vh4.Jry("", "")))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        override fun onTabReselected(tab: TabLayout.TabItem?) {}

        override fun onTabUnselected(tab: TabLayout.TabItem?) {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setTextColor(Color.parseColor(vh4.Jry("", "")))
            }
        }
    }

    private fun onTabListChanged(list: List<AIEffectClassifyInfoItem>) {
        populateTabs(list)
    }

    private fun updateComparedVisibility(pair: Pair<String, VideoItem>) {
        // The compare button is shown only when the selected item's id differs from a fixed value;
        // the pair's first element is not used.
        binding.ivBtnCompared.visibility =
            if (pair.second.id != vh4.Jry("", "")) View.VISIBLE else View.GONE
    }

    private fun scrollToPage(idx: Int) {
        // Scrolls to the index the view model publishes, with animation; the selection then feeds
        // back through onPageSelected into requestCode.
        binding.vpVideoList.setCurrentItem(idx, true)
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        setLoadingVisible(isLoading)
    }

    private fun showToast(msg: String) {
        showToast(msg, this)
    }

    private fun showExhibitImage(result: String) {
        // A result containing either marker is loaded by GlideImageLoader as a location. Anything
        // else is taken as Base64 without line wraps and decoded to bytes, and malformed text
        // makes Base64.decode throw.
        if (result.contains(vh4.Jry("", "")) || result.contains(vh4.Jry("", ""))) {
            GlideImageLoader.loadPlaceholderImage(this, result, binding.ivExhibitCanvas)
        } else {
            Glide.with(this).asBitmap().load(Base64.decode(result, Base64.NO_WRAP))
                .into(binding.ivExhibitCanvas)
        }
    }

    private fun handleSaveState(saveState: VolcEngineSaveState?) {
        // SUCCESS, FAILED and SAVED each show their own toast, while null or any other state is
        // ignored.
        when (saveState) {
            VolcEngineSaveState.SUCCESS -> showToast(vh4.Jry("", ""), this)
            VolcEngineSaveState.FAILED -> showToast(vh4.Jry("", ""), this)
            VolcEngineSaveState.SAVED -> showToast(vh4.Jry("", ""), this)
            else -> {}
        }
    }
}
