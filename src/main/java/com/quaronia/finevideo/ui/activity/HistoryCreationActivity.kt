/*
 * Shows the signed-in user's past videos in a three-column grid with pull-to-refresh and paged
 * loading, and lets the user download, delete or open each video full screen. Requests go through
 * MiVideoPresenter, and every answer comes back in onResult, which picks a branch by action key: a
 * video page fills or extends the adapter, a download URL starts a file download, a finished
 * download is saved as an UploadVideo record, and like info expands one item. An item click stores
 * selectedVideo and selectedPosition first, and later results read them. hasExported and
 * hasDeleted are acted on only in onDestroy, which posts events for them.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.bean.LikeInfoResponse
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.MiVideoPresenter
import com.quaronia.finevideo.ui.adapter.HistoryVideoAdapter
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Date
import kotlinx.android.synthetic.main.activity_history_creation.*
import unnamed.AppLogger
import unnamed.ClickGuard
import unnamed.EventHub
import unnamed.EventMessage
import unnamed.EventReporter
import unnamed.PresenterContract
import unnamed.PresenterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.Strings
import unnamed.UserVipManager

class HistoryCreationActivity : BaseMvpActivity(), PresenterContract.LoadStateListener,
    BaseQuickAdapter.OnItemChildClickListener,
    View.OnClickListener, PresenterView, OnRefreshLoadMoreListener {

    /**
     * Set after a successful delete result; onDestroy posts event 10012 when it is true.
     */
    private var hasDeleted = false

    private var videoCount = 0 //视频总数量

    private var visitCount = 0 //浏览总数

    /**
     * Built when a download URL arrives and read again when the download finishes, so both steps
     * rely on the same selectedVideo.
     */
    private var downloadPath: String? = null

    // set once a downloaded video has been saved as a local upload record
    private var hasExported = false

    /**
     * The item clicked last; every child click overwrites it, so results that arrive later act on
     * whichever item was clicked most recently.
     */
    private var selectedVideo: VideosByDataResponse.VideoListBean.VideosBean? = null

    /**
     * The latest page response, which onFinishLoad reads to decide whether more pages exist.
     */
    private var videosResponse: VideosByDataResponse? = null

    private var adapter: HistoryVideoAdapter? = null

    lateinit var presenter: MiVideoPresenter

    /**
     * One-based page number: refresh and delete reset it to 1, and load-more increments it before
     * the request.
     */
    private var currentPage = 1

    private var pageSize = 30

    /**
     * -1 means no item is selected; the delete-result branch does nothing while it is -1.
     */
    private var selectedPosition = -1

    private val disposables = CompositeDisposable()

    /**
     * Stops both the refresh and load-more indicators. Once a page response exists, it also marks
     * no more data when isHasNext is false; before any response, only the indicators stop.
     */
    override fun onFinishLoad(action: String) {
        refresh_layout.apply {
            finishRefresh()
            finishLoadMore()

            videosResponse?.let {
                setNoMoreData(!it.isHasNext)
                if (!it.isHasNext)
                    finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Requests one page of pageSize (30) videos for the current user; when getUserId returns null,
     * nothing is requested.
     */
    private fun loadVideos(page: Int) {
        UserVipManager.getUserId()?.let {
            presenter.fetchVideos(UserVideoRequest(page, it, pageSize))
        }
    }

    /**
     * Compares the action with keys from Strings.decrypt, and the first matching branch of the
     * when runs.
     */
    override fun onResult(action: String, result: IHttpResult<*>) {
        when (action) {
            Strings.decrypt("", "") -> {
                // Delete-result branch, which acts only on code 0 while an item is selected.
                if (result.code == 0 && selectedPosition != -1) {
                    // Checks the adapter's current data before the reload, so the empty view shows
                    // only if the list is already empty.
                    if (adapter?.data!!.size == 0) {
                        adapter?.emptyView!!.visibility = View.VISIBLE
                    }

                    // Clears the selection and reloads page 1, so the list matches the server
                    // after the delete.
                    selectedPosition = -1
                    currentPage = 1
                    loadVideos(currentPage)

                    hasDeleted = true

                }
            }
            Strings.decrypt("", "") -> {
                // Casts the payload; a payload of another type would throw ClassCastException.
                videosResponse = result.data as VideosByDataResponse

                videoCount = videosResponse!!.videoCount

                visitCount = videosResponse!!.visitCount

                if (videosResponse!!.videoList.isNotEmpty()) {

                    val videoList = arrayListOf<VideosByDataResponse.VideoListBean.VideosBean>()


                    // Flattens the grouped lists into one list; for example, groups holding 2, 0
                    // and 3 videos give a list of 5.
                    videosResponse!!.videoList.forEach { videoListBean ->
                        if (videoListBean.videos.isNotEmpty()) {
                            videoList.addAll(videoListBean.videos)
                        }
                    }

                    // Page 1 replaces the data and installs the header, and later pages append;
                    // for example, page 2 adds up to 30 items after the first 30.
                    if (videosResponse!!.currPage == 1) {
                        val headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_creation_header, null)
                        headerView.findViewById<TextView>(R.id.tv_header).text = getContext().getString(R.string.text_mini_program_tip)
                        adapter?.setHeaderView(headerView)
                        adapter?.setNewData(videoList)

                    } else {
                        adapter?.addData(videoList)


                    }

                } else {
                    //列表数据为空
                    adapter?.setNewData(arrayListOf())

                    // An empty response clears all rows and shows the empty view, whatever page
                    // was asked for.
                    adapter?.emptyView!!.visibility = View.VISIBLE
                }

                refresh_layout.apply {
                    finishRefresh()
                    finishLoadMore()

                    // Applies the same no-more-data rule as onFinishLoad, directly after the data
                    // is shown.
                    setNoMoreData(!videosResponse!!.isHasNext)
                    if (!videosResponse!!.isHasNext) {
                        finishLoadMoreWithNoMoreData()
                        finishLoadMore(true)
                    }
                }
            }
            Strings.decrypt("", "") -> {
                val videoDownNatData = result.data as VideoDownResponse

                // Download-URL branch: the local path is the download directory, a separator, the
                // video id and a suffix, and the same file name goes to presenter.download, so the
                // saved file lands at downloadPath.
                if (!TextUtils.isEmpty(videoDownNatData.downloadUrl)) {
                    downloadPath =
                        FileUtils.getDownloadPath() + File.separator + selectedVideo?.id + Strings.decrypt("", "")
                    presenter.download(
                        videoDownNatData.downloadUrl,
                        File(FileUtils.getDownloadPath()),
                        selectedVideo?.id + Strings.decrypt("", "")
                    )
                } else {
                    showToast(R.string.toast_video_no_down)
                }
            }
            Strings.decrypt("", "") -> {
                val path = downloadPath
                // Download-finished branch, which stops when no file exists at the stored path.
                if (!File(path).exists()) {
                    return
                }

                // Copied into a local val so the null check lets the rest of the branch treat it
                // as non-null.
                val selectedVideo = selectedVideo
                if (selectedVideo == null) {
                    return
                }

                AppLogger.log(Strings.decrypt("", "") + downloadPath)
                UploadVideo().apply {
                    title = selectedVideo.name
                    filePath = downloadPath
                    coverUrl = selectedVideo.coverUrl
                    // Keeps the text after the first match of the separator; when there is no
                    // match, indexOf gives -1, so substring(0) keeps the whole path.
                    fileName = downloadPath?.substring(downloadPath!!.indexOf(Strings.decrypt("", "")) + 1)
                    templateId = selectedVideo.videoTemplateId

                    createDate = Date()
                    needPonit = true
                }.saveAsync()?.listen {
                    hasExported = true
                    showToast(R.string.text_export_to_creation)
                }
            }
            Strings.decrypt("", "") -> {
                // Like-info branch: stores the like users on the selected video, sets showAllUser,
                // and redraws only that row.
                val likeInfoResponse = result.data as LikeInfoResponse

                selectedVideo?.apply {
                    allLikeUser = likeInfoResponse.likeUser
                }
                selectedVideo?.apply {
                    showAllUser = true
                }
                adapter?.notifyItemChanged(selectedPosition)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_history_creation

    override fun initView(savedInstanceState: Bundle?) {
        // The presenter must be created and bound before loadVideos runs below, or the lateinit
        // access would throw.
        presenter = MiVideoPresenter()
        bindPresenter(this, presenter)

        tv_title.text = getString(R.string.title_my_history)

        val emptyView = View.inflate(this, R.layout.layout_mine_child_common_empty, null)

        refresh_layout.apply {
            setOnRefreshListener(this@HistoryCreationActivity)
            setOnLoadMoreListener(this@HistoryCreationActivity)

            setHeaderHeight(90f)

            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }

        adapter = HistoryVideoAdapter(R.layout.item_my_history, arrayListOf())
        rv_my_creation.apply {
            layoutManager = GridLayoutManager(this@HistoryCreationActivity, 3)
            // With no item animator, notifyItemChanged redraws a row without the change animation.
            itemAnimator = null
        }
        // The empty view is attached but hidden until a result shows it.
        adapter?.setEmptyView(emptyView)
        adapter?.emptyView?.visibility = View.GONE

        rv_my_creation.setHasFixedSize(true)
        adapter?.bindToRecyclerView(rv_my_creation)
        adapter?.setOnItemChildClickListener(this)

        // Loads page 1 as soon as the view is ready.
        loadVideos(currentPage)

        iv_back.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> handleBackPressed()
        }
    }

    override fun onDestroy() {
        // Drops subscriptions, then posts two events if a video was exported and one if a video
        // was deleted, all before super.onDestroy.
        disposables.clear()
        if (hasExported) {
            EventHub.getDefault().post(EventMessage(10011))
            EventHub.getDefault().post(EventMessage(10010))
        }

        if (hasDeleted) {
            EventHub.getDefault().post(EventMessage(10012))
        }

        super.onDestroy()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Ignores clicks that come too quickly after the previous one.
        if (ClickGuard.isRapidRepeat()) return

        if (adapter == null) return

        // The selection is recorded before the click type is checked, so any click type changes
        // the target of later results.
        selectedVideo =
            adapter.getItem(position) as VideosByDataResponse.VideoListBean.VideosBean
        selectedPosition = position
        when (view?.id) {
            R.id.tv_mine_download -> {
                // An empty videoId gives a toast; otherwise the download request carries id, not
                // videoId, with both flags false.
                if (TextUtils.isEmpty(selectedVideo?.videoId)) {
                    val noFileTip = getString(R.string.text_no_file)
                    showToast(noFileTip)
                } else {
                    presenter.requestDownload(VideoDownLoadRequest(selectedVideo!!.id, false, false))

                    EventReporter.trackFeedbackEvent(
                        Strings.decrypt("", ""),
                        Strings.decrypt("", ""), ""
                    )
                }
            }
            R.id.tv_mine_delete -> {
                // The confirm callback deletes only while the id is still in the adapter, so
                // confirming again for an item already removed sends nothing.
                showConfirmDialog(Strings.decrypt("", ""),
                    Strings.decrypt("", ""),
                    { _, _ ->
                        if (!isDeleted(selectedVideo!!.id)) {
                            presenter.deleteVideo(selectedVideo!!.id)

                            EventReporter.trackPayEvent(
                                selectedVideo?.id,
                                1,
                                selectedVideo?.name,
                                selectedVideo!!.progressState
                            )
                        }
                    }, Strings.decrypt("", ""), null)

                // This tracking event fires when the dialog opens, whether or not the user
                // confirms.
                EventReporter.trackFeedbackEvent(
                    Strings.decrypt("", ""),
                    Strings.decrypt("", ""), ""
                )
            }

            R.id.iv_mine_cover -> {
                // Passes videoId, coverUrl and id to FullPlayActivity under separate keys.
                val intent = Intent(this, FullPlayActivity::class.java)
                intent.putExtra(Strings.decrypt("", ""), selectedVideo!!.videoId)
                intent.putExtra(Strings.decrypt("", ""), selectedVideo!!.coverUrl)
                intent.putExtra(Strings.decrypt("", ""), selectedVideo!!.id)
                openActivity(intent)
                EventReporter.trackFeedbackEvent(
                    Strings.decrypt("", ""),
                    Strings.decrypt("", ""), ""
                )
            }
        }
    }

    /**
     * True when no adapter item has this id, or when there is no adapter data at all.
     */
    private fun isDeleted(id: String) = adapter?.data?.none { it.id == id } ?: true

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before the request; for example, from page 2 it asks for page 3.
        currentPage++
        loadVideos(currentPage)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always starts again from page 1, so the page-1 branch replaces the list.
        currentPage = 1
        loadVideos(currentPage)
    }

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_history_creation)
    override fun getSensorTitle(): String? = getString(R.string.sensor_title_history_creation)
    override fun getSensorPath(): String? = null
}
