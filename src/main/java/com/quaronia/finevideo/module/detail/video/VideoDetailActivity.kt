/*
 * Hosts a swipeable pager of video template detail pages, built from a template list and a
 * starting index passed in the launching intent. Each page change updates the view model's
 * current, previous and next template ids (materialPath, shareUrl, downloadPath). For the
 * neighbouring pages it reuses cached details or requests them. One detail LiveData observer sends
 * each response to the previous, next or current page by comparing its template id with those
 * three fields. A main-looper handler plays the next-template animation six seconds after a
 * non-last page is shown, and EventBus messages are posted on drag, settle, page change, back and
 * resume.
 */
package com.quaronia.finevideo.module.detail.video

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieDrawable
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVideoDetailBinding
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.VideoDetailFragment
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

class VideoDetailActivity : BaseVBActivity<ActivityVideoDetailBinding, VideoDetailVM>() {

    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Message code for the delayed animation play; every send is preceded by removeMessages, so at
     * most one is pending.
     */
    private val autoSlideWhat = 1000


    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun initView() {
        // Both indexes default to -1 when the extra is absent, and a -1 tabIndex fails the guard
        // below, so the activity then only shows the error toast.
        getViewModel().tabIndex = intent.getIntExtra(Strings.decode("", ""), -1)
        getViewModel().selectedIndex = intent.getIntExtra(Strings.decode("", ""), -1)
        getViewModel().videoUrl = intent.getStringExtra(Strings.decode("", "")) ?: ""
        val templateItems = intent.getSerializableExtra(Strings.decode("", ""))
        // The list must be non-empty and tabIndex must address one of its items; with 3 items only
        // tabIndex 0, 1 or 2 passes, while 3 or -1 falls to the error toast and the pager gets no
        // adapter.
        if (templateItems != null && templateItems is ArrayList<*> && templateItems.isNotEmpty() && getViewModel().tabIndex >= 0 && getViewModel().tabIndex < templateItems.size) {
            getViewModel().templateItems = templateItems as ArrayList<VideoTemplateItem>
            val templateName = getViewModel().templateItems[getViewModel().tabIndex].templateName
            getViewModel().materialPath = getViewModel().templateItems[getViewModel().tabIndex].templateId
            setSupportActionBar(getBinding().tbToolbar)
            getBinding().tvToolbarTitle.text = templateName
            ViewUtils2.applyStatusBarPadding(this, getBinding().tbToolbar, false)
            pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
            // One fragment per template in list order, so pager position equals list index; each
            // fragment gets the shared video url and selected index plus its own position and
            // template id.
            getViewModel().templateItems.forEachIndexed { index, detail ->
                pagerAdapter?.addFragment(
                    VideoDetailFragment.newInstance(
                        getViewModel().videoUrl,
                        getViewModel().selectedIndex,
                        index,
                        detail.templateId
                    ), detail.templateName ?: ""
                )
            }
            // ViewPager keeps this many pages alive on each side of the current one.
            getBinding().vpVideoDetail.offscreenPageLimit = 3 // 设置预加载页数
            getBinding().vpVideoDetail.adapter = pagerAdapter
            // The listener is attached before currentItem is set so that moving to tabIndex can
            // reach onPageSelected and prepare the neighbouring details.
            getBinding().vpVideoDetail.setOnPageChangeListener(pageChangeListener)
            getBinding().vpVideoDetail.currentItem = getViewModel().tabIndex
            // Starts loading the detail for the opening template by its id.
            getViewModel().setupDetail(getViewModel().materialPath)
        } else {
            ToastUtils2.showMessageRes(R.string.toast_template_error, this)
        }
    }

    /**
     * Keeps the view model's current, previous and next template ids in step with the visible
     * page.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // 跟踪是否在最后一页
        private var lastPageSelected: Boolean = false

        // True once scrolling settles while tabIndex is the last index; together with
        // lastPageSelected it gates the end-of-list toast in onPageScrolled.
        private var idleOnLastPage = false

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    // Only posts while a later template exists; a drag on the last page posts
                    // nothing.
                    if (getViewModel().tabIndex < getViewModel().templateItems.size - 1) {
                        // 开始拖动时发送事件
                        EventBus.getDefault().post(EventMessage<Any>(20001))
                    }
                }

                ViewPager.SCROLL_STATE_IDLE -> {
                    // 滚动结束时发送当前模板的事件
                    EventBus.getDefault().post(EventMessage(20002, getViewModel().materialPath))
                    // Recomputed on every settle: with 5 items, tabIndex 4 gives true and tabIndex
                    // 3 gives false.
                    idleOnLastPage = getViewModel().tabIndex == getViewModel().templateItems.size - 1
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // 在最后一页继续滚动时提示用户
            if (position >= getViewModel().templateItems.size - 1 && positionOffset == 0f && lastPageSelected && idleOnLastPage) {
                // Reached when the last page was selected and then settled and the pager still
                // reports offset 0 there, as when the user drags past the end; clearing
                // lastPageSelected afterwards shows the message once until the last page is
                // selected again.
                ToastUtils2.showMessage(
                    Strings.decode("", ""),
                    this@VideoDetailActivity
                )
                lastPageSelected = false
            }
        }

        override fun onPageSelected(position: Int) {
            // Set before the range check, e.g. position 4 of 5 items gives true.
            lastPageSelected = (position == getViewModel().templateItems.size - 1)
            if (position in 0..<getViewModel().templateItems.size) {
                // 切换页面时发送事件
                EventBus.getDefault().post(EventMessage<Any>(20017))
                // A null name falls back to the app name for the toolbar title.
                val templateName = getViewModel().templateItems[position].templateName ?: getString(R.string.app_name)
                getViewModel().materialPath = getViewModel().templateItems[position].templateId
                // tabIndex follows the visible page; the load helpers and the back and result
                // handlers read it later.
                getViewModel().tabIndex = position
                getBinding().tvToolbarTitle.text = templateName
                // With 5 items, positions 0 to 3 show the looping next-template animation and
                // schedule its play 6000 ms later; position 4 hides it and drops any pending play.
                if (getViewModel().tabIndex < getViewModel().templateItems.size - 1) {
                    getBinding().lavNextTemplate.visibility = View.VISIBLE
                    getBinding().lavNextTemplate.imageAssetsFolder = Strings.decode("", "")
                    getBinding().lavNextTemplate.setAnimation(Strings.decode("", ""))
                    getBinding().lavNextTemplate.repeatCount = LottieDrawable.INFINITE
                    // Removing first keeps a fast run of swipes from stacking several delayed
                    // plays.
                    handler.removeMessages(autoSlideWhat)
                    handler.sendEmptyMessageDelayed(autoSlideWhat, 6000)
                } else {
                    getBinding().lavNextTemplate.visibility = View.INVISIBLE
                    handler.removeMessages(autoSlideWhat)
                }

                // 加载前一个模板详情
                val previousPosition = position - 1
                // shareUrl holds the previous page's template id here, and the observer matches
                // responses against it to recognise that page's detail; position 2 sets it to item
                // 1's id, while position 0 clears it and previousDetail.
                if (previousPosition >= 0) {
                    getViewModel().shareUrl = getViewModel().templateItems[previousPosition].templateId
                    // A cached detail skips the request and is handed to the previous fragment
                    // straight away.
                    val cachedDetail = getViewModel().getCachedDetail(previousPosition)
                    if (cachedDetail != null) {
                        // 缓存中有详情，直接使用
                        getViewModel().previousDetail = cachedDetail
                        loadPreviousTemplateDetail()
                    } else if (StringUtils2.isNotEmpty(getViewModel().shareUrl)) {
                        getViewModel().loadVideoDetail(getViewModel().shareUrl)
                    }
                } else {
                    getViewModel().shareUrl = null
                    getViewModel().previousDetail = null
                }

                // 加载后一个模板详情
                val nextPosition = position + 1
                // downloadPath likewise holds the next page's template id, e.g. item 3's id at
                // position 2 of 5; at the last position it and pendingDetail are cleared, so no
                // response is routed to a next page.
                if (nextPosition < getViewModel().templateItems.size) {
                    getViewModel().downloadPath = getViewModel().templateItems[nextPosition].templateId
                    val cachedDetail = getViewModel().getCachedDetail(nextPosition)
                    if (cachedDetail != null) {
                        // 缓存中有详情，直接使用
                        getViewModel().pendingDetail = cachedDetail
                        loadNextTemplateDetail()
                    } else if (StringUtils2.isNotEmpty(getViewModel().downloadPath)) {
                        getViewModel().loadVideoDetail(getViewModel().downloadPath)
                    }
                } else {
                    getViewModel().downloadPath = null
                    getViewModel().pendingDetail = null
                }
            }
        }
    }

    private fun currentFragmentHandlesBack(): Boolean {
        // Guards the getItem index; an out-of-range tabIndex lets the activity's own back handling
        // run.
        if (getViewModel().tabIndex !in 0..<getViewModel().templateItems.size) {
            return false
        }
        val fragment = pagerAdapter?.getItem(getViewModel().tabIndex)
        // A null page or one that is not a VideoDetailFragment counts as not handled.
        return (fragment as? VideoDetailFragment)?.interceptBackPressed() == true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1026 is forwarded, to the fragment at
        // tabIndex, with the same codes but no data intent.
        if (requestCode == 1026) {
            if (resultCode == Activity.RESULT_OK) {
                val fragment = pagerAdapter?.getItem(getViewModel().tabIndex)
                fragment?.onActivityResult(1026, Activity.RESULT_OK, null)
            }
        }
    }

    /**
     * Reads tabIndex at call time, so it must run after tabIndex is set for the new page;
     * pendingDetail is cached under the next index and given with downloadPath to that fragment
     * only when its view is ready, otherwise it stays in the cache alone.
     */
    private fun loadNextTemplateDetail() {
        val nextPosition = getViewModel().tabIndex + 1
        if (nextPosition < getViewModel().templateItems.size && getViewModel().pendingDetail != null) {
            getViewModel().cacheDetail(nextPosition, getViewModel().pendingDetail!!)
            val fragment = pagerAdapter?.getItem(nextPosition)
            (fragment as? VideoDetailFragment)?.let {
                if (it.isViewReady()) {
                    it.setDetailLoading(
                        getViewModel().downloadPath,
                        getViewModel().pendingDetail
                    )
                }
            }
        }
    }

    /**
     * Mirrors loadNextTemplateDetail for tabIndex - 1, using previousDetail and shareUrl; at
     * tabIndex 0 it does nothing.
     */
    private fun loadPreviousTemplateDetail() {
        val previousPosition = getViewModel().tabIndex - 1
        if (previousPosition >= 0 && getViewModel().previousDetail != null) {
            getViewModel().cacheDetail(previousPosition, getViewModel().previousDetail!!)
            val fragment = pagerAdapter?.getItem(previousPosition)
            (fragment as? VideoDetailFragment)?.let {
                if (it.isViewReady()) {
                    it.setDetailLoading(
                        getViewModel().shareUrl,
                        getViewModel().previousDetail
                    )
                }
            }
        }
    }

    /**
     * The visible fragment gets first claim on back; only when it declines is event 20001 posted
     * and the default back handling run.
     */
    override fun handleBackPressed() {
        if (currentFragmentHandlesBack()) {
            return
        }
        EventBus.getDefault().post(EventMessage<Any>(20001))
        super.handleBackPressed()
    }

    override fun initObserver() {
        getViewModel().getDetailLiveData().observe(this) { response ->
            if (getViewModel().isDetailValid(response)) {
                // The id is compared with shareUrl first, then downloadPath, so a response whose
                // id equals both is taken as the previous page's detail; anything else is
                // considered for the current page.
                when (response!!.videoTemplateId) {
                    // 加载前一个模板详情
                    getViewModel().shareUrl -> {
                        getViewModel().previousDetail = response
                        getViewModel().shareUrl = response?.videoTemplateId
                        loadPreviousTemplateDetail()
                    }

                    // 加载后一个模板详情
                    getViewModel().downloadPath -> {
                        getViewModel().pendingDetail = response
                        getViewModel().downloadPath = response?.videoTemplateId
                        loadNextTemplateDetail()
                    }

                    else -> {
                        // a late answer for a page that is neither the current one nor next to it
                        if (response.videoTemplateId != getViewModel().materialPath) return@observe
                        // Past the guard the response id equals materialPath, so it is the visible
                        // page's detail: it sets the title, is cached under tabIndex and reaches
                        // the fragment only if its view is ready.
                        getViewModel().currentDetail = response
                        getViewModel().materialPath = response?.videoTemplateId
                        if (getViewModel().tabIndex in 0..<getViewModel().templateItems.size) {
                            getBinding().tvToolbarTitle.text = response?.name ?: getString(R.string.app_name)
                            getViewModel().cacheDetail(getViewModel().tabIndex, response!!)
                            ((pagerAdapter?.getItem(getViewModel().tabIndex)) as? VideoDetailFragment)?.let {
                                if (it.isViewReady()) {
                                    it.setDetailLoading(
                                        getViewModel().materialPath,
                                        getViewModel().currentDetail
                                    )
                                }
                            }
                            // Same animation and 6000 ms schedule as onPageSelected, so a
                            // current-page answer re-arms the delayed play.
                            if (getViewModel().tabIndex < getViewModel().templateItems.size - 1) {
                                getBinding().lavNextTemplate.visibility = View.VISIBLE
                                getBinding().lavNextTemplate.imageAssetsFolder = Strings.decode("", "")
                                getBinding().lavNextTemplate.setAnimation(Strings.decode("", ""))
                                getBinding().lavNextTemplate.repeatCount = LottieDrawable.INFINITE
                                handler.removeMessages(autoSlideWhat)
                                handler.sendEmptyMessageDelayed(autoSlideWhat, 6000)
                            } else {
                                getBinding().lavNextTemplate.visibility = View.INVISIBLE
                                handler.removeMessages(autoSlideWhat)
                            }
                        }
                    }
                }

            } else {
                // Any response failing isDetailValid, whichever page it was meant for, shows the
                // failure toast.
                ToastUtils2.showMessageRes(R.string.toast_get_template_detail_faild, this)
            }
        }

    }

    /**
     * Runs on the main looper and handles only autoSlideWhat, by playing the next-template
     * animation; onDestroy clears its queue so no play fires afterwards.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                autoSlideWhat -> {
                    resetNextTemplateAnimation()
                }
            }
        }

    }

    private fun resetNextTemplateAnimation(){
        getBinding().lavNextTemplate.playAnimation()
    }

    /**
     * Posts the same event as a settled scroll, with the current template id, each time the
     * activity resumes.
     */
    override fun onResume() {
        super.onResume()
        // 恢复时发送当前模板的事件
        EventBus.getDefault().post(EventMessage(20002, getViewModel().materialPath))
    }

    public override fun onDestroy() {
        super.onDestroy()
        // 清理所有消息和回调
        handler.removeCallbacksAndMessages(null)
        // 获取全局跟踪器并提交数据
        val tracker = VideoEffectTracker.getTrackInfo()

        // No event is sent without a tracker; otherwise the event name depends on whether
        // isSpecialType accepts currentDetail.
        if (tracker != null) {
            val eventName = if (getViewModel().isSpecialType(getViewModel().currentDetail)) Strings.decode("", "") else Strings.decode("", "")
            VideoEffectTracker.trackEvent(eventName, tracker)
        }
    }

    /**
     * Returns the view model's uploadCount as is.
     */
    fun getCurrentTemplateStatus(): Int {
        return getViewModel().uploadCount
    }
}
