package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.actvity_full_start.*
import org.litepal.LitePal
import unnamed.HttpResultCallback
import unnamed.Strings

/**
 * Full-screen player that plays a remote video using a server-issued Aliyun play authorization, or
 * a local file found through a LitePal query.
 */
class FullPlayActivity : BaseActivity() {
    companion object {
        @JvmField
        val TAG = Strings.decode("", "")
    }

    /**
     * Holds the play-auth request so onDestroy can cancel it; it stays null when no vid extra is
     * given.
     */
    var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.actvity_full_start
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Caching is set up before any source is attached, so both the remote and local sources go
        // through the same cache configuration.
        video_view.initCache(true, FileUtils.getVideoCacheDir(), 3600, 50L)
        video_view.isAutoPlay = true
        // If vid is present, the remote branch runs and localPath is only sent with the request;
        // the local lookup runs only when vid is missing.
        val vid = intent.getStringExtra(Strings.decode("", ""))
        val coverurl = intent.getStringExtra(Strings.decode("", ""))
        val localPath = intent.getStringExtra(Strings.decode("", ""))
        // The top bar's click listener is the way out, because its back button is hidden below.
        video_view.mDesTopView?.run {
            setClickListener {
                this@FullPlayActivity.finish()
            }
        }
        video_view.mCurrentScreenMode = DesPlayView.ScreenMode.Full
        // The screen mode is fixed to Full here, so the full-screen toggle and the thin bottom
        // progress bar are hidden and the bottom controls are shown.
        video_view.mBottomView?.mFullStateBtn?.visibility = View.GONE
        video_view.mBottomProgress?.visibility = View.GONE
        video_view.mBottomView?.visibility = View.VISIBLE
        video_view.mDesTopView?.setBackVisible(false)
        video_view.setCoverUrl(coverurl)
        if (vid != null) {
            // isAutoPlay is already true, so playback starts as soon as onSuccess hands the built
            // auth to the view; only onSuccess is handled, so a failed request leaves just the
            // cover showing.
            disposable = RetrofitHelper.request(
                Strings.decode("", ""),
                PlayRequest(vid, localPath, 2),
                object : HttpResultCallback<HttpResult<PlayResponse>>() {
                    override fun onSuccess(result: HttpResult<PlayResponse>) {
                        var finalAuth = AliyunPlayAuth.AliyunPlayAuthBuilder()
                        finalAuth.setVid(result.data.videoMeta.videoId)
                        finalAuth.setPlayAuth(result.data.playAuth)
                        video_view.setAliyunPlayAuth(finalAuth.build())
                    }
                }
            )
        } else {
            // With neither vid nor localPath, nothing is loaded and the activity stays open on the
            // cover.
            if (!TextUtils.isEmpty(localPath)) {
                val videos: List<UploadVideo> =
                    LitePal.where(Strings.decode("", ""), localPath).find(UploadVideo::class.java)
                // Only the first matching record's filePath is played; with no match the user is
                // told and the activity closes.
                if (videos.isNotEmpty()) {
                    val url = videos.get(0).filePath
                    video_view.setLocalSource(url)
                } else {
                    showToast(R.string.toast_video_no_upload)
                    finish()
                }
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .reset()
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .init()
    }

    override fun onDestroy() {
        // The request is disposed before the player is released, so a late onSuccess cannot call
        // setAliyunPlayAuth on a released view.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        video_view.release()
        super.onDestroy()
    }

    override fun onPause() {
        video_view.pause()
        super.onPause()
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_my_play_full)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_my_play_full)
    }

    override fun getSensorPath(): String? {
        return null
    }
}
