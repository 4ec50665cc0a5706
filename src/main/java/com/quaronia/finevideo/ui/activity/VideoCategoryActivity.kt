/*
 * Shows a paged two-column grid of video templates for one category, with a collapsing header
 * filled from the first video of each response. loadData reads the category id and request mode
 * from the intent and requests page 1; onRefresh resets the page and onLoadMoreRequested advances
 * it, and both route through the same two presenter calls. Results land in showResult, which
 * replaces or appends adapter data by page number and rebuilds templateItems, while onLoadFailed
 * rolls the page back. onItemClick uses templateItems to work out a position and opens a face or
 * video detail screen. initView runs before loadData so the adapter exists when results arrive.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.abs
import unnamed.GlideImageLoader
import unnamed.LayoutIds
import unnamed.PresenterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ResultCodes
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TemplateTypeUtils
import unnamed.VideoEffectTracker
import unnamed.VideoLoadMoreView
import unnamed.ViewUtils2

/**
 * Implements the presenter callbacks, the adapter's item-click and load-more listeners and the
 * refresh layout's listener, so every list event is handled by this one object.
 */
class VideoCategoryActivity : BaseActivity(), ResultCodes.VideoView2, PresenterView,
    VideoListAdapter.ItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    override fun getLayoutId(): Int =
        R.layout.activity_video_category

    /**
     * 分类ID
     */
    var categoryId: String? = null
    /**
     * Created in initView; the safe-call uses below do nothing while it is still null.
     */
    var videoAdapter: VideoListAdapter? = null
    /**
     * Set from the first video of a response in showResult. It is passed to the adapter in
     * initView, before any response has set it.
     */
    var classifyName: String? = null
    var adInfo: AdInfo? = null

    /**
     * 是否使用列表ID请求
     */
    var requestByList = false
    /**
     * 1-based page index. It is incremented before a load-more request and decremented in
     * onLoadFailed, so a retry asks for the same page again.
     */
    var page = 1
    val pageSize = 40
    /**
     * Detail-screen data covering only item types 1, 5 and 3. Its indices therefore need not match
     * adapter positions, which is why onItemClick looks items up by id.
     */
    var templateItems: ArrayList<VideoTemplateItem> = java.util.ArrayList()

    /**
     * Created on first access, which is the attachView call in loadData.
     */
    val videoPresenter: VideoPresenter
        by lazy { VideoPresenter() }
    override fun getSensorEventId(): String? =
        getString(R.string.sensor_event_id_new_video_category)
    override fun getSensorTitle(): String? =
        getString(R.string.sensor_title_new_video_category)
    override fun getSensorPath(): String? =
        null

    /**
     * Undoes the increment made by onLoadMoreRequested. For example, if loading page 3 fails, page
     * returns to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
     */
    override fun onLoadFailed(message: String) {
        hideLoading()
        if (page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // Both the refresh and the load-more state are closed, because the failed request
            // could have come from either one.
            finishRefresh()
            videoAdapter?.loadMoreFail()
        }
    }

    /**
     * Handles request codes 1200 and 1600 the same way and ignores every other code.
     */
    override fun showResult(requestCode: Int, result: IHttpResult<*>) {
        when (requestCode) {
            1200,
            1600 -> {
                // Unchecked cast; the result for these codes is expected to carry a
                // VideoCategoryResponse.
                val response = result.data as VideoCategoryResponse
                // Only a first-page load comes from a refresh or the initial load, so only then
                // does the refresh header need finishing.
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                }
                // The header text, image and colours all come from the first video only; the list
                // comes from that same video's videoTemplates.
                if (!response.videos.isNullOrEmpty() && response.videos[0] != null) {
                    val video = response.videos[0]
                    classifyName = video.classifyName
                    if (StringUtils2.isNotEmpty(video.topicUrl)) {
                        GlideImageLoader.loadPlaceholderOnly(
                            this, video.topicUrl, findViewById<ImageView>(R.id.iv_category_bg), R.color.color_9e9e9e
                        )
                    }

                    // Uses the video name when present, otherwise falls back to the classifyName
                    // just read from the same video.
                    if (StringUtils2.isNotEmpty(video.name)) {
                        findViewById<TextView>(R.id.tv_toolbar_title).text = video.name
                        findViewById<TextView>(R.id.tv_category_title).text = video.name
                    } else if (StringUtils2.notEmpty(classifyName)) {
                        findViewById<TextView>(R.id.tv_toolbar_title).text = classifyName
                        findViewById<TextView>(R.id.tv_category_title).text = classifyName
                    }
                    if (!TextUtils.isEmpty(video.topicColor)) {
                        // Color.parseColor throws IllegalArgumentException for an unparseable
                        // value; catching it leaves the default text colours in place.
                        try {
                            val color = Color.parseColor(video.topicColor)
                            findViewById<TextView>(R.id.tv_category_title).setTextColor(color)
                            findViewById<TextView>(R.id.tv_category_desc_1).setTextColor(color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (StringUtils2.isNotEmpty(video.count)) {
                        // The count string is parsed as a float and then truncated, so "12345.0"
                        // becomes 12345 before ArithHelper formats it with the CHINESE type.
                        findViewById<TextView>(R.id.tv_make_count).text =
                            ArithHelper.format(
                                video.count.toFloat().toInt(),
                                ArithHelper.NumericFormatTypeEnum.CHINESE
                            ) + StringDecoder.decode("", "")
                    }
                    ViewUtils2.showViewIfHidden(findViewById<ImageView>(R.id.iv_category_bottom))

                    if (StringUtils2.isNotEmpty(video.describe)) {
                        findViewById<TextView>(R.id.tv_category_desc_1).text = video.describe
                    }
                    val videoTemplates: MutableList<VideoItem> = video.videoTemplates
                    // 过滤掉类型 45 的条目
                    val items = videoTemplates.filter { it.itemType != 45 }
                    // When filtering leaves nothing, neither the adapter nor templateItems is
                    // changed, even on page 1.
                    if (!items.isNullOrEmpty()) {
                        // On page 1 both the adapter data and templateItems start over; later
                        // pages append to both, keeping them in the same order.
                        if (page == 1) {
                            templateItems.clear()
                            videoAdapter?.setNewData(items)
                        } else {
                            videoAdapter?.addData(items)
                        }
                        items.forEach { item ->
                            if (item.itemType == 1 || item.itemType == 5 || item.itemType == 3) {
                                val videoTemplateItem = VideoTemplateItem()
                                videoTemplateItem.exchangeByVideoItem(item)
                                templateItems.add(videoTemplateItem)
                            }
                        }

                    }
                }
                // Runs even when the response has no videos. loadMoreEnd stops the adapter from
                // requesting further pages.
                if (response.isHasNext) {
                    videoAdapter?.loadMoreComplete()
                } else {
                    videoAdapter?.loadMoreEnd()
                }
            }
            else -> {
            }
        }
    }

    override fun showSignInResult(result: IHttpResultSignIn<*>) {
    }

    /**
     * Sets up the toolbar, the grid, adapter paging, pull-to-refresh and the collapsing header.
     */
    fun initView() {
        findViewById<Toolbar>(R.id.tb_toolbar).title = ""
        setSupportActionBar(findViewById(R.id.tb_toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // This flag is given to the adapter and also decides whether effect tracking starts at the
        // end of this method.
        val openVideoEffect = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        videoAdapter = VideoListAdapter(
            R.layout.item_video_list, ArrayList(),
            classifyName, 2, openVideoEffect
        )
        findViewById<RecyclerView>(R.id.video_list).run {
            // Two columns, matching the spacing given to the item decoration.
            layoutManager = GridLayoutManager(this@VideoCategoryActivity, 2)
            val itemDecoration = VideoListItemDecoration(
                LayoutIds.dpToPx(16f),
                LayoutIds.dpToPx(16f),
                LayoutIds.dpToPx(16f)
            )
            itemDecoration.setBottomSpacing(LayoutIds.dpToPx(4f))
            addItemDecoration(itemDecoration)
            // Clears the view animation on the list.
            animation = null
        }
        findViewById<RecyclerView>(R.id.video_list).setHasFixedSize(true)
        videoAdapter?.setItemClickListener(this)
        videoAdapter?.bindToRecyclerView(findViewById(R.id.video_list))
        videoAdapter?.setLoadMoreView(VideoLoadMoreView())
        // The adapter fires onLoadMoreRequested when 15 items remain below the visible end, so the
        // next 40-item page is fetched before the user reaches the bottom.
        videoAdapter?.setPreLoadNumber(15)
        videoAdapter?.run {
            // 曝光策略
            setExposure(
                18,
                getSensorTitle(),
                40
            )
        }
        // Paging is driven by the adapter's load-more; the refresh layout's own load-more is
        // switched off below.
        videoAdapter?.setOnLoadMoreListener(this, findViewById(R.id.video_list))

        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // 关闭越界回弹
            setEnableOverScrollBounce(false)
            // 禁止越界拖动
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@VideoCategoryActivity)
            setEnableAutoLoadMore(false)
            setHeaderHeight(90f)
            // Leaves the refresh layout handling only pull-to-refresh, with the adapter handling
            // all paging.
            setEnableLoadMore(false)
        }
        ViewUtils2.applyStatusBarPadding(this, findViewById<Toolbar>(R.id.tb_toolbar), false)
        findViewById<AppBarLayout>(R.id.app_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                val totalScrollRange = appBarLayout.totalScrollRange
                // Fades the toolbar in with collapse progress. For example, with a scroll range of
                // 300 and an offset of -150 the alpha is 0.5, and when fully collapsed it is 1.
                if (abs(verticalOffset) <= totalScrollRange) {
                    // 按滑动比例设置标题栏透明度
                    val alpha =
                        abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                    findViewById<Toolbar>(R.id.tb_toolbar).alpha = alpha
                }
            }
        )

        if (openVideoEffect) {
            VideoEffectTracker.trackStart(StringDecoder.decode("", ""))
        }
    }

    /**
     * Reads the extras each time it is called, including the reload from onActivityResult. An
     * empty category id closes the screen without sending any request.
     */
    fun loadData() {
        categoryId = intent.getStringExtra(StringDecoder.decode("", ""))
        requestByList = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        if (StringUtils2.isNotEmpty(categoryId)) {
            videoPresenter.attachView(this)
            if (!requestByList) {
                // categoryId was checked as non-empty just above.
                videoPresenter.loadVideoList(page, pageSize, categoryId!!)
            } else {
                videoPresenter.requestList(
                    VideoListRequest(
                        page, pageSize, categoryId,
                        false
                    )
                )
            }
        } else {
            finish()
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Adapter positions include header views, so they are shifted back to data indices; a tap
        // on a header gives a negative value and is ignored.
        val dataPosition = position - videoAdapter!!.headerLayoutCount
        if (dataPosition < 0) {
            return
        }
        val item: VideoItem? = videoAdapter?.getItem(dataPosition)
        if (item != null) {
            // 判断人脸视频
            val isFaceTemplate =
                TemplateTypeUtils.isFaceTemplate(item.templateType ?: 1, item.videoType)
            // Only item types 1 and 3 react to taps; any other type falls through and nothing
            // happens.
            if (item.itemType == 1) {
                VideoEffectTracker.trackInfo(
                    VideoEffectTrackInfo.fromVideoItem(
                        item,
                        classifyName ?: "",
                        isFaceTemplate
                    )
                )
                if (isFaceTemplate) {
                    // Builds the id list without ad items and finds the tapped item's index in
                    // that list. The index stays -1 if the id is not present.
                    val templateIds: ArrayList<String> = java.util.ArrayList()
                    templateItems.forEach {
                        if (!it.isAdItemType()) {
                            templateIds.add(it.templateId)
                        }
                    }
                    var index = -1
                    for (i in templateIds.indices) {
                        if (templateIds[i] == item.id) {
                            index = i
                            break
                        }
                    }
                    FaceDetailActivity.start(this, index, classifyName, templateIds)
                    val currentTrackInfo = VideoEffectTracker.currentTrackInfo()
                    if (currentTrackInfo != null) {
                        VideoEffectTracker.trackEvent(
                            StringDecoder.decode("", ""),
                            currentTrackInfo
                        )
                    }
                    return
                } else {
                    // Unlike the face branch, this index is searched in templateItems including ad
                    // items, because the whole templateItems list is passed to the detail screen.
                    var index = -1
                    for (i in templateItems.indices) {
                        if (templateItems[i].templateId == item.id) {
                            index = i
                            break
                        }
                    }
                    val intent = Intent(this, VideoDetailActivity::class.java)
                    intent.putExtra(StringDecoder.decode("", ""), templateItems)
                    intent.putExtra(StringDecoder.decode("", ""), 2)
                    intent.putExtra(StringDecoder.decode("", ""), classifyName)
                    // The adapter data index is passed along with the templateItems index, and the
                    // two can differ.
                    intent.putExtra(StringDecoder.decode("", ""), dataPosition)
                    intent.putExtra(StringDecoder.decode("", ""), index)
                    startForResult(intent)
                    val currentTrackInfo = VideoEffectTracker.currentTrackInfo()
                    if (currentTrackInfo != null) {
                        VideoEffectTracker.trackEvent(
                            StringDecoder.decode("", ""),
                            currentTrackInfo
                        )
                    }
                    return
                }
            } else if (item.itemType == 3) {
                VideoEffectTracker.trackInfo(
                    VideoEffectTrackInfo.fromVideoItem(
                        item,
                        classifyName ?: "",
                        isFaceTemplate
                    )
                )
                val templateIds: ArrayList<String> = java.util.ArrayList()
                val videos: MutableList<VideoTemplateItem> = templateItems
                videos.forEach {
                    if (!it.isAdItemType()) {
                        templateIds.add(it.templateId)
                    }
                }
                var index = -1
                for (i in templateIds.indices) {
                    if (templateIds[i] == item.id) {
                        index = i
                        break
                    }
                }
                FaceDetailActivity.start(this, index, classifyName, templateIds)
                val currentTrackInfo = VideoEffectTracker.currentTrackInfo()
                if (currentTrackInfo != null) {
                    VideoEffectTracker.trackEvent(
                        StringDecoder.decode("", ""),
                        currentTrackInfo
                    )
                }
                return
            }
        }
    }

    /**
     * Advances the page first; onLoadFailed undoes this if the request fails. When categoryId is
     * null, no request is sent but the page still advances.
     */
    override fun onLoadMoreRequested() {
        page++
        categoryId?.let {
            if (!requestByList) {
                videoPresenter.loadVideoList(page, pageSize, it)
            } else {
                // Same request as onRefresh except that it omits the extra trailing argument 1.
                videoPresenter.requestList(VideoListRequest(page, pageSize, it, false))
            }
        }
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            handleBackPressed()
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        // Reports every menu item as handled, including ones other than home.
        return true
    }

    override fun handleBackPressed() {
        // When this intent flag is set, an effect-tracking event is logged before the normal back
        // handling runs.
        when (intent.getBooleanExtra(StringDecoder.decode("", ""), false)) {
            true -> {
                VideoEffectTracker.currentTrackInfo()?.let {
                    VideoEffectTracker.trackEvent(
                        StringDecoder.decode("", ""),
                        it
                    )
                }
            }
            else -> {}
        }
        super.handleBackPressed()
    }

    /**
     * Resetting to page 1 makes showResult replace the list and finish the refresh header. With a
     * null categoryId no request is sent, so the header is not finished here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        categoryId?.let {
            if (!requestByList) {
                videoPresenter.loadVideoList(page, pageSize, it)
            } else {
                // Only the refresh request passes this extra trailing 1.
                videoPresenter.requestList(VideoListRequest(page, pageSize, it, false, 1))
            }
        }
    }

    override fun initImmersionBar() {
        // Always true, so the status bar always uses dark font on a transparent background.
        val readMode = true
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(readMode)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Order matters: the adapter and the views must exist before loadData's request can return.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initView()
        loadData()
    }

    /**
     * Sends the template's id, name and type to ImageEditActivity. The position is sent 1-based,
     * so data index 0 is sent as 1.
     */
    fun openImageEdit(videoItem: VideoItem, position: Int) {
        val intent = Intent(this, ImageEditActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), videoItem.id)
        intent.putExtra(StringDecoder.decode("", ""), videoItem.name)
        intent.putExtra(
            StringDecoder.decode("", ""),
            videoItem.templateType
        )
        intent.putExtra(
            StringDecoder.decode("", ""),
            1
        )
        intent.putExtra(StringDecoder.decode("", ""), classifyName)
        intent.putExtra(StringDecoder.decode("", ""), position + 1)
        startForResult(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A successful return for request code 1009 reloads page 1, which re-reads the extras
            // and replaces the list through showResult.
            1009 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        page = 1
                        loadData()
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

}
