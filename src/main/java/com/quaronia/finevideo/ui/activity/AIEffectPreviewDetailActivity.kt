/*
 * Shows a swipeable pager of AI effect previews, one fragment per item from the launch intent,
 * opened at the passed position. Each page change updates the view model's selected item, its page
 * index (lockType) and its tracking info, and sets the toolbar title to the page name. A toast
 * warns when the user tries to swipe past the last page. The activity can also play a one-time
 * guide animation, forwards activity results to the current page's fragment, and sends tracking
 * events on back navigation and on destroy.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectPreviewDetailBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.AIEffectPreviewDetailFragment
import com.quaronia.finevideo.vm.AIEffectPreviewDetailVM
import unnamed.GuidePrefs
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

class AIEffectPreviewDetailActivity :
    BaseVBActivity<ActivityAiEffectPreviewDetailBinding, AIEffectPreviewDetailVM>() {

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        // 是否已经滑动到最后一页
        private var scrolledToLast = false

        // 当前是否停留在最后一页
        private var atLastPage = false

        /**
         * @param position 代表当前正在显示的界面
         * @param positionOffset 0-1 代表实际显示界面与position描述界面的偏离量
         * 当positionOffset == 0 && positionOffsetPix == 0 时只会显示position界面
         */
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // The toast needs both flags. atLastPage is set when the last page is selected, and
            // scrolledToLast is set when scrolling settles there; a further drag on that page then
            // reports position size-1 with offset 0. Example with 3 items: selecting page 2 and
            // settling sets both flags, dragging on fires the toast once, and clearing atLastPage
            // stops repeats until the page is selected again.
            if (position >= viewModel.items.size - 1
                && positionOffset == 0f
                && atLastPage
                && scrolledToLast
            ) {
                // 已停在最后一页时继续滑动，给出提示
                ToastUtils2.show(
                    StringDecoder.decode("", ""),
                    this@AIEffectPreviewDetailActivity
                )
                atLastPage = false
            }
        }

        override fun onPageSelected(position: Int) {
            // atLastPage is computed before the range check, so it is reset on every selection,
            // even an out-of-range one.
            atLastPage = position == viewModel.items.size - 1
            if (position < 0 || position >= viewModel.items.size) {
                return
            }
            viewModel.lockType = position
            viewModel.selectedItem = viewModel.items[position]
            // Track info uses lock type 0 when the item has none. The template is "category-name",
            // or the category alone when the name is empty.
            val lockType = viewModel.selectedItem?.lockType ?: 0
            val template = if (StringUtils2.isNotEmpty(viewModel.selectedItem?.name)) {
                "${viewModel.getActionCategory()}-${viewModel.selectedItem?.name}"
            } else {
                viewModel.getActionCategory()
            }
            val templateName = viewModel.selectedItem?.name ?: ""

            viewModel.trackInfo = AIEffectTrackInfo(
                lockType, template, viewModel.getActionCategory(), templateName
            )
            setToolbarTitle(templateName)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // state == ViewPager.SCROLL_STATE_DRAGGING 代表页面正在被手动滚动
            // state == ViewPager.SCROLL_STATE_SETTLING 代表页面在做类似于自动滚动的动画
            // state == ViewPager.SCROLL_STATE_IDLE 停留的时候
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Recomputed each time scrolling settles, from the page index that onPageSelected
                // stored.
                scrolledToLast = viewModel.lockType == viewModel.items.size - 1
            }
        }

    }
    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun initData() {
        UserVipManager.markGuideShown()
        // Both extras are read under the keys defined in the companion object, which start also
        // uses; the position defaults to 0.
        viewModel.classifyList = intent.getParcelableArrayListExtra(EXTRA_ITEMS)
        viewModel.lockType = intent.getIntExtra(EXTRA_POSITION, 0)

        if (viewModel.classifyList.isNullOrEmpty()) {
            // 数据为空时提示模板异常
            binding.root.post {
                ToastUtils2.show(
                    getString(R.string.toast_template_error),
                    this
                )
            }
            return
        }
        viewModel.items = viewModel.classifyList ?: arrayListOf()
        // The position extra must be a valid index into items, or this lookup throws.
        val defaultName = viewModel.items[viewModel.lockType].name
        setToolbarTitle(defaultName)

        ViewUtils2.applyStatusBarPadding(this@AIEffectPreviewDetailActivity, binding.tbToolbar, false)

        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        // One fragment is added per item, in list order, so pager positions equal item indices.
        for (item in viewModel.items) {
            val title = item.name
            val fragment = AIEffectPreviewDetailFragment.newInstance(item)
            pagerAdapter?.addFragment(fragment, title)
        }

        binding.vpTemplateDetail.run {
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them.
            offscreenPageLimit = 3
            adapter = pagerAdapter
            setOnPageChangeListener(pageChangeListener)
            overScrollMode = View.OVER_SCROLL_NEVER
            currentItem = viewModel.lockType
        }
    }

    override fun initView() {
        setSupportActionBar(binding.tbToolbar)
        binding.tbToolbar.setNavigationOnClickListener {
            // Tracking is sent before finish, using the track info of the last selected page
            // converted to a video effect record.
            VideoEffectTracker.track(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo.from(viewModel.trackInfo),
                null
            )
            finish()
        }
    }

    override fun initImmersionBar() {

        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    fun showGuideIfNeeded() {
        if (GuidePrefs.getBoolean(StringDecoder.decode("", ""), true)) {

            // The guide is skipped when the current page is the last one or the index is out of
            // range. The stored flag stays set in that case, so the guide can still appear later.
            if (viewModel.lockType < 0 || viewModel.lockType >= viewModel.items.size - 1) {
                return
            }

            // The flag is cleared before the guide is shown, so the guide plays at most once.
            GuidePrefs.putBoolean(StringDecoder.decode("", ""), false)

            binding.flGuide.visibility = View.VISIBLE
            binding.flGuide.setOnClickListener {
                binding.vpTemplateDetail.stopGuideHint()
                binding.lavGuide.clearAnimation()
                binding.flGuide.visibility = View.GONE
            }
            binding.lavGuide.imageAssetsFolder = StringDecoder.decode("", "")
            binding.lavGuide.setAnimation(StringDecoder.decode("", ""))
            binding.lavGuide.addAnimatorUpdateListener {
                // The overlay also hides itself once the animation reaches its final frame.
                if (it.animatedFraction == 1f) {
                    // animation运行完成
                    binding.flGuide.visibility = View.GONE
                }
            }
            binding.lavGuide.playAnimation()
            // The pager hint starts 175 ms after the animation begins.
            binding.root.postDelayed(
                {
                    binding.vpTemplateDetail.startGuideHint()
                },
                175
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // lockType doubles as the current page index. With no adapter, which happens when the data
        // was empty, the result is dropped.
        val current = pagerAdapter?.getItem(viewModel.lockType) ?: return

        if (current.isAdded && current.isDetached.not()) {
            current.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun setToolbarTitle(title: String?) {
        // Looks up the title view inside the toolbar on each call; if that view is absent, no
        // title is set.
        binding.tbToolbar.findViewById<TextView>(R.id.tv_toolbar_title)?.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        // The report is skipped when the tracker has no current info; super.onDestroy has already
        // run by then.
        VideoEffectTracker.report(
            StringDecoder.decode("", ""),
            VideoEffectTracker.currentInfo() ?: return
        )
    }

    companion object {
        private val EXTRA_ITEMS = StringDecoder.decode("", "")
        private val EXTRA_POSITION = StringDecoder.decode("", "")

        fun start(context: Context, items: ArrayList<AIEffectClassifyInfoItem>, position: Int) {
            val intent = Intent()
            intent.putParcelableArrayListExtra(EXTRA_ITEMS, items)
            intent.putExtra(EXTRA_POSITION, position)
            intent.setClass(context, AIEffectPreviewDetailActivity::class.java)
            context.startActivity(intent)
        }
    }
}
