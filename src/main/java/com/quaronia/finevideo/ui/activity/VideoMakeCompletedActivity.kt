/*
 * Shows a finished video on a completion screen, plays it in a DesPlayView sized from the screen
 * height and the intent's aspect ratio, and offers export, share, re-edit and delete actions plus
 * a paged grid of recommended items. initView reads the VideoDetailModel from the intent, sets up
 * the player, and after layout runs adjustVideoLayout, which scales the watermark and then either
 * starts a background save or shows the toolbar menu through initExportState. Export and share
 * taps all funnel into startExport; it pauses playback and asks the presenter to export using the
 * current width and watermark flag, and the presenter's callback runs handleActionResult, which
 * picks a dialog or a share channel by action code. Network results come back through onHttpResult
 * keyed by request code: 7 for recommendations, 8 for the completion notice and 9 for the daily
 * notice. Views are fetched through a map cache, and the matching local record is looked up in
 * LitePal by the model's output path.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.SaveGroupRequest
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.EventBusClose
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.ScrollViewHasListener
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.UMShareAPI
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.Serializable
import org.litepal.LitePal
import unnamed.AdController
import unnamed.AppConstants2
import unnamed.AppEventBus
import unnamed.AppLogger
import unnamed.BitmapScaler
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.CountdownTask
import unnamed.DensityUtil
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.VideoMakeCompletedContract
import unnamed.ImageEditManager
import unnamed.Navigator
import unnamed.NetworkUtils
import unnamed.RedirectHelper
import unnamed.ScreenUtils
import unnamed.ShareHelper
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2
import unnamed.xh4

/**
 * Acts as its own listener for view clicks, app-bar offset changes, load-more and adapter item
 * clicks; initView, initRefreshLayout and initAdapter register it for each of these.
 */
class VideoMakeCompletedActivity : BaseActivity(), VideoMakeCompletedContract.View, View.OnClickListener,
    ScrollViewHasListener.OnScrollChangedListener, AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener,
    VideoListAdapter.ItemClickListener {

    /**
     * Read only in onRestart, where a true value schedules checkPopupNotify once; onResume and
     * onRestart both reset it to false.
     */
    private var needRefreshOnRestart = false
    /**
     * True between onResume and onPause; checkPopupNotify does nothing while it is true.
     */
    private var isResumed = false
    /**
     * Set to false by the two share buttons that check the network first.
     */
    private var isShareFlow = false
    /**
     * One-based page number for the recommendation request. onLoadMore increments it, a successful
     * VIP result resets it to 1, and page 1 replaces the list instead of appending to it.
     */
    private var pageIndex = 1

    private var videoListAdapter: VideoListAdapter? = null
    /**
     * While false, every gain of window focus sends a page-view event.
     */
    private var hasShownHint = false
    /**
     * Read from the intent in initView. It picks the save-tip text in updateExportTips and adds an
     * extra tracking event when the home button is tapped.
     */
    private var isSaveOnly = false

    /**
     * Taken from the intent in initView. Its outputPath feeds the player, every export and the
     * LitePal lookup in getUploadVideo, and several callers apply !! to that path, so it must be
     * present before any export runs.
     */
    var videoDetailModel: VideoDetailModel? = null
    /**
     * Stays 0 until initView copies the intent value. It is compared with AppConstants2 codes to
     * choose between the background save and the toolbar menu, to show or hide the export button,
     * and to decide whether back posts EventBusClose.
     */
    private var pageMode = 0
    /**
     * The four AdController fields are only destroyed in onDestroy, and each is null-checked
     * there.
     */
    private var pendingTaskA: AdController? = null
    private var pendingTaskB: AdController? = null
    private var pendingTaskC: AdController? = null
    private var pendingTaskD: AdController? = null
    /**
     * Disposed in onDestroy together with countdownTask.
     */
    private var disposable: Disposable? = null
    /**
     * The action code last passed to startExport, for example 2000 for a plain export or 2001 to
     * 2008 for a share channel.
     */
    var actionType = 0
    /**
     * For results 2001 and 2002, handleActionResult stores the returned export path here.
     */
    var categoryName: String? = null
    /**
     * Set before each daily-notice request and compared again when result code 9 arrives.
     */
    var lastNotifyDate: String? = null
    var countdownTask: CountdownTask? = null
    /**
     * Maps view id to view; findViewCached fills it and clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Recomputed by updateWatermark. The same value goes to the player overlay and to the export
     * parameters, so the preview and the exported file match.
     */
    var showWaterMark = true
    /**
     * Defaults of 544 by 960 are overwritten from the intent in initView using the same defaults.
     * Their ratio sets the preview width in adjustVideoLayout.
     */
    var videoWidth = 544
    var videoHeight = 960
    /**
     * Backing list handed to VideoListAdapter. onItemClick indexes into it, so it must stay in
     * step with the adapter's data.
     */
    private val videoItems = ArrayList<VideoItem>()
    /**
     * Only the items of itemType 1 or 3, converted to VideoTemplateItem. This whole list goes to
     * the detail page, so positions in it differ from positions in videoItems.
     */
    private var videoTemplates = ArrayList<VideoTemplateItem>()
    /**
     * The presenter is created on the first getPresenter call and reused after that.
     */
    private val presenterLazy = lazy { VideoMakeCompletedPresenter() }

    @SensorsDataInstrumented
    private fun onReeditClick(view: View) {
        ImageEditManager.getInstance().dismiss()
        when (intent.getIntExtra(xh4.FF47("", ""), 2000)) {
            else -> {
                // Continues only when a local record exists and has a non-empty templateId and
                // title; otherwise only the click is tracked.
                val uploadVideo = getUploadVideo()
                if (uploadVideo != null && isTextNotEmpty(uploadVideo.templateId) && isTextNotEmpty(
                        uploadVideo.title
                    )
                ) {
                    // In the D6 mode it rebuilds a one-item template list from the stored record
                    // and opens the detail page. In any other mode it just closes this screen.
                    if (pageMode == AppConstants2.getRequestCodeD6()) {
                        val videoTemplateItem = VideoTemplateItem()
                        videoTemplateItem.templateId = uploadVideo.templateId ?: ""
                        videoTemplateItem.templateName = uploadVideo.title
                        videoTemplateItem.coverUrl = uploadVideo.coverUrl
                        videoTemplateItem.templateLockType = uploadVideo.templateLockType
                        val intent = Intent(this, VideoDetailActivity::class.java)
                        intent.putExtra(
                            xh4.FF47("", ""),
                            arrayListOf(videoTemplateItem)
                        )
                        intent.putExtra(
                            xh4.FF47("", ""),
                            uploadVideo.categoryName
                        )
                        intent.putExtra(xh4.FF47("", ""), 0)
                        intent.putExtra(xh4.FF47("", ""), 0)
                        startPage(intent, true)
                    } else {
                        finish()
                    }
                }
            }
        }
        // Tracks the click whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDeleteClick(view: View) {
        // The confirm button runs deleteVideoFiles. The cancel button has no listener, so
        // cancelling only closes the dialog.
        showConfirmDialog(
            xh4.FF47("", ""),
            getString(R.string.confirm),
            { di: DialogInterface, i: Int -> deleteVideoFiles(di, i) },
            getString(R.string.cancel),
            null
        )
        // The popup is dismissed right away because the dialog does not block while waiting for a
        // choice.
        ImageEditManager.getInstance().dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Deletes the video file, then the cover file if it exists, then the LitePal row. It then
     * posts event 20018 and closes the screen. It does nothing when no record matches the output
     * path.
     */
    private fun deleteVideoFiles(di: DialogInterface, i: Int) {
        val uploadVideo = getUploadVideo()
        if (uploadVideo != null) {
            videoDetailModel?.templateName
            FileUtils.deleteFile(uploadVideo.filePath)
            // Cover deletion is wrapped in a try because building a File from a null path throws
            // NullPointerException; the catch lets the row deletion still run.
            try {
                if (File(uploadVideo.coverUrl).exists()) {
                    FileUtils.deleteFile(uploadVideo.coverUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            uploadVideo.delete()
            AppEventBus.getDefault().post(EventMessage<Any>(20018))
            finish()
        }
    }

    @SensorsDataInstrumented
    private fun onExportClick(view: View) {
        // Uses action code 2000, whose result shows the export-success dialog. The !! throws if
        // the model or its output path is null.
        startExport(videoDetailModel?.outputPath!!, 2000)
        ImageEditManager.getInstance().dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Does nothing while the screen is resumed. Otherwise it logs an event, and when both the user
     * work id and the popup type are non-empty and the type equals one of two values, it reports
     * the popup through the presenter.
     */
    private fun checkPopupNotify() {
        if (isResumed) {
            return
        }
        trackSensorEvent(xh4.FF47("", ""))
        val userWorkId = videoDetailModel?.userWorkId
        val popupType = videoDetailModel?.popupType
        if (isTextNotEmpty(userWorkId) && isTextNotEmpty(popupType)) {
            if (popupType == xh4.FF47("", "") || popupType == xh4.FF47("", "")) {
                basePresenter.reportPopup(userWorkId, popupType)
            }
        }
    }

    @SensorsDataInstrumented
    private fun dismissDialog(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Completion callback from saveVideo. It stops and hides the spinner, shows the export tip and
     * refreshes the tip text; the pid argument is not read.
     */
    private fun onExportProgressDone(pid: Long?) {
        (findViewCached(R.id.gv_dialog_process) as ImageView).clearAnimation()
        (findViewCached(R.id.gv_dialog_process) as ImageView).visibility = View.GONE
        (findViewCached(R.id.tv_export_tip) as TextView).visibility = View.VISIBLE
        updateExportTips()
    }

    /**
     * Runs after layout. The preview height is 47% of the screen height, and the width keeps the
     * video's ratio. For example, a 2000 px screen gives a height of 940, and 940*544/960 = 532
     * after integer division. Multiplying before dividing keeps that precision.
     */
    private fun adjustVideoLayout() {
        val availableHeight = (ScreenUtils.getScreenHeight() * 0.47).toInt()
        val availableWidth = availableHeight * videoWidth / videoHeight
        val cardLayoutParams =
            (findViewCached(R.id.cv_make_completed_container) as RelativeLayout).layoutParams as AppBarLayout.LayoutParams
        val videoLayoutParams =
            (findViewCached(R.id.cv_make_completed) as CardView).layoutParams as RelativeLayout.LayoutParams
        cardLayoutParams.height = availableHeight
        videoLayoutParams.height = availableHeight
        videoLayoutParams.width = availableWidth
        // Both scales are ArithHelper.div ratios to two places, about 0.98 in the example above.
        // They shrink the watermark drawable's natural size so it matches the scaled preview.
        val widthScale =
            ArithHelper.div(availableWidth, videoWidth, 2).toFloat()
        val heightScale =
            ArithHelper.div(availableHeight, videoHeight, 2).toFloat()
        val watermarkSize = BitmapScaler.getDrawableSize(R.drawable.ic_video_mark_logo)
        (findViewCached(
            R.id.video_view
        ) as DesPlayView).setWaterMarkSize(
            ArithHelper.mul(watermarkSize[0], widthScale).toInt(),
            ArithHelper.mul(watermarkSize[1], heightScale).toInt()
        )
        // Refreshes the watermark state, then starts the save or shows the menu depending on
        // pageMode.
        updateWatermark()
        initExportState(availableHeight)
    }

    /**
     * Pull-to-refresh is turned off and only automatic load-more is kept, so the recommendation
     * grid pages in as it scrolls; each page is reported to onLoadMore.
     */
    fun initRefreshLayout() {
        (findViewCached(R.id.refresh_layout) as SmartRefreshLayout?)?.apply {
            setEnableRefresh(false)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableOverScrollBounce(false)
            setEnableOverScrollDrag(false)
            setEnableLoadMore(true)
            setEnableAutoLoadMore(true)
            setNoMoreData(false)
            setOnLoadMoreListener(this@VideoMakeCompletedActivity)
        }
        ViewUtils2.setupLoadMoreFooter(
            this,
            (findViewCached(R.id.refresh_layout) as SmartRefreshLayout?),
            false
        )
    }

    /**
     * Writes the id to the LitePal row found by output path. It does nothing when there is no such
     * row.
     */
    fun saveUserWorkId(userWorkId: String) {
        getUploadVideo()?.apply {
            this.userWorkId = userWorkId
            save()
        }
    }

    /**
     * Compares today's formatted date with the stored date. It requests the notice only when
     * nothing is stored or the stored date differs. For example, a value stored yesterday triggers
     * a request, while a value stored today only logs. Result code 9 then stores today's date.
     */
    fun checkDailyNotice() {
        val today = DateTimeUtils.formatTime(DateTimeUtils.getCurrentTime(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val savedDate = GuidePrefs.getString(xh4.FF47("", ""))
        if (TextUtils.isEmpty(savedDate)) {
            lastNotifyDate = xh4.FF47("", "")
            getPresenter().requestDailyNotice(xh4.FF47("", ""))
        } else {
            if (savedDate == today) {
                AppLogger.d(xh4.FF47("", "") + today)
            } else {
                lastNotifyDate = xh4.FF47("", "")
                getPresenter().requestDailyNotice(xh4.FF47("", ""))
            }
        }
    }

    /**
     * Same date check as checkDailyNotice. startExport calls it for every export or share.
     */
    fun checkDailyNoticeReset() {
        val today = DateTimeUtils.formatTime(DateTimeUtils.getCurrentTime(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
        val savedDate = GuidePrefs.getString(xh4.FF47("", ""))
        if (TextUtils.isEmpty(savedDate)) {
            lastNotifyDate = xh4.FF47("", "")
            getPresenter().requestDailyNotice(xh4.FF47("", ""))
        } else {
            if (savedDate == today) {
                AppLogger.d(xh4.FF47("", "") + today)
            } else {
                lastNotifyDate = xh4.FF47("", "")
                getPresenter().requestDailyNotice(xh4.FF47("", ""))
            }
        }
    }

    /**
     * Ends both the refresh and the load-more indicators.
     */
    override fun onRefreshFinished() {
        (findViewCached(R.id.refresh_layout) as SmartRefreshLayout?)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
    }

    /**
     * Picks the tip text in three cases: save-only, VIP and everyone else. Only the VIP case also
     * changes tv_export_tip.
     */
    fun updateExportTips() {
        if (isSaveOnly) {
            (findViewCached(
                R.id.tv_export_save_tip
            ) as TextView).text = xh4.FF47("", "")
        } else if (UserVipManager.isVip()) {
            (findViewCached(R.id.tv_export_tip) as TextView).text = xh4.FF47("", "")
            (findViewCached(
                R.id.tv_export_save_tip
            ) as TextView).text = xh4.FF47("", "")
        } else {
            (findViewCached(
                R.id.tv_export_save_tip
            ) as TextView).text = xh4.FF47("", "")
        }
    }

    fun showExportSuccessDialog() {
        showDialog(getString(R.string.toast_export_video_success),
            getString(R.string.confirm)
        ) { dialog: DialogInterface?, which: Int -> dismissDialog(dialog, which) }
    }

    /**
     * Maps channel codes 2001, 2002, 2003, 2004, 2005 and 2007 to ShareHelper calls and records a
     * share event for each. Codes without an arm, such as 2006, do nothing here. Code 2002 only
     * launches the app and does not pass the file. Code 2003 also posts a SaveGroupRequest with
     * the template id, or an empty string when there is none.
     */
    fun handleShareChannel(shareTarget: Int, outputPath: String) {
        when (shareTarget) {
            2001 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToWeChatEmoji(
                    this, outputPath,
                    shareText
                )
                trackShare(xh4.FF47("", ""))
            }

            2002 -> {
                ShareHelper.launchWeChat(this)
                trackShare(xh4.FF47("", ""))
            }

            2003 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToSecondApp(this, outputPath, shareText)
                trackShare(xh4.FF47("", ""))
                val templateId = videoDetailModel?.templateId ?: ""
                RetrofitHelper.postSilently(
                    xh4.FF47("", ""),
                    SaveGroupRequest(templateId)
                )
            }

            2004 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToThirdAppAlt(this, outputPath, shareText)
                trackShare(xh4.FF47("", ""))
            }

            2005 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToQq(this, outputPath, shareText)
                trackShare(xh4.FF47("", ""))
            }

            2007 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToWeibo(this, outputPath, shareText)
                trackShare(xh4.FF47("", ""))
            }
        }
    }

    /**
     * Callback target for exportVideo; aid is the string the presenter returned, which is used as
     * the file path. It returns before any branch when no local record matches the output path.
     */
    fun handleActionResult(aid: String, actionType: Int, gid: Int) {
        val uploadVideo = getUploadVideo() ?: return
        when (actionType) {
            2000 -> {
                hideLoading()
                showExportSuccessDialog()
            }

            // For 2001 and 2002, the action code and path are stored before sharing.
            2001 -> {
                hideLoading()
                this.actionType = 2001
                categoryName = aid
                handleShareChannel(actionType, aid)
            }

            2002 -> {
                hideLoading()
                this.actionType = 2002
                categoryName = aid
                handleShareChannel(actionType, aid)
            }

            2003, 2004,
            2005, 2006,
            2007 -> {
                hideLoading()
                handleShareChannel(actionType, aid)
            }

            // Code 2008 shares through the generic helper here instead of through
            // handleShareChannel.
            2008 -> {
                hideLoading()
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileGeneric(this, aid, shareText)
                trackShare(xh4.FF47("", ""))
            }
        }
    }

    /**
     * The watermark shows only for non-VIP users and videoType values other than 2 and 3. For
     * example, a non-VIP user with videoType 1 gets it, while a VIP user or a videoType 3 video
     * does not. In audit mode the flag can stay true for the player while the animated badge and
     * tip are hidden.
     */
    fun updateWatermark() {
        showWaterMark = !UserVipManager.isVip() && !isTemplateVideo()
        if (showWaterMark && !ChannelConfig.isAuditMode() && !isTemplateVideo()) {
            // Rocks the badge between -10 and 10 degrees around its centre, 400 ms each way,
            // reversing forever.
            val rotationAnimation = RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotationAnimation.interpolator = LinearInterpolator()
            rotationAnimation.duration = 400
            rotationAnimation.repeatCount = Animation.INFINITE
            rotationAnimation.repeatMode = Animation.REVERSE
            (findViewCached(R.id.iv_water_mark) as ImageView?)?.startAnimation(
                rotationAnimation
            )
            (findViewCached(R.id.iv_water_mark_tip) as ImageView?)?.visibility =
                View.VISIBLE
            (findViewCached(R.id.iv_water_mark) as ImageView?)?.setImageResource(R.mipmap.ic_has_water_mask_new)
        } else {
            (findViewCached(R.id.iv_water_mark) as ImageView?)?.clearAnimation()
            (findViewCached(R.id.iv_water_mark) as ImageView?)?.visibility = View.GONE
            (findViewCached(R.id.iv_water_mark_tip) as ImageView?)?.visibility =
                View.GONE
        }
        (findViewCached(R.id.video_view) as DesPlayView).setWaterMark(showWaterMark)
    }

    /**
     * Does nothing when no track info is set.
     */
    fun trackShare(shareType: String) {
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackShareEvent(
                xh4.FF47("", ""),
                it,
                shareType
            )
        }
    }

    /**
     * Like trackShare, it skips tracking when there is no track info.
     */
    fun trackClick(clickType: String) {
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackClickEvent(
                clickType,
                it
            )
        }
    }

    /**
     * templateIndex is the item's position in videoTemplates, or -1 if it is absent. itemIndex is
     * its position in videoItems. For example, items [type 2, type 1] give itemIndex 1 and
     * templateIndex 0. Track info is set after the detail page is started.
     */
    fun onTemplateItemClick(item: VideoItem, itemIndex: Int) {
        val templateIndex = videoTemplates.indexOfFirst { it.templateId == item.id }
        item.name
        val intent = Intent(getContext(), VideoDetailActivity::class.java)
        intent.putExtra(
            xh4.FF47("", ""),
            videoTemplates as Serializable
        )
        intent.putExtra(xh4.FF47("", ""), 3)
        intent.putExtra(
            xh4.FF47("", ""),
            xh4.FF47("", "")
        )
        intent.putExtra(xh4.FF47("", ""), itemIndex)
        intent.putExtra(xh4.FF47("", ""), templateIndex)
        openActivity(intent)
        VideoEffectTracker.setTrackInfo(
            VideoEffectTrackInfo.fromVideoItem(
                item,
                xh4.FF47("", ""), isTemplateVideo()
            )
        )
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackClickEvent(
                if (isTemplateVideo()) xh4.FF47("", "") else xh4.FF47("", ""),
                it
            )
        }
    }

    /**
     * Ignores positions outside videoItems. itemType 1 opens the template detail page, 2 opens a
     * redirect URL, and any other type, including 3, is ignored.
     */
    override fun onItemClick(
        v: View?,
        i: Int
    ) {
        if (i < 0 || i >= videoItems.size) {
            return
        }
        val item = videoItems[i]
        when (item.itemType) {
            1 -> onTemplateItemClick(item, i)
            2 -> openRedirectUrl(item, i)
        }
    }

    /**
     * The launch code defaults to 2000. Code 2001 is checked first, then the E6 and F6 codes, and
     * any other value gives the generic video event id.
     */
    override fun getSensorEventId(): String? {
        return getString(
            when (intent.getIntExtra(
                xh4.FF47("", ""),
                2000
            )) {
                2001 -> R.string.sensor_event_id_camera_completed
                AppConstants2.getRequestCodeE6() -> R.string.sensor_event_id_clip_completed
                AppConstants2.getRequestCodeF6() -> R.string.sensor_event_id_mv_clip_completed
                else -> R.string.sensor_event_id_video_completed
            }
        )
    }

    /**
     * Opens the URL that RedirectHelper builds from the item.
     */
    fun openRedirectUrl(item: VideoItem, i: Int) {
        item.id
        item.redirectUrl
        openUrl(RedirectHelper.buildRedirectUrl(item))
    }

    /**
     * Same mapping as getSensorEventId, returning the title strings instead.
     */
    override fun getSensorTitle(): String {
        return getString(
            when (intent.getIntExtra(
                xh4.FF47("", ""),
                2000
            )) {
                2001 -> R.string.sensor_title_camera_completed
                AppConstants2.getRequestCodeE6() -> R.string.sensor_title_clip_completed
                AppConstants2.getRequestCodeF6() -> R.string.sensor_title_mv_clip_completed
                else -> R.string.sensor_title_video_completed
            }
        )
    }

    /**
     * Maps each button id to an action code for startExport. The two buttons that share with the
     * network check show a toast and return when offline.
     */
    fun onCashFloatClick(v: View?) {
        when (v?.id) {
            R.id.iv_export -> shareByChannel(2000)

            R.id.iv_share_wechat -> {
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                    showToast(R.string.toast_network_error)
                    return
                }
                isShareFlow = false
                shareByChannel(2001)
            }

            R.id.iv_share_pyq -> {
                if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
                    showToast(R.string.toast_network_error)
                    return
                }
                isShareFlow = false
                shareByChannel(2002)
            }

            R.id.iv_share_douyin -> shareByChannel(2003)

            R.id.iv_share_kuaishou -> shareByChannel(2004)

            R.id.iv_share_qq -> shareByChannel(2005)

            R.id.iv_share_weibo -> shareByChannel(2007)

            R.id.iv_share_more -> shareByChannel(2008)
        }
    }

    /**
     * Every channel exports from the model's output path first, so sharing always uses a freshly
     * exported file.
     */
    private fun shareByChannel(channel: Int) {
        startExport(videoDetailModel?.outputPath!!, channel)
    }

    /**
     * 开始导出视频
     */
    fun startExport(videoPath: String, shareType: Int) {
        // Recorded before the export starts.
        actionType = shareType
        (findViewCached(R.id.video_view) as DesPlayView).pause()
        // Each export also runs the daily-notice date check.
        checkDailyNoticeReset()
        // groupShare is true only for channel 2003. Width and maxWidth are both the intent width,
        // and the watermark follows the current showWaterMark.
        val mergeParams = VideoMakeCompletedPresenter.ExportParams<Any>()
            .filePath(videoPath)
            .actionType(shareType)
            .groupShare(2003 == shareType)
            .width(videoWidth)
            .maxWidth(videoWidth)
            .waterMark(showWaterMark)
        // The callback casts result.data to String, and the !! throws if it is null. A resolution
        // of 720 maps to 2 and anything else to 1.
        getPresenter().exportVideo(
            mergeParams
        ) { result ->
            handleActionResult(result.data!! as String, shareType, if (result.resolution == 720) 2 else 1)
        }
    }

    /**
     * Runs a new LitePal query on each call, filtered by the output path and sorted, and returns
     * the first row or null.
     */
    fun getUploadVideo(): UploadVideo? {
        val uploadVideos = LitePal.where(
            xh4.FF47("", ""),
            videoDetailModel?.outputPath
        ).order(xh4.FF47("", ""))
            .find(UploadVideo::class.java)
        return if (uploadVideos.isNotEmpty()) {
            uploadVideos[0]
        } else {
            null
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        isSaveOnly = intent.getBooleanExtra(xh4.FF47("", ""), false)
        VideoEffectTracker.setPageFrom(xh4.FF47("", ""))
        // A missing or null model extra shows the merge-failure toast and closes the screen.
        if (!intent.hasExtra(xh4.FF47("", "")) || intent.getSerializableExtra(
                xh4.FF47("", "")
            ) == null
        ) {
            showToast(R.string.toast_merge_video_faild)
            finish()
        } else {
            videoDetailModel =
                intent.getSerializableExtra(xh4.FF47("", "")) as VideoDetailModel
        }
        // Copies the mode from the intent only while pageMode is still 0.
        if (pageMode == 0 && intent.hasExtra(xh4.FF47("", ""))) {
            pageMode = intent.getIntExtra(xh4.FF47("", ""), 0)
        }
        // Any failure while setting up the player shows the failure toast and closes the screen.
        try {
            (findViewCached(
                R.id.video_view
            ) as DesPlayView).setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            (findViewCached(R.id.video_view) as DesPlayView).bindContainer(
                findViewCached(R.id.cv_make_completed) as CardView
            )
            (findViewCached(R.id.video_view) as DesPlayView).setVideoPath(videoDetailModel?.outputPath!!)
            (findViewCached(R.id.video_view) as DesPlayView).setAutoPlay(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(R.string.toast_merge_video_faild)
            finish()
        }
        videoWidth = intent.getIntExtra(xh4.FF47("", ""), 544)
        videoHeight = intent.getIntExtra(xh4.FF47("", ""), 960)
        (findViewCached(
            R.id.cv_make_completed_container
        ) as RelativeLayout).post {
             adjustVideoLayout()
        }
        // The view is attached before the first requests, so results 7 and 8 can reach
        // onHttpResult.
        getPresenter().attachView(this)
        getPresenter().requestCompletedNotify(
            videoDetailModel?.templateId ?: ""
        )
        // The export button is shown only in the D6 mode.
        if (pageMode == AppConstants2.getRequestCodeD6()) {
            (findViewCached(R.id.iv_export) as TextView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.iv_export) as TextView).visibility = View.GONE
        }
        // The refresh layout and adapter are set up before the first recommendation request, so
        // the first page can be added when it arrives.
        initRefreshLayout()
        initAdapter()
        loadRecommendList()
        (findViewCached(R.id.iv_back) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.iv_toolbar_more) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.iv_export) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_wechat) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_pyq) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_douyin) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_kuaishou) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_qq) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_weibo) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_share_more) as TextView).setOnClickListener(this)
        (findViewCached(R.id.iv_water_mark) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.iv_cant_find_creation2) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.iv_call_home) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.app_layout) as AppBarLayout).addOnOffsetChangedListener(this)
        (findViewCached(R.id.iv_cant_find_creation) as TextView).setOnClickListener(this)
        // Outside the D6 mode, the daily notice is also checked when the screen opens.
        if (pageMode != AppConstants2.getRequestCodeD6()) {
            checkDailyNotice()
        }
    }

    override fun initImmersionBar() {
        // Transparent status bar with light text, and keyboard adjustment turned on.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white).statusBarDarkFont(false)
            .transparentStatusBar().keyboardEnable(true).init()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1009 is the request code used when VipActivity is started from the watermark tap.
        // On success it re-evaluates the watermark, resets the tip and reloads recommendations
        // from page 1.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            updateWatermark()
            (findViewCached(
                R.id.tv_export_save_tip
            ) as TextView).text = xh4.FF47("", "")
            pageIndex = 1
            loadRecommendList()
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            showToast(R.string.toast_share_success)
        } else if (requestCode == 1007 && resultCode == RESULT_OK) {
            Navigator.openMyWorks(this)
        } else {
            // Any other result, including a cancelled 1009, is passed to UMShareAPI.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Rapid repeat taps are still tracked but are otherwise ignored.
        if (ClickGuard.isRapidRepeat()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.iv_back -> {
                handleBackPressed()
                trackClick(xh4.FF47("", ""))
            }

            R.id.iv_call_home -> {
                // Passes MainActivity to finishOtherActivities, then posts event 10025.
                AppContext.getInstance().finishOtherActivities(MainActivity::class.java)
                AppEventBus.getDefault().post(EventMessage<Any>(10025))
                trackClick(xh4.FF47("", ""))
                if (isSaveOnly) {
                    VideoEffectTracker.trackEvent(
                        xh4.FF47("", ""),
                        xh4.FF47("", ""), null,
                        "", VideoEffectTracker.getTrackInfo())
                }
            }

            R.id.iv_toolbar_more -> {
                // showVideoModify is true only when the launch code, which defaults to 2000,
                // equals 2000. isTemplateModify is true outside the D6 mode.
                val showVideoModify =
                    intent.getIntExtra(xh4.FF47("", ""), 2000) == 2000
                val isTemplateModify = pageMode != AppConstants2.getRequestCodeD6()
                ImageEditManager.getInstance()
                    .show(
                        this,
                        v,
                        showVideoModify,
                        isTemplateModify,
                        { view -> onReeditClick(view) },
                        { view -> onDeleteClick(view) },
                        { view -> onExportClick(view) })
            }

            R.id.iv_water_mark -> {
                // Its result returns to onActivityResult as request code 1009.
                VipActivity.start(this, null, 1009, source = xh4.FF47("", ""))
                VideoEffectTracker.getTrackInfo()?.apply {
                    VideoEffectTracker.trackVipClick(xh4.FF47("", ""), xh4.FF47("", ""), this)
                }
            }

            // Both "can't find" views open the same SimpleActivity page.
            R.id.iv_cant_find_creation, R.id.iv_cant_find_creation2 -> {
                val intent = Intent(this, SimpleActivity::class.java)
                intent.putExtra(xh4.FF47("", ""), xh4.FF47("", ""))
                openActivity(intent)
                ImageEditManager.getInstance().dismiss()
            }

            R.id.iv_export,
            R.id.iv_share_douyin,
            R.id.iv_share_kuaishou,
            R.id.iv_share_more,
            R.id.iv_share_pyq,
            R.id.iv_share_qq,
            R.id.iv_share_wechat,
            R.id.iv_share_weibo -> onCashFloatClick(v)

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        // Releases the player and cancels every pending task. Views still resolve through the
        // cache after super.onDestroy.
        super.onDestroy()
        (findViewCached(R.id.video_view) as DesPlayView).release()
        disposable?.dispose()
        countdownTask?.cancel()
        pendingTaskA?.destroy()
        pendingTaskB?.destroy()
        pendingTaskC?.destroy()
        pendingTaskD?.destroy()
        UMShareAPI.get(this).release()
    }

    /**
     * Pauses playback once the app bar has scrolled past the video's bottom edge. For example,
     * with a bottom of 800 an offset of -820 pauses. A bottom of 0 means the video has not been
     * laid out yet, so it is skipped.
     */
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        val videoView = findViewCached(R.id.video_view) as DesPlayView
        AppLogger.d(xh4.FF47("", "") + Math.abs(verticalOffset) + xh4.FF47("", "") + videoView.bottom)
        if (Math.abs(verticalOffset) >= videoView.bottom && videoView.bottom != 0) {
            videoView.pause()
        }
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> if (pageMode == AppConstants2.getRequestCodeE6() || pageMode == AppConstants2.getRequestCodeF6()
                || pageMode == AppConstants2.getRequestCodeC6()
            ) {
                AppEventBus.getDefault().post(EventBusClose())
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return true
    }

    override fun onPause() {
        super.onPause()
        // Clearing this lets a delayed checkPopupNotify do its work while the screen is not
        // resumed.
        isResumed = false
        // A playing video is paused and playback is blocked until onResume allows it again.
        if (!(findViewCached(R.id.video_view) as DesPlayView).isPaused()) {
            (findViewCached(R.id.video_view) as DesPlayView).pause()
            (findViewCached(R.id.video_view) as DesPlayView).setCanPlay(false)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Clears the flag so the delayed popup check is scheduled once per set, 200 ms later.
        if (needRefreshOnRestart) {
            needRefreshOnRestart = false
            (findViewCached(R.id.video_view) as DesPlayView).postDelayed({
                checkPopupNotify()
            }, 200)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the restart flag and marks the screen resumed before resuming playback. Player
        // errors are only printed.
        needRefreshOnRestart = false
        isResumed = true
        try {
            (findViewCached(R.id.video_view) as DesPlayView).resume()
            (findViewCached(R.id.video_view) as DesPlayView).setCanPlay(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // While hasShownHint is false, every focus gain records a page view.
        if (hasFocus && !hasShownHint) {
            trackPageView(xh4.FF47("", ""))
        }
    }

    /**
     * Outside the D6 mode it swaps the menu for the home button, starts the spinner and asks the
     * presenter to save the video, with onExportProgressDone as the callback. In the D6 mode it
     * shows the menu instead.
     */
    fun initExportState(containerHeight: Int) {
        if (pageMode != AppConstants2.getRequestCodeD6()) {
            (findViewCached(R.id.iv_toolbar_more) as ImageView).visibility = View.GONE
            (findViewCached(R.id.iv_call_home) as ImageView).visibility = View.VISIBLE
            val loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_loading)
            loadingAnimation.interpolator = LinearInterpolator()
            (findViewCached(R.id.gv_dialog_process) as ImageView).visibility = View.VISIBLE
            (findViewCached(R.id.tv_export_save_tip) as TextView).text = xh4.FF47("", "")
            (findViewCached(R.id.gv_dialog_process) as ImageView).startAnimation(loadingAnimation)
            getPresenter().saveVideo(videoDetailModel?.outputPath) { result ->
                onExportProgressDone(result)
            }
        } else {
            (findViewCached(R.id.gv_dialog_process) as ImageView).visibility = View.GONE
            (findViewCached(R.id.iv_toolbar_more) as ImageView).visibility = View.VISIBLE
            (findViewCached(R.id.iv_call_home) as ImageView).visibility = View.GONE
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks the view up and caches it when found. A null lookup is not
     * cached, so it is retried next time.
     */
    override fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_make_completed

    override fun getPageTitle(): String? = null

    fun getPresenter(): VideoMakeCompletedPresenter = presenterLazy.value

    /**
     * False when the model is null.
     */
    fun isTemplateVideo(): Boolean =
        (videoDetailModel?.videoType == 2 || videoDetailModel?.videoType == 3)

    fun loadRecommendList() {
        // Requests page pageIndex with 10 items for the current template id, or an empty id when
        // there is none. The response arrives as result code 7.
        getPresenter().getRecommendVideos(VideoListRequest(pageIndex, 10, videoDetailModel?.templateId ?: ""))

    }

    fun initAdapter() {
        // The adapter is given videoItems as its list, so this class and the adapter share that
        // list.
        videoListAdapter = VideoListAdapter(
            R.layout.item_video_list, videoItems, xh4.FF47("", ""), 1
        )
        // Two-column grid with 16 dp gaps and a 4 dp edge. Nested scrolling is off, so the outer
        // scrolling layout moves the list.
        val manager = GridLayoutManager(getContext(), 2)
        (findViewCached(R.id.rv_bottom) as RecyclerView).layoutManager = manager
        val space = ScreenUtils.dp2px(16f)
        val itemDecoration = VideoListItemDecoration(space, space, space)
        itemDecoration.setEdgeSpace(DensityUtil.dpToPx(4, this))
        (findViewCached(R.id.rv_bottom) as RecyclerView).addItemDecoration(itemDecoration)
        (findViewCached(R.id.rv_bottom) as RecyclerView).setHasFixedSize(true)
        (findViewCached(R.id.rv_bottom) as RecyclerView).isNestedScrollingEnabled = false
        videoListAdapter?.setCardMode(true)
        videoListAdapter?.bindToRecyclerView(findViewCached(R.id.rv_bottom) as RecyclerView)
        videoListAdapter?.setItemClickListener(this)
    }

    /**
     * Updates the no-more-data state first. A non-empty page 1 clears both lists, and later pages
     * append. Items of type 1 or 3 are also copied into videoTemplates. Any empty response, on any
     * page, hides the grid.
     */
    private fun onRecommendLoaded(data: RecommendVideoResponse) {
        updateRefreshState(data.isHasNext)
        val recommendVideos = data.videos
        if (isListNotEmpty(recommendVideos)) {
            if (pageIndex == 1) {
                videoTemplates.clear()
                videoItems.clear()
            }
            val currentPageItems = ArrayList<VideoItem>()
            recommendVideos.forEach {
                if (isListNotEmpty(it.videoTemplates)) {
                    it.videoTemplates.forEach { item ->
                        currentPageItems.add(item)
                        if (item.itemType == 1 || item.itemType == 3) {
                            val spaceItem = VideoTemplateItem()
                            spaceItem.exchangeByVideoItem(item)
                            videoTemplates.add(spaceItem)
                        }
                    }
                }
            }
            videoListAdapter?.addData(currentPageItems)
            findViewCached(R.id.line_bottom)!!.visibility = View.VISIBLE
            (findViewCached(R.id.tv_like) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.rv_bottom) as RecyclerView).visibility = View.VISIBLE
        } else {
            (findViewCached(R.id.rv_bottom) as RecyclerView).visibility = View.GONE
        }
    }

    /**
     * Advances the page before requesting it, so the first load-more fetches page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadRecommendList()
        (findViewCached(R.id.refresh_layout) as SmartRefreshLayout?)?.setEnableLoadMore(true)
    }

    /**
     * When the server reports no next page, load-more ends in the no-more-data state, and the next
     * page that has more data reverses it.
     */
    fun updateRefreshState(hasMore: Boolean) {
        val refreshLayout = findViewCached(R.id.refresh_layout) as SmartRefreshLayout
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (!hasMore) {
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishLoadMoreWithNoMoreData()
            refreshLayout.setNoMoreData(true)
        } else {
            refreshLayout.setNoMoreData(false)
        }
    }

    /**
     * If the player is in full screen, back only exits full screen. Otherwise, in the E6, F6, C6
     * and G6 modes it posts EventBusClose before the default back handling.
     */
    override fun handleBackPressed() {
        val videoView = findViewCached(R.id.video_view) as DesPlayView
        if (videoView.exitFullScreen()) {
            return
        }
        if (pageMode == AppConstants2.getRequestCodeE6() || pageMode == AppConstants2.getRequestCodeF6()
            || pageMode == AppConstants2.getRequestCodeC6() || pageMode == AppConstants2.getRequestCodeG6()
        ) {
            AppEventBus.getDefault().post(EventBusClose())
        }
        super.handleBackPressed()
    }

    /**
     * Pauses once the scroll passes the video's bottom edge, skipping the check while that edge is
     * still 0.
     */
    override fun onScrollChanged(scrollY: Int) {
        val videoView = findViewCached(R.id.video_view) as DesPlayView
        if (scrollY > videoView.bottom && videoView.bottom != 0) {
            videoView.pause()
        }
    }

    /**
     * Code 7 carries recommendations. Code 8 carries the completion notice; when it has a user
     * work id, that id and the popup type are stored on the model and the id is saved to the local
     * record. Code 9 stores today's date so later checks on the same day skip the request.
     */
    override fun onHttpResult(requestCode: Int, result: HttpResult<*>) {
        when (requestCode) {
            7 -> {
                onRecommendLoaded(result.data as RecommendVideoResponse)
            }

            8 -> {
                val data = result.data as CompletedNotifyResponse
                if (isTextNotEmpty(data.userWorkId)) {
                    videoDetailModel?.userWorkId = data.userWorkId
                    videoDetailModel?.popupType = data.popupType
                    saveUserWorkId(data.userWorkId!!)
                }
            }

            9 -> {
                val today = DateTimeUtils.formatTime(DateTimeUtils.getCurrentTime(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_zh)
                GuidePrefs.putString(xh4.FF47("", ""), today)
                if (lastNotifyDate == xh4.FF47("", "")) {
                    AppLogger.d(xh4.FF47("", "") + today)
                }
            }
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the screen as it was.
     */
    override fun onHttpError(message: String) {
    }

}
