/*
 * Shows one category's templates in a three-column grid with pull-to-refresh and paged loading,
 * and downloads a chosen template's cover image to save or share it. initView reads the category
 * id and name from the launching intent, sets up the grid and the refresh layout, then calls
 * loadVideoList, which asks DiyPresenter for a page; the answer comes back through onResult or
 * onError. onRefresh resets pageIndex to 1 and onLoadMore advances it, so onResult knows whether
 * to clear the lists or append to them. Item clicks open a template menu whose actions either
 * start an okdownload task, whose tag decides what taskEnd does with the file, or launch
 * EmojiEditActivity.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.DiyTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import com.quaronia.finevideo.ui.widget.GirdItemDecoration
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import kotlinx.android.synthetic.main.activity_emoji_classify.*
import unnamed.DensityUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.ImageEditManager
import unnamed.EventReporter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ShareHelper
import unnamed.StringDecoder
import unnamed.isNotNullOrEmpty
import unnamed.isPathInvalid
import unnamed.isValidText
import unnamed.TemplateActionListener
import unnamed.HttpContract.ApiResultListener

/**
 * 表情分类列表界面
 */
class EmojiClassifyActivity : BaseActivity(), ApiResultListener, OnLoadMoreListener, OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Category id from the launching intent, sent unchanged with every page request.
     */
    private var classifyId: String? = null
    /**
     * Category name from the intent, or empty if the extra is missing; it is the fallback title
     * and is passed to the adapter, the edit screen and the tracking events.
     */
    private var categoryName: String? = null
    private var adapter: DiyListAdapter? = null
    /**
     * Created first thing in initView; the share-to-QQ branch of taskEnd uses it.
     */
    lateinit var shareApi: UMShareAPI
    /**
     * 1-based page number; onRefresh sets it to 1 and onLoadMore increments it before requesting,
     * so page 1 in onResult means a fresh list.
     */
    private var pageIndex = 1

    private val pageSize = 30

    /**
     * The adapter shows videoItems, and templateItems holds the same templates as DiyTemplateItem;
     * onResult appends to both together, so index i names the same template in each, which
     * onItemClick relies on.
     */
    private val videoItems = ArrayList<VideoItem>()
    private val templateItems = ArrayList<DiyTemplateItem>()

    /**
     * Created on first use; loadVideoList attaches this activity to it before the first request.
     */
    private val emojiPresenter by lazy {
        DiyPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_emoji_classify

    override fun initView(savedInstanceState: Bundle?) {
        shareApi = UMShareAPI.get(this)
        // The `?: ""` on the name means categoryName is non-null by the time the title is set
        // below.
        classifyId = intent.getStringExtra(StringDecoder.decode("", ""))
        categoryName = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        // An empty name falls back to the collection title string; onResult may replace the title
        // later.
        setTitleText(categoryName!!.ifEmpty { getString(R.string.title_expression_collection) })

        // Starts with an empty list; onResult supplies the data through setNewData.
        adapter = DiyListAdapter(categoryName, ArrayList())
        rv_emoji.layoutManager = GridLayoutManager(this, 3)
        rv_emoji.addItemDecoration(
            GirdItemDecoration(
                DensityUtils.dp(18f),
                DensityUtils.dp(12f),
                DensityUtils.dp(13f),
                DensityUtils.dp(18f),
                3
            )
        )
        adapter?.bindToRecyclerView(rv_emoji)
        adapter?.onItemClickListener = this
        // Overscroll bounce and drag are turned off, and this activity takes both the refresh and
        // the load-more callbacks.
        refresh_layout?.apply {
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setOnRefreshListener(this@EmojiClassifyActivity)
            setOnLoadMoreListener(this@EmojiClassifyActivity)
            setHeaderHeight(90f)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
        }

        // Requests page 1 at startup.
        loadVideoList()

    }

    /**
     * A failed request only stops the refresh and load-more animations; both lists are left as
     * they are.
     */
    override fun onError(msg: String) {
        refresh_layout?.apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun onResult(type: Int, response: IHttpResult<*>) {
        // Only response type 1006 is handled; any other type is ignored.
        if (type == 1006) {
            val videoResponse = response.data as VideoListResponse
            // Page 1 comes from startup or a refresh, so both lists are emptied before the new
            // page goes in; later pages add to what is there.
            if (pageIndex == 1) {
                videoItems.clear()
                templateItems.clear()
            }
            if (videoResponse.videos.isNotNullOrEmpty()) {
                // When valid, the first category's name replaces the title set in initView.
                if (videoResponse.videos[0].classifyName.isValidText()) {
                    setTitleText(videoResponse.videos[0].classifyName)
                }
                // Every template of every category is flattened into the lists in order, and
                // categories without templates add nothing.
                videoResponse.videos.forEach { videoCategory ->
                    if (videoCategory.videoTemplates.isNotNullOrEmpty()) {
                        videoCategory.videoTemplates.forEach {
                            videoItems.add(it)
                            templateItems.add(
                                DiyTemplateItem(
                                    it.id,
                                    it.name,
                                    it.coverUrl,
                                    it.templateType,
                                    it.templateLockType,
                                    "",
                                    it.itemType
                                )
                            )
                        }
                    }
                }
            }
            // The whole accumulated list is handed over each time, so the grid shows every page
            // loaded so far.
            adapter?.setNewData(videoItems)

            refresh_layout?.apply {
                finishRefresh()
                finishLoadMore()
                // When isHasNext is false, load-more is finished with no more data so no further
                // pages are asked for; otherwise it stays enabled.
                setNoMoreData(!videoResponse.isHasNext)
                if (!videoResponse.isHasNext) {
                    finishLoadMoreWithNoMoreData()
                    finishLoadMore(true)
                }
            }

        }
    }

    /**
     * If either path fails isPathInvalid, nothing is downloaded and no toast is shown; downloadTag
     * decides what taskEnd does with the finished file.
     */
    private fun startDownload(path: String?, filePath: String?, downloadTag: Int) {
        if (path.isPathInvalid() || filePath.isPathInvalid()) {
            return
        }
        val file = File(filePath)
        // Progress callbacks come at most every 20 ms, and a file that was already downloaded is
        // fetched again instead of being skipped.
        val task = DownloadTask.Builder(path!!, file).setMinIntervalMillisCallbackProcess(20)
            .setPassIfAlreadyCompleted(false).build()
        // downloadTask keeps only the latest task; each new download replaces the reference.
        downloadTask = task.apply {
            tag = downloadTag
        }

        downloadTask?.enqueue(downloadListener)
    }

    /**
     * Every callback except taskEnd is empty, so no progress is shown.
     */
    private val downloadListener = object : DownloadListener4WithSpeed() {
        override fun taskStart(task: DownloadTask) {

        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {

        }

        override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {

        }

        override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {

        }

        override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long, blockSpeed: SpeedCalculator) {

        }

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {

        }

        override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo?, blockSpeed: SpeedCalculator) {

        }

        // A failure toast appears when the task has no file, did not end COMPLETED, left no file
        // on disk, or yields an invalid path. Otherwise the file is broadcast and the tag decides
        // the rest: 2000 from onSave shows the export toast, 2001 from onShareEmoji passes the
        // file to ShareHelper.shareEmoji with the app name given twice, and 2005 from onShareQq
        // shares it to QQ. Any other tag only sends the broadcast.
        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: java.lang.Exception?, taskSpeed: SpeedCalculator) {
            if (task.file != null) {
                if (cause == EndCause.COMPLETED && task.file?.exists() == true) {
                    val path = task.file?.absolutePath
                    if (path.isPathInvalid()) {
                        showToast(R.string.toast_expression_download_fail)
                        return
                    }
                    sendMediaScanBroadcast(path!!)
                    if (task.tag == 2000) {
                        showToast(R.string.toast_export_video_success)
                    } else if (task.tag == 2001) {
                        val title = getString(R.string.app_name)
                        ShareHelper.shareEmoji(this@EmojiClassifyActivity, path, title, title)
                    } else if (task.tag == 2005) {
                        ShareHelper.shareImageFile(this@EmojiClassifyActivity, shareApi, SHARE_MEDIA.QQ, File(path))
                    }
                } else {
                    showToast(R.string.toast_expression_download_fail)
                }
            } else {
                showToast(R.string.toast_expression_download_fail)
            }

        }
    }

    /**
     * Prefixes the absolute path with a decoded string to form the Uri, sets it as the data of an
     * Intent whose action is also decoded, and broadcasts it.
     */
    private fun sendMediaScanBroadcast(path: String) {
        val uri = Uri.parse(StringDecoder.decode("", "") + path)
        val intent = Intent(StringDecoder.decode("", ""))
        intent.data = uri
        sendBroadcast(intent)
    }

    /**
     * Attaches the presenter only if it is not already attached, so repeated page loads reuse it;
     * the reply arrives in onResult or onError.
     */
    private fun loadVideoList() {
        if (!emojiPresenter.isAttached()) {
            emojiPresenter.attachView(this)
        }
        emojiPresenter.requestVideoList(VideoListRequest(pageIndex, pageSize, classifyId, false))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter returns through the elvis; otherwise a position outside 0 until itemCount
        // is ignored, so with 30 items position 30 returns.
        if (position < 0 || position >= adapter?.itemCount ?: return) {
            return
        }

        // The clicked VideoItem is used only by the edit tracking event; the menu works on
        // templateItems at the same index.
        val diyListItem = adapter?.data?.get(position) as VideoItem

        ImageEditManager.instance().showTemplateMenu(
            this@EmojiClassifyActivity, refresh_layout, templateItems, position,
            object : TemplateActionListener {
                override fun onShareEmoji(item: DiyTemplateItem?) {
                    // Runs only with a valid cover URL. The file name is whatever follows the last
                    // slash, so a/b/cat.gif gives cat.gif, and a URL with no slash is used whole
                    // because lastIndexOf returns -1; tag 2001 makes taskEnd share the image.
                    if (item?.coverUrl.isValidText()) {
                        val coverUrl = item?.coverUrl!!
                        val picName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val filePath = FileUtils.getDownloadPath() + File.separator + picName
                        startDownload(coverUrl, filePath, 2001)
                        EventReporter.trackTemplateDownload(
                            sensorTitle()!!,
                            StringDecoder.decode("", ""),
                            "",
                            item.id,
                            5,
                            item.name,
                            categoryName,
                            3
                        )
                    }
                }

                override fun onShareQq(item: DiyTemplateItem?) {
                    // Same download as onShareEmoji, but tag 2005 makes taskEnd share the file to
                    // QQ.
                    if (item?.coverUrl.isValidText()) {
                        val coverUrl = item?.coverUrl!!
                        val picName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val filePath = FileUtils.getDownloadPath() + File.separator + picName
                        startDownload(coverUrl, filePath, 2005)
                        EventReporter.trackTemplateDownload(
                            sensorTitle()!!,
                            StringDecoder.decode("", ""),
                            "",
                            item.id,
                            5,
                            item.name,
                            categoryName,
                            3
                        )
                    }
                }

                override fun onSave(item: DiyTemplateItem?) {
                    // Same download with tag 2000, which makes taskEnd show the export toast; a
                    // feedback event is tracked here rather than a download event.
                    if (item?.coverUrl.isValidText()) {
                        val coverUrl = item?.coverUrl!!
                        val picName = coverUrl.substring(coverUrl.lastIndexOf('/') + 1)
                        val filePath = FileUtils.getDownloadPath() + File.separator + picName
                        startDownload(coverUrl, filePath, 2000)
                        EventReporter.trackFeedbackEvent(
                            sensorTitle()!!,
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }
                }

                override fun onEdit(item: DiyTemplateItem?) {
                    // Sends the template id and name, the constants 4 and 15, the category name
                    // and the 1-based position, so the first grid cell sends 1.
                    val intent = Intent(this@EmojiClassifyActivity, EmojiEditActivity::class.java)
                    intent.putExtra(StringDecoder.decode("", ""), item?.id)
                    intent.putExtra(StringDecoder.decode("", ""), item?.name)
                    intent.putExtra(StringDecoder.decode("", ""), 4)
                    intent.putExtra(StringDecoder.decode("", ""), 15)
                    intent.putExtra(StringDecoder.decode("", ""), categoryName)
                    intent.putExtra(StringDecoder.decode("", ""), position + 1)
                    launchForResult(intent)
                    // This value is read back from the intent built above, defaulting to 0; the
                    // event reports the clicked VideoItem's id and name.
                    val totalRoundCount = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                    EventReporter.trackTemplateEdit(
                            StringDecoder.decode("", ""),
                            diyListItem.id,
                            5,
                            diyListItem.name,
                            1,
                            categoryName,
                            totalRoundCount,
                            15,
                            false)
                }
            }
        )
    }

    /**
     * Advances to the next page before requesting it, so onResult appends rather than clears.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadVideoList()
    }

    /**
     * Back to page 1, which makes onResult clear both lists before refilling them.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadVideoList()
    }

    private var downloadTask: DownloadTask? = null

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_category)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_category)
    }

    /**
     * The page title always uses the video collection string, whatever title is shown on screen.
     */
    override fun getPageTitle(): String? = getString(R.string.title_video_collection)
}
