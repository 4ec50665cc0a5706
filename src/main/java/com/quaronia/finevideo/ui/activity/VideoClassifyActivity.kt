/*
 * Shows one category's templates in a paged two-column grid, loaded through VideoPresenter, and
 * opens a detail or image-edit screen when an item is tapped. initView reads the category id and
 * name from the launching intent, wires the adapter, the refresh layout and the scroll-to-top
 * button, then requests page 1. pageNumber is the shared cursor: onRefresh resets it,
 * onLoadMoreRequested advances it, onLoadFailed steps it back, and showResult reads it to choose
 * between replacing and appending rows. showResult also rebuilds templates, the list handed to
 * VideoDetailActivity, so that list has to stay in step with the adapter's data.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.VideoPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_video_list.*
import unnamed.CustomLoadMoreView
import unnamed.EventReporter
import unnamed.LayoutIds
import unnamed.PresenterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ResultCodes
import unnamed.StringUtils2
import unnamed.Strings

/**
 * 视频分类集合
 */
class VideoClassifyActivity : BaseActivity(), ResultCodes.VideoView2, VideoListAdapter.ItemClickListener, PresenterView, View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {
    private var classifyId: String? = null//分类ID
    private var videoAdapter: VideoListAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var headerView: View? = null
    private var classifyName: String? = null
    /**
     * Holds only items of itemType 1 or 5, converted to VideoTemplateItem, in the same order they
     * were added to the adapter across pages; it is emptied whenever a page-1 response arrives.
     */
    private var templates: ArrayList<VideoTemplateItem> = ArrayList()
    private val videoPresenter by lazy { VideoPresenter() }

    /**
     * One-based page cursor, changed before each request so the response is read against the page
     * just asked for.
     */
    private var pageNumber = 1
    private val pageSize = 40
    private var disposables = CompositeDisposable()

    /**
     * Only code 1200 is handled; any other code leaves the rows, the title and the load-more state
     * as they were.
     */
    override fun showResult(code: Int, result: IHttpResult<*>) {
        if (code == 1200) {
            val response = result.data as VideoListResponse
            // On page 1 the old templates are dropped and the pull-to-refresh spinner is ended,
            // even when the response has no videos.
            if (pageNumber == 1) {
                templates.clear()
                refresh_layout?.finishRefresh()
            }
            if (!response.videos.isNullOrEmpty()) {
                //更新标题
                if (StringUtils2.isNotEmpty(response.videos[0].classifyName)) {
                    setTitleText(response.videos[0].classifyName)
                }

                // Only the first entry of response.videos supplies rows; any further entries are
                // ignored.
                val useVideos = response.videos[0].videoTemplates
                if (!useVideos.isNullOrEmpty()) {
                    if (pageNumber == 1) {
                        videoAdapter?.setNewData(useVideos)
                    } else {
                        videoAdapter?.addData(useVideos)
                    }
                    // Example: page 1 returns items of types 1, 3 and 5, so the adapter shows
                    // three rows but templates gets two; template indexes therefore differ from
                    // adapter positions, which is why onItemClick matches by id.
                    for (videoItem in useVideos) {
                        if (videoItem.itemType == 1 || videoItem.itemType == 5) {
                            val item = VideoTemplateItem()
                            item.exchangeByVideoItem(videoItem)
                            templates.add(item)
                        }
                    }
                }

            }
            // loadMoreEnd stops the adapter from calling onLoadMoreRequested again until new data
            // is set.
            if (response.isHasNext) {
                videoAdapter?.loadMoreComplete()
            } else {
                videoAdapter?.loadMoreEnd()
            }
        }
    }

    override fun initView(bundle: Bundle?) {
        // classifyId stays null if the extra is absent and is passed to the request as is.
        classifyId = intent.getStringExtra(Strings.getStr("", ""))
        videoPresenter.attachView(this)
        classifyName = intent.getStringExtra(Strings.getStr("", "")).orEmpty()
        // Uses the collection title when the intent carries no name; showResult may later replace
        // it with the name the server returns.
        setTitleText(classifyName!!.ifEmpty { getString(R.string.title_video_collection) })
        videoAdapter = VideoListAdapter(R.layout.item_video_list, ArrayList(), classifyName, 2)
        layoutManager = GridLayoutManager(this, 2)
        video_list.layoutManager = layoutManager
        val offset = LayoutIds.dpToPx(14f)
        val itemDecoration = VideoListItemDecoration(offset, offset, offset)
        itemDecoration.setOffset(-LayoutIds.dpToPx(7f))
        video_list.addItemDecoration(itemDecoration)
        video_list.setAnimation(null)
        video_list.setHasFixedSize(true)
        videoAdapter?.setItemClickListener(this)
        videoAdapter?.bindToRecyclerView(video_list)
        videoAdapter?.setLoadMoreView(CustomLoadMoreView())
        // With 40 items per page, the next page is requested while 15 items are still left below
        // the last visible one.
        videoAdapter?.setPreLoadNumber(15)
        videoAdapter?.setOnLoadMoreListener(this, video_list)

        refresh_layout?.let {
            it.setEnableOverScrollBounce(false)
            it.setEnableOverScrollDrag(false)
            it.setOnRefreshListener(this)
            // Paging is driven by the adapter's load-more footer; the refresh layout only handles
            // pull-to-refresh.
            it.setEnableAutoLoadMore(false)
            it.setHeaderHeight(90f)
            it.setEnableLoadMore(false)
        }
        video_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Despite its name this is the first visible position; the button shows once that
                // position is 2 or more, i.e. the first grid row has scrolled out.
                val lastPosition = layoutManager?.findFirstVisibleItemPosition()
                lastPosition?.let {
                    if (it > 1) {
                        btn_scroll_top?.visibility = View.VISIBLE
                    } else {
                        btn_scroll_top?.visibility = View.GONE
                    }
                }

            }
        })
        btn_scroll_top?.setOnClickListener(this)
        //首次进入请求一次
        videoPresenter.loadVideos(VideoListRequest(pageNumber, pageSize, classifyId, false))
    }

    override fun onItemClick(view: View?, position: Int) {
        // Adapter positions count header rows, so subtracting them gives the data index; a tap on
        // a header gives a negative value and is ignored.
        val currItemPosition = position - videoAdapter!!.getHeaderLayoutCount()
        if (currItemPosition >= 0) {
            val videoItem = videoAdapter?.getItem(currItemPosition)
            videoItem?.let {
                //展示视频
                if (videoItem.itemType == 1 || videoItem.itemType == 5) {
                    //视频在新列表中的位置
                    var templatePosition = -1
                    // Linear search by id; templatePosition stays -1 when no template matches.
                    for ((index, value) in templates.withIndex()) {
                        if (value.templateId == videoItem.id) {
                            templatePosition = index
                            break
                        }
                    }
                    val templateName = videoItem.name
                    val templateId = videoItem.id
                    val lockType = videoItem.templateLockType
                    // A null templateType is reported as 1 in the tracking call only.
                    val dataType = videoItem.templateType ?: 1
                    val bundle = Intent(this, VideoDetailActivity::class.java)
                    bundle.putExtra(Strings.getStr("", ""), templates)
                    bundle.putExtra(Strings.getStr("", ""), 2)
                    bundle.putExtra(Strings.getStr("", ""), classifyName)
                    bundle.putExtra(Strings.getStr("", ""), currItemPosition)
                    bundle.putExtra(Strings.getStr("", ""), templatePosition)
                    launch(bundle)

                    EventReporter.trackTemplateCreate(
                        templateId,
                        templateName,
                        classifyName,
                        dataType,
                        currItemPosition,
                        lockType,
                        2
                    )
                }
                //抠门图入口
                else if (videoItem.itemType == 3) {
                    // Other item types do nothing on tap.
                    openImageEdit(videoItem, currItemPosition)
                }
            }
        }
    }

    /**
     * 打开图片编辑
     * @param videoItem VideoItem
     */
    private fun openImageEdit(videoItem: VideoItem, currItemPosition: Int) {
        val intent = Intent(this, ImageEditActivity::class.java)
        intent.putExtra(Strings.getStr("", ""), videoItem.id)
        intent.putExtra(Strings.getStr("", ""), videoItem.name)
        intent.putExtra(Strings.getStr("", ""), videoItem.templateType)
        intent.putExtra(Strings.getStr("", ""), 1)
        intent.putExtra(Strings.getStr("", ""), classifyName)
        // Unlike the detail screen, which gets the zero-based position, this screen is given it
        // one-based.
        intent.putExtra(Strings.getStr("", ""), currItemPosition + 1)
        launch(intent)
    }

    override fun showSignInResult(result: IHttpResultSignIn<*>) {

    }

    override fun onLoadMoreRequested() {
        // Incremented before the request; onLoadFailed undoes this so a retry asks for the same
        // page.
        pageNumber += 1
        videoPresenter.loadVideos(VideoListRequest(pageNumber, pageSize, classifyId, false))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes showResult replace the rows and clear templates instead of
        // appending.
        pageNumber = 1
        videoPresenter.loadVideos(VideoListRequest(pageNumber, pageSize, classifyId, false))
    }

    override fun onLoadFailed(message: String) {
        // Example: if loading page 3 fails, the cursor returns to 2 and the next load-more asks
        // for page 3 again; it never drops below 1.
        if (pageNumber > 1) pageNumber--
        refresh_layout?.let {
            // Ends the refresh spinner and marks the load-more footer as failed so the user can
            // retry.
            it.finishRefresh()
            videoAdapter?.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_category)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_category)
    }

    override fun getPageTitle(): String? {
        return getString(R.string.title_video_collection)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回顶部
            R.id.btn_scroll_top -> {
                // Jumps straight to the top without a smooth-scroll animation.
                video_list?.scrollToPosition(0)
            }
        }
    }
}
