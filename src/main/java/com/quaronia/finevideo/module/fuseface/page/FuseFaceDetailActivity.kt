/*
 * Shows a swipeable set of template detail pages built from a list passed in the launching intent,
 * opening on the page at the index that was passed in. When a page is selected, the page-change
 * listener updates the toolbar title and restarts a delayed hint animation. It also fills the two
 * neighbouring pages from responseCache, or asks the view model to load them. Loaded responses
 * come back through the videoDetailData observer, which matches each one against
 * previousTemplateId, nextTemplateId or currentTemplateId. It caches the response by page index
 * and hands it to that page's fragment if its view is ready. The listener and the observer both
 * depend on templates and adapter, which initData fills.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceDetailActivityVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import unnamed.GuidePrefs
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2
import unnamed.isEmptyText
import unnamed.isNotEmptyText

class FuseFaceDetailActivity :
    BaseVBActivity<ActivityFuseFaceDetailBinding, FuseFaceDetailActivityVM>() {

    /**
     * Stays null when initData rejects the intent list, which is why every getItem call goes
     * through a safe call.
     */
    private var adapter: FragmentPagerAdapter? = null

    /**
     * Starts from the intent extra and defaults to -1, which initData rejects; after that,
     * onPageSelected is the only place that changes it.
     */
    private var currentIndex = 0
    private var currentTemplateId: String? = null

    // 上一个效果的数据
    private  var previousResponse: VideoDetailResponse? = null
    // 下一个效果的数据
    private var nextResponse: VideoDetailResponse? = null

    // 下一个效果的模板ID
    private var nextTemplateId: String? = null

    // 上一个效果的模板ID
    private var previousTemplateId: String? = null

    // 当前效果的数据
    private var currentResponse: VideoDetailResponse? = null

    // 入口ID
    private var entryId: String? = null

    // 是否已显示引导页
    private var guideShown = false

    /**
     * Runs on the main looper, so the hint animation is started on the UI thread; any message
     * other than nextMessageWhat is ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == nextMessageWhat) {
                playNextHintAnimation()
            }
        }
    }

    private val nextMessageWhat = 1000
    private var templates = ArrayList<VideoTemplateItem>()
    /**
     * Keys are page indexes stored as Long. getCachedResponse checks indexOfKey first, so a
     * missing key gives null.
     */
    private var responseCache = LongSparseArray<VideoDetailResponse?>()

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        private var onLastPage = false
        private var wasOnLastPage = false
        public override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            // Reaches the toast only when the pager rests on the last position with offset 0, and
            // that page was already the last when the previous scroll settled. For example, with 5
            // templates, sitting on index 4 and dragging past the end shows the toast. Resetting
            // onLastPage limits it to once until onPageSelected sets the flag again.
            if (position >= templates.size - 1 && positionOffset == 0f) {
                if (onLastPage && wasOnLastPage) {
                    ToastUtils2.show( "", this@FuseFaceDetailActivity)
                    onLastPage = false
                }
            }
        }

        public override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Taken from currentIndex at the moment scrolling settles, so it records the page
                // the user was on before the next drag starts.
                wasOnLastPage = currentIndex == templates.size - 1
            }
        }

        public override fun onPageSelected(position: Int) {
            // Set before the bounds check, so an out-of-range position still updates the last-page
            // flag.
            onLastPage = (position == templates.size - 1)
            if (position >= 0 && position < templates.size) {
                val templateName = templates[position].templateName
                currentTemplateId = templates[position].templateId
                currentIndex = position
                setToolbarTitle(templateName)
                val cachedData = responseCache.get(currentIndex.toLong())
                // 只有有下一个效果，才显示提示动画
                if (currentIndex < templates.size - 1) {
                    getBinding().lavNextTemplate.visibility = View.VISIBLE
                    getBinding().lavNextTemplate.imageAssetsFolder = ""
                    getBinding().lavNextTemplate.setAnimation("")
                    getBinding().lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                    // 重新开始倒计时
                    handler.removeMessages(nextMessageWhat)
                    handler.sendEmptyMessageDelayed(
                        nextMessageWhat, 6000L
                    )
                } else {
                    getBinding().lavNextTemplate.visibility = View.INVISIBLE
                    handler.removeMessages(nextMessageWhat)
                }
                // 预加载上一个效果的数据
                val preIndex: Int = position - 1
                // A cached neighbour is assigned and pushed straight away. Otherwise only a load
                // is requested, and the reply is routed back through the observer by matching
                // previousTemplateId.
                if (preIndex >= 0) {
                    previousTemplateId = templates[preIndex].templateId
                    val preData = getCachedResponse(preIndex)
                    if (preData != null) {
                        previousResponse = preData
                        preloadPrevious(preData)
                    } else {
                        if (previousTemplateId.isNotEmptyText()) {
                            getViewModel().loadVideoDetail(previousTemplateId)
                        }
                    }
                } else {
                    previousTemplateId = null
                    previousResponse = null
                }

                // 预加载下一个效果的数据
                val nextIndex: Int = position + 1
                // Mirrors the previous-page logic for the page to the right; on the last page both
                // next fields are cleared, so later replies can't match them.
                if (nextIndex < templates.size) {
                    nextTemplateId = templates[nextIndex].templateId
                    val nextData = getCachedResponse(nextIndex)
                    if (nextData != null) {
                        nextResponse = nextData
                        preloadNext(nextData)
                    } else {
                        if (nextTemplateId.isNotEmptyText()) {
                            getViewModel().loadVideoDetail(nextTemplateId)
                        }
                    }

                } else {
                    nextTemplateId = null
                    nextResponse = null
                }
            }
        }
    }

    /**
     * 从缓存获取预加载的数据
     */
    private fun getCachedResponse(index: Int): VideoDetailResponse? {
        // Checking indexOfKey first tells a missing entry apart from a stored one, although both
        // end up returned as null.
        return if (responseCache.indexOfKey(index.toLong()) >= 0) {
            responseCache.get(index.toLong())
        } else null
    }

    /**
     * 预加载下一页的 Fragment 数据
     */
    private fun preloadNext(data: VideoDetailResponse) {
        // Works from the nextResponse field rather than its argument, so callers assign
        // nextResponse just before calling. The index is worked out from currentIndex, so it has
        // to be called after currentIndex points at the selected page.
        val nextIndex = currentIndex + 1
        if (nextIndex < templates.size) {
            val preloadedData: VideoDetailResponse? = nextResponse
            if (preloadedData != null) {
                // 将预加载的数据缓存，等切换到下一页时直接使用
                cacheResponse(nextIndex, preloadedData)
                val pageFragment: Fragment? = adapter?.getItem(nextIndex)
                if (pageFragment != null && pageFragment is FuseFaceDetailFragment) {
                    // If the fragment is not attached or its view is not available, the data is
                    // only cached and the fragment is not updated here.
                    if (pageFragment.isAdded && pageFragment.isViewAvailable()) {
                        pageFragment.setTemplateInfo(nextTemplateId, nextResponse)
                    }
                }
            }
        }
    }

    /**
     * 预加载上一页的 Fragment 数据
     */
    private fun preloadPrevious(data: VideoDetailResponse) {
        // Mirror of preloadNext for the page on the left, reading previousResponse and
        // previousTemplateId.
        val preIndex = currentIndex - 1
        if (preIndex >= 0) {
            val preloadedData: VideoDetailResponse? = previousResponse
            if (preloadedData != null) {
                // 将预加载的数据缓存，等切换到上一页时直接使用
                cacheResponse(preIndex, preloadedData)
                val pageFragment: Fragment? = adapter?.getItem(preIndex)
                if (pageFragment != null && pageFragment is FuseFaceDetailFragment) {
                    if (pageFragment.isAdded && pageFragment.isViewAvailable()) {
                        pageFragment.setTemplateInfo(previousTemplateId, previousResponse)
                    }
                }
            }
        }
    }

    /**
     * 缓存预加载的数据
     */
    private fun cacheResponse(position: Int, data: VideoDetailResponse) {
        responseCache.put(position.toLong(), data)
    }

    private fun playNextHintAnimation() {
        getBinding().lavNextTemplate.playAnimation()
    }

    fun showGuide() {
        val isFirstIn = GuidePrefs.getBoolean("", true)
        if (isFirstIn) {
            // These checks run before the preference is cleared. A guide skipped because the user
            // is on the last page, or because guideShown is set, is therefore offered again on a
            // later call.
            if (currentIndex < 0 || currentIndex >= templates.size - 1 || guideShown) {
                return
            }
            GuidePrefs.putBoolean("", false)
            getBinding().flGuide.visibility = View.VISIBLE
            // Tapping the overlay stops the pager's hint, clears the guide animation and hides the
            // overlay.
            getBinding().flGuide.setOnClickListener { v: View? ->
                getBinding().vpTemplateDetail.stopGuideHint()
                getBinding().lavGuide.clearAnimation()
                getBinding().flGuide.visibility = View.GONE
            }
            getBinding().lavGuide.imageAssetsFolder = ""
            getBinding().lavGuide.setAnimation("")
            // Hides the overlay once the animation reaches a fraction of exactly 1, so a guide
            // left alone dismisses itself.
            getBinding().lavGuide.addAnimatorUpdateListener { valueAnimator: ValueAnimator ->

                if (valueAnimator.animatedFraction.compareTo(1f) == 0) {
                    getBinding().flGuide.visibility = View.GONE
                }
            }
            getBinding().lavGuide.playAnimation()
            // The pager's own hint starts 175 ms after the overlay animation starts.
            getBinding().root.postDelayed({
                getBinding().vpTemplateDetail.startGuideHint()
            }, 175)
        }
    }

    override fun initData() {
        currentIndex = intent.getIntExtra("", -1)
        sourceType = intent.getIntExtra("", -1)
        entryId = intent.getStringExtra("") ?: ""
        // 尝试获取模板列表
        val templateList = intent.getSerializableExtra("")
        // Needs a non-empty list and an index inside it. For example, a list of 3 with index 3
        // fails this check. In that case templates stays empty, adapter stays null and no pages
        // are built.
        if(templateList is java.util.ArrayList<*> && templateList.isNotEmpty() && currentIndex >= 0 && currentIndex < templateList.size) {
            @Suppress("UNCHECKED_CAST")
            templates = templateList as ArrayList<VideoTemplateItem>
            val templateName = templates[currentIndex].templateName
            currentTemplateId = templates[currentIndex].templateId
            setToolbarTitle(templateName)
        } else {
            // Posted to the root view so the toast runs after the current initialisation pass on
            // the UI thread.
            getBinding().root.post {
                ToastUtils2.show(getString(R.string.toast_template_error), this@FuseFaceDetailActivity)
            }
            return
        }

        ViewUtils2.applyStatusBarPadding(this, getBinding().tbToolbar, false)

        adapter = FragmentPagerAdapter(supportFragmentManager)
        // Creates one fragment per template. Each one is given its template id with a null
        // response, and the real data arrives later through the preload methods or the observer.
        templates.forEachIndexed { index, template ->
            val title = template.templateName ?: ""
            val pageFragment = FuseFaceDetailFragment.newInstance(entryId, sourceType, index)
            pageFragment.setTemplateInfo(template.templateId, null)
            adapter?.addFragment(pageFragment, title)
        }
        getBinding().vpTemplateDetail.apply {
            // Keeps up to three pages on each side alive, so the neighbours being preloaded
            // usually still have views that can take the data.
            offscreenPageLimit = 3
            adapter = this@FuseFaceDetailActivity.adapter
            overScrollMode = View.OVER_SCROLL_NEVER
            setOnPageChangeListener(pageChangeListener)
            setCurrentItem(currentIndex)
        }
    }

    override fun initListeners() {
        setSupportActionBar(getBinding().tbToolbar)
        getBinding().tbToolbar.setNavigationOnClickListener { v: View? -> finish() }
        // Previous is checked before next and next before current, and each match returns early. A
        // response for any other template is dropped.
        getViewModel().videoDetailData.observe(this) { response ->
            val effectsTemplateId = response.videoTemplateId
            if (effectsTemplateId == previousTemplateId) {
                // 保存上一个数据
                previousResponse = response
                previousTemplateId = response.videoTemplateId
                preloadPrevious(response)
                return@observe
            }
            if (effectsTemplateId == nextTemplateId) {
                // 保存下一个数据
                nextResponse = response
                nextTemplateId = response.videoTemplateId
                preloadNext(response)
                return@observe
            }
            // a late answer for a page that is neither the current one nor next to it
            if (effectsTemplateId != currentTemplateId) return@observe
            // 更新当前视频模板数据
            currentResponse = response
            currentTemplateId = response.videoTemplateId
            // Guards currentIndex before it is used as a cache key and fragment position.
            if (currentIndex >= 0 && currentIndex < templates.size) {
                // Falls back to the app name when the response has no name.
                val title =
                    if (response.name.isEmptyText()) getString(R.string.app_name) else response.name
                setToolbarTitle(title)

                // 缓存数据
                cacheResponse(currentIndex, response)

                // 通知当前页的 Fragment 更新数据
                val pageFragment: Fragment? = adapter?.getItem(currentIndex)
                if (pageFragment != null && pageFragment is FuseFaceDetailFragment) {
                    if (pageFragment.isAdded && pageFragment.isViewAvailable()) {
                        pageFragment.setTemplateInfo(currentTemplateId, currentResponse)
                    }
                }
                // 有下一个效果时才播放提示动画
                if (currentIndex < templates.size - 1) {
                    getBinding().lavNextTemplate.visibility = View.VISIBLE
                    getBinding().lavNextTemplate.imageAssetsFolder = ""
                    getBinding().lavNextTemplate.setAnimation("")
                    getBinding().lavNextTemplate.repeatCount = ValueAnimator.INFINITE
                    // 重新开始倒计时
                    handler.removeMessages(nextMessageWhat)
                    handler.sendEmptyMessageDelayed(
                        nextMessageWhat, 6000L
                    )
                } else {
                    getBinding().lavNextTemplate.visibility = View.INVISIBLE
                    handler.removeMessages(nextMessageWhat)
                }
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true).transparentStatusBar().keyboardEnable(true).init()
    }

    private fun setToolbarTitle(title: String?) {
        val tvTitle = getBinding().tbToolbar.findViewById<TextView>(R.id.toolbar_title)
        tvTitle?.text = title
    }

    /**
     * Filled in initData from the intent, -1 when absent, and passed to every page fragment.
     */
    private var sourceType = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes only request code 1026 with a successful result on to the current page's
        // fragment, with a null data intent.
        if (requestCode == 1026 && resultCode == RESULT_OK) {
            val currentFragment: Fragment? = adapter?.getItem(currentIndex)
            currentFragment?.onActivityResult(1026, RESULT_OK, null)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending hint messages so the handler does not reach the binding after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null)
        // 上报效果埋点
        val info = VideoEffectTracker.getTrackInfo()
        if (info != null) {
            // Sends the tracker event only if VideoEffectTracker holds track info.
            VideoEffectTracker.trackEvent("", info)
        }
    }

    /**
     * videoType 2 or 3 maps to 3. Any other value, or null data, maps to 1.
     */
    fun resolveTemplateType(data: VideoDetailResponse?): Int {
        return if (isSpecialVideoType(data)) 3 else 1
    }

    fun isSpecialVideoType(data: VideoDetailResponse?): Boolean {
        return data?.videoType == 2 || data?.videoType == 3
    }
}
