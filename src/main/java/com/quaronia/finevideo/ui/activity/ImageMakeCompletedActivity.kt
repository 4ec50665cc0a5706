/*
 * Shows a finished image set or emoji result and lets the user export it to the album, share it to
 * WeChat, Moments, QQ, Weibo or the system share sheet, or edit, delete or leave it. initView
 * reads the creation and mode from the intent, loads the thumbnail and, for image sets not opened
 * from drafts, asks the presenter for the daily notice at most once per stored day; onHttpResult
 * records that day in GuidePrefs. Export and every share go through ensureExported, which copies
 * the file to the album once, saves that path on the database row and fills sharePath for the
 * share calls. The toolbar menu calls back into the companion functions, which act on this
 * activity's fields.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.VideoMakeCompletedPresenter
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import kotlinx.android.synthetic.main.activity_image_make_completed.*

import org.litepal.LitePal

import unnamed.AppLogger
import unnamed.GlideImageLoader
import unnamed.GuidePrefs
import unnamed.ImageEditManager
import unnamed.LayoutIds
import unnamed.Navigator
import unnamed.EventReporter
import unnamed.VideoEffectTracker
import unnamed.ShareHelper
import unnamed.Strings
import unnamed.VideoMakeCompletedContract

/**
 * DESC ：图集制作完成的页面
 */
class ImageMakeCompletedActivity : BaseActivity(), View.OnClickListener, VideoMakeCompletedContract.View {
    /**
     * Created on first use and attached to this view in initView, so its results come back through
     * onHttpResult and onHttpError.
     */
    private val mCompletedPresenter by lazy { VideoMakeCompletedPresenter() }

    /**
     * Obtained in initView and passed to every ShareHelper.shareImageFile call, so sharing must
     * not run before initView.
     */
    lateinit var shareApi: UMShareAPI
    var fromHistory = false // 是否是从存草稿箱那里跳转过来的
    /**
     * 1 selects the image-set path (ImageEditActivity, image sensor strings, track type 4); 2
     * selects the emoji path (EmojiEditActivity, emoji sharing on WeChat, RESULT_OK on back, track
     * type 5).
     */
    var makeType = 1
    /**
     * The creation passed in through the intent; the database row used for export and delete is
     * looked up separately by findCreation using this object's filePath.
     */
    var creation: LocalCreation? = null
    /**
     * Set only by ensureExported to the album copy's path; it stays null when no matching database
     * row exists, and every share branch then does nothing.
     */
    var sharePath: String? = null
    /**
     * Read from the intent and only forwarded to trackTemplateSelect in openEditor.
     */
    var sourceType = 0
    // 请求任务时记下的标记
    var pendingDate: String? = null

    /**
     * Click listeners and the presenter are wired before the extras are read, so later callbacks
     * find the presenter attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(this)
        iv_toolbar_more.setOnClickListener(this)
        iv_export.setOnClickListener(this)
        iv_share_wechat.setOnClickListener(this)
        iv_share_pyq.setOnClickListener(this)
        iv_share_qq.setOnClickListener(this)
        iv_share_weibo.setOnClickListener(this)
        iv_share_more.setOnClickListener(this)
        mCompletedPresenter.attachView(this)
        shareApi = UMShareAPI.get(this)

        fromHistory = intent.getBooleanExtra(Strings.decode("", ""), false)
        makeType = intent.getIntExtra(Strings.decode("", ""), 1)
        sourceType = intent.getIntExtra(Strings.decode("", ""), 1)
        // The creation extra is required: if it is absent or null, the page shows an error toast
        // and closes.
        if (intent.hasExtra(Strings.decode("", "")) && (intent.getSerializableExtra(Strings.decode("", "")) != null)) {
            creation = intent.getSerializableExtra(Strings.decode("", "")) as LocalCreation?
            if (isNonEmpty(creation?.filePath)) {
                // The thumbnail is drawn with a 4dp corner radius, converted to pixels, and is
                // skipped when the creation has no file path.
                GlideImageLoader.loadCornerRadiusBorder(getActivityContext(), creation?.filePath, iv_make_completed, LayoutIds.dpToPxFloat(4F), 0)
            }
        } else {
            showToast(R.string.toast_material_json_error)
            finish()
        }

        // The daily notice is checked only for a new image set, not for emoji or for a page
        // reopened from drafts.
        if (makeType == 1 && !fromHistory) {
            checkDailyTask()
        }
    }

    /**
     * Compares today's date (yyyyMMdd_zh format) with the day stored in GuidePrefs: an empty
     * stored value or a different day triggers a request, and the same day only logs. pendingDate
     * is set before the request so onHttpResult knows which case started it.
     */
    private fun checkDailyTask() {
        // Both this and the stored value are formatted yyyyMMdd_zh, so a plain string comparison
        // decides whether they are the same day.
        val today: String = DateTimeUtils.formatTime(
            DateTimeUtils.now(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val lastGetDay: String = GuidePrefs.getSetting(Strings.decode("", ""))
        //如果不存在，那么永远不曾存储过
        if (TextUtils.isEmpty(lastGetDay)) {
            pendingDate = Strings.decode("", "")
            mCompletedPresenter!!.requestDailyNotice(Strings.decode("", ""))
        } else {
            //和上次存储的日期一致，今天已请求过
            if (lastGetDay == today) {
                AppLogger.log(Strings.decode("", "") + today)
            } else { //和上次存储的日期不一致，重新请求
                pendingDate = Strings.decode("", "")
                mCompletedPresenter!!.requestDailyNotice(Strings.decode("", ""))
            }
        }
    }

    /**
     * Runs the same date check as checkDailyTask, but is called from every shareTo branch, so
     * sharing can also start the daily request when none has been stored for today.
     */
    private fun refreshDailyTask() {
        val today: String = DateTimeUtils.formatTime(
            DateTimeUtils.now(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_zh
        )
        val lastGetDay: String = GuidePrefs.getSetting(Strings.decode("", ""))
        //如果不存在，那么永远不曾存储过
        if (TextUtils.isEmpty(lastGetDay)) {
            pendingDate = Strings.decode("", "")
            mCompletedPresenter!!.requestDailyNotice(Strings.decode("", ""))
        } else {
            //和上次存储的日期一致，今天已请求过
            if (lastGetDay == today) {
                AppLogger.log(Strings.decode("", "") + today)
            } else { //和上次存储的日期不一致，重新请求
                pendingDate = Strings.decode("", "")
                mCompletedPresenter!!.requestDailyNotice(Strings.decode("", ""))
            }
        }
    }

    /**
     * Handles only request id 9. Both branches store today's date under the same setting key, so
     * later checks that day take the log-only branch. A failed request stores nothing, so the next
     * check asks again.
     */
    override fun onHttpResult(requestId: Int, result: HttpResult<*>) {
        if (requestId == 9) {
            if (pendingDate == Strings.decode("", "")) {
                val today: String = DateTimeUtils.formatTime(
                    DateTimeUtils.now(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                )
                GuidePrefs.putSetting(Strings.decode("", ""), today)
                AppLogger.log(Strings.decode("", "") + today)
            } else {
                val today: String = DateTimeUtils.formatTime(
                    DateTimeUtils.now(),
                    DateTimeUtils.FormatTimeType.yyyyMMdd_zh
                )
                GuidePrefs.putSetting(Strings.decode("", ""), today)
            }
        }
    }

    /**
     * Left empty: no date is stored on failure, so the next check or share retries the request.
     */
    override fun onHttpError(message: String) {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1c1924)
            .fitsSystemWindows(true).init()
    }

    /**
     * Request code 1017 with RESULT_OK returns to the main screen; every other result is forwarded
     * to UMShareAPI so share callbacks can complete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1017 && resultCode == RESULT_OK) {
            Navigator.backToMain(this)
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_image_make_completed
    override fun getPageTitle(): String? = null

    /**
     * makeType 1 reports the image-completed event id; any other value reports the expression one.
     */
    override fun getSensorEventId(): String {
        return if (makeType == 1) getString(
            R.string.sensor_event_id_image_completed
        ) else getString(R.string.sensor_event_id_expression_completed)
    }

    override fun getSensorTitle(): String? {
        return if (makeType == 1) getString(
            R.string.sensor_title_image_completed
        ) else getString(R.string.sensor_title_expression_completed)
    }

    /**
     * Each share button calls shareTo first and then records the share, with type 4 for image sets
     * and 5 otherwise. Back, export and the menu items record a feedback event whose scene depends
     * on makeType in the same way.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                handleBackPressed()
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                EventReporter.trackFeedbackEvent(scene, Strings.decode("", ""), "")
            }
            R.id.iv_export -> {
                ensureExported(creation?.filePath)
                ToastUtils.showLong(R.string.toast_export_video_success)
                // Reads creation's own exportPath, while ensureExported saves the new path on the
                // row returned by findCreation, so this value can differ from the path just
                // written.
                val isAd = isEmptyText(creation?.exportPath)
                EventReporter.trackExportFinish(
                    "", creation?.templateId,
                    4, creation?.title, isAd, true, creation?.templateLockType ?: 0
                )
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                EventReporter.trackFeedbackEvent(scene, Strings.decode("", ""), "")
            }
            R.id.iv_share_wechat -> {
                shareTo(2001)
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                val type = if (makeType == 1) 4 else 5
                VideoEffectTracker.trackShareEvent(
                    scene, Strings.decode("", ""), "", creation?.templateId,
                    type, creation?.title, creation?.categoryName, 2, 1
                )
            }
            R.id.iv_share_pyq -> {
                shareTo(2002)
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                val type = if (makeType == 1) 4 else 5
                VideoEffectTracker.trackShareEvent(
                    scene, Strings.decode("", ""), "", creation?.templateId,
                    type, creation?.title, creation?.categoryName, 2, 1
                )
            }
            R.id.iv_share_qq -> {
                shareTo(2005)
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                val type = if (makeType == 1) 4 else 5
                VideoEffectTracker.trackShareEvent(
                    scene, Strings.decode("", ""), "", creation?.templateId,
                    type, creation?.title, creation?.categoryName, 2, 1
                )
            }
            R.id.iv_share_weibo -> {
                shareTo(2007)
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                val type = if (makeType == 1) 4 else 5
                VideoEffectTracker.trackShareEvent(
                    scene, Strings.decode("", ""), "", creation?.templateId,
                    type, creation?.title, creation?.categoryName, 2, 1
                )
            }
            R.id.iv_share_more -> {
                shareTo(2008)
                val scene = if (makeType == 1) Strings.decode("", "") else Strings.decode("", "")
                val type = if (makeType == 1) 4 else 5
                VideoEffectTracker.trackShareEvent(
                    scene, Strings.decode("", ""), "", creation?.templateId,
                    type, creation?.title, creation?.categoryName, 2, 1
                )
            }
            // The menu gets three callbacks that route to the companion functions, passing this
            // activity so they can read its creation, makeType and fromHistory.
            R.id.iv_toolbar_more -> {
                ImageEditManager.instance.showActionMenu(
                    context = this,
                    v,
                    openPreview = true,
                    { openEditor(this, it) },
                    { showDeleteDialog(this, it) },
                    { openSimplePage(this, it) }
                )
            }
            else -> {
            }
        }
    }

    /**
     * Emoji mode reports RESULT_OK to the caller before the base class handles the back action.
     */
    override fun handleBackPressed() {
        if (makeType == 2) {
            setResult(RESULT_OK)
        }
        super.handleBackPressed()
    }

    /**
     * 分享
     */
    private fun shareTo(platform: Int) {
        // Export runs before the platform switch, so sharePath is filled or kept before any branch
        // reads it.
        ensureExported(creation?.filePath)
        when (platform) {
            // 微信
            2001 -> {
                refreshDailyTask()
                sharePath?.let {
                    // On WeChat, emoji mode shares through shareEmoji, using the creation title or
                    // the app name when the title is empty; image mode shares the file like the
                    // other platforms.
                    if (makeType == 2) {
                        val title = creation?.title.takeUnless { isEmptyText(creation?.title) } ?: getString(R.string.app_name)
                        ShareHelper.shareEmoji(this, it, getString(R.string.app_name), title)
                    } else{
                        ShareHelper.shareImageFile(
                            this,
                            shareApi,
                            SHARE_MEDIA.WEIXIN,
                            File(it)
                        )
                    }
                }
            }
            // 朋友圈
            2002 -> {
                refreshDailyTask()
                sharePath?.let {
                    ShareHelper.shareImageFile(
                        this,
                        shareApi,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        File(it)
                    )
                }
            }
            // QQ
            2005 -> {
                refreshDailyTask()
                sharePath?.let {
                    ShareHelper.shareImageFile(
                        this,
                        shareApi,
                        SHARE_MEDIA.QQ,
                        File(it)
                    )
                }
            }
            // 微博
            2007 -> {
                refreshDailyTask()
                sharePath?.let {
                    ShareHelper.shareImageFile(
                        this,
                        shareApi,
                        SHARE_MEDIA.SINA,
                        File(it)
                    )
                }
            }
            // 更多
            2008 -> {
                // The "more" option hands the file path to the generic share helper instead of a
                // UMShare platform.
                refreshDailyTask()
                sharePath?.let {
                    ShareHelper.shareFileGeneric(this, it, getString(R.string.text_share_video))
                }
            }
        }
    }

    /**
     * Builds a cancellable dialog from a custom layout whose title depends on makeType; its views
     * are looked up after show and the confirm text only dismisses it.
     */
    private fun showFilePathTips() {
        val dialog = AlertDialog.Builder(this, R.style.SystemShareTipsDialog)
        val view = android.view.View.inflate(
            AppContext.getInstance(), R.layout.dialog_completed_filepath_tips, null
        )
        dialog.setView(view)
        dialog.setCancelable(true)
        val alertDialog = dialog.create()
        alertDialog.show()
        val tv_title = view.findViewById<TextView>(com.quaronia.base.R.id.tv_title)
        val tv_content = view.findViewById<TextView>(com.quaronia.base.R.id.tv_content)
        val tv_comfirm = view.findViewById<TextView>(R.id.tv_comfirm)
        tv_title.text =
            if (makeType == 1) getString(R.string.text_image_filepath_title) else getString(
                R.string.text_emoji_filepath_title
            )
        tv_content.text = getString(R.string.text_creation_filepath)
        tv_comfirm.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    // 预览页面中，将制作好的图集保存到相册中的操作
    private fun ensureExported(sourcePath: String?) {
        val target = findCreation()
        if (target != null) {
            if (isEmptyText(target.exportPath) || !File(
                    target.exportPath
                ).exists()
            ) {
                target.exportPath = copyToAlbum(sourcePath)
                target.save()
            }
            sharePath = target.exportPath
        }
    }

    /**
     * Queries LocalCreation rows that match creation's filePath, in a fixed order, and returns the
     * first one, or null when none match.
     */
    private fun findCreation(): LocalCreation? {
        val found = LitePal.where(Strings.decode("", ""), creation?.filePath)
            .order(Strings.decode("", ""))
            .find(
                LocalCreation::class.java
            )
        if (found.isNotEmpty()) {
            return found[0]
        }
        return null
    }

    /**
     * The target name is the album directory, a separator, the current time in milliseconds and an
     * extension picked from the source path, e.g. album dir + "/" + 1234 + extension when the
     * clock reads 1234 ms. Millisecond names keep separate exports from overwriting each other.
     */
    private fun copyToAlbum(sourcePath: String?): String? {
        val fileEx = if (sourcePath != null && sourcePath.contains(Strings.decode("", ""))) Strings.decode("", "") else Strings.decode("", "")
        val result =
            FileUtils.getAlbumDir() + File.separator + System.currentTimeMillis() + fileEx
        FileUtils.copyFile(File(sourcePath), result)

        //scan the output file.
        val uri = Uri.parse(Strings.decode("", "") + result)
        val scanIntent = Intent(Strings.decode("", ""))
        scanIntent.data = uri
        // The broadcast carries the new file's URI so the copy can show up in the album without a
        // rescan of the whole directory.
        sendBroadcast(scanIntent)
        return result
    }

    companion object {

        /**
         * Releases the editor manager first. Editing proceeds only when creation has a template id
         * and title: from drafts it opens the image or emoji editor with the template extras,
         * otherwise it finishes so the user returns to the previous page. The template-select
         * event is recorded in every case.
         */
        fun openEditor(activity: ImageMakeCompletedActivity, view: View?) {
            ImageEditManager.instance.release()
            if (activity.creation != null && activity.isNonEmpty(activity.creation?.templateId) && activity.isNonEmpty(activity.creation?.title)) {
                //跳转预编辑界面
                if (activity.fromHistory) {
                    if (activity.makeType == 1) {
                        val intent =
                            Intent(activity, ImageEditActivity::class.java).apply {
                                putExtra(Strings.decode("", ""), activity.creation?.templateId)
                                putExtra(Strings.decode("", ""), activity.creation?.title)
                                // The two int extras differ by mode: 3 and 1 here for image sets,
                                // 4 and 15 for emoji below.
                                putExtra(Strings.decode("", ""), 3)
                                putExtra(Strings.decode("", ""), 1)
                                putExtra(Strings.decode("", ""), activity.creation?.categoryName)
                                // 模板在模板中索引
                                putExtra(Strings.decode("", ""), activity.creation?.templateIndex)
                            }
                        // Passes true to startPage for both editor paths.
                        activity.startPage(intent, true)
                    } else if (activity.makeType == 2) {
                        val intent = Intent(activity, EmojiEditActivity::class.java).apply {
                            putExtra(Strings.decode("", ""), activity.creation?.templateId)
                            putExtra(Strings.decode("", ""), activity.creation?.title)
                            putExtra(Strings.decode("", ""), 4)
                            putExtra(Strings.decode("", ""), 15)
                            putExtra(Strings.decode("", ""), activity.creation?.categoryName)
                            // 模板在模板中索引
                            putExtra(Strings.decode("", ""), activity.creation?.templateIndex)
                        }
                        activity.startPage(intent, true)
                    }
                } else { //从其他页面跳转的
                    activity.finish()
                }
            }
            EventReporter.trackTemplateSelect(
                activity.creation?.templateId,
                4, activity.creation?.title, activity.sourceType)
        }


        /**
         * Opens SimpleActivity with a single string extra, then releases the editor manager and
         * records the feedback event.
         */
        fun openSimplePage(activity: ImageMakeCompletedActivity, view: View?) {
            val intent = Intent(activity, SimpleActivity::class.java)
            intent.putExtra(Strings.decode("", ""), Strings.decode("", ""))
            activity.openActivity(intent)
            ImageEditManager.instance.release()
            val scene = if (activity.makeType == 1) Strings.decode("", "") else Strings.decode("", "")
            EventReporter.trackFeedbackEvent(scene, Strings.decode("", ""), "")
        }


        /**
         * The confirm callback re-reads the database row, deletes its file and the row itself,
         * records the event and closes the page; if no row matches, confirming does nothing.
         */
        fun showDeleteDialog(activity: ImageMakeCompletedActivity, view: View?) {
            activity.showConfirmDialog(
                Strings.decode("", ""),
                activity.getString(R.string.confirm),
                { delete, which ->
                    val target = activity.findCreation();
                    if (target != null) {
                        val title = target.title;
                        val dialogType = if (activity.makeType == 1) 4 else 5
                        FileUtils.deleteFile(target.filePath);
                        target.delete();
                        EventReporter.trackPayEvent(target.templateId, dialogType, title, 2);
                        activity.finish();
                    }
                }, activity.getString(R.string.cancel), null)
            // These run as soon as the dialog is shown, whether the user later confirms or
            // cancels.
            ImageEditManager.instance.release()
            val scene = if (activity.makeType == 1) Strings.decode("", "") else Strings.decode("", "")
            EventReporter.trackFeedbackEvent(scene, Strings.decode("", ""), "")
        }
    }

}
