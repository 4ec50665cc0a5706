/*
 * Builds the settings screen and handles every action on it: cache clearing, the VIP-gated 720p
 * export switch, account binding and logout, legal pages, update download and a hidden debug
 * panel. initView attaches PersonEdPresenter, which starts the bind-status request, and fills the
 * views from local preferences and user state. Results come back through onHttpResult, and the
 * version-check result decides whether an update dialog can be opened later. Clicks go to onClick,
 * dialog callbacks go to onUpdateClick and onCloseClick, and the VIP purchase or share-login
 * results come back through onActivityResult.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseMvpActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.PersonEdPresenter
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.layout_toolbar.*

import unnamed.AgreementNavigator
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.ClickTracker
import unnamed.DeviceUtils
import unnamed.EventMessage
import unnamed.FileMd5
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.ViewUtils2
import unnamed.RequestContract
import unnamed.RxEventBus
import unnamed.ServiceLocator
import com.blankj.utilcode.util.ServiceUtils
import unnamed.StringDecoder
import unnamed.TextChecks
import unnamed.ToastUtils
import unnamed.UserVipManager
import unnamed.VersionInfo

/** 设置页。 */
class SettingActivity : BaseMvpActivity(), RequestContract.ResultCallback, View.OnClickListener,
  CompoundButton.OnCheckedChangeListener, NewVersionDialog.ItemSelectListener {
  /**
   * Subscription for the logout request, kept so onDestroy can dispose it if the request is still
   * pending.
   */
  private var disposable: Disposable? = null
  /**
   * Stays null unless a version-check result passes all checks in onHttpResult; the version click
   * and onUpdateClick read the update config from it.
   */
  private var checkVersionResponse: CheckVersionResponse? = null
  /**
   * Measured once in initView; set to 0 after clearing, so a second tap on clear-cache skips the
   * dialog.
   */
  private var cacheSize = 0L
  /**
   * Created on the first version click and reused afterwards.
   */
  private var newVersionDialog: NewVersionDialog? = null

  /** 缓存的 720p 导出开关状态。 */
  private var export720p = false
  private var forceUpdate = false
  /**
   * Copied from the update config on each version click; onUpdateClick stops early when it is
   * blank.
   */
  private var downloadUrl: String? = null

  /** 点击标题栏的剩余次数，归零后显示调试信息。 */
  private var tapCount = 5
  /**
   * Lazy and public because ShareAuthListener calls bindPlatformAccount on it.
   */
  val personEdPresenter: PersonEdPresenter by lazy { PersonEdPresenter() }
  override fun getLayoutId(): Int = R.layout.activity_setting

  override fun getPageTitle(): String = getString(R.string.title_setting)

  /**
   * The presenter is attached first, so the bind-status request starts before the views are
   * filled.
   */
  override fun initView(savedInstanceState: Bundle?) {
    initPresenter()
    // For VIP users the 720p flag defaults to true when nothing is stored, and the float-ball
    // switch saves each change right away. Non-VIP users see the switch unchecked and the
    // float-ball row hidden.
    if (UserVipManager.isVip()) {
      export720p = GuidePrefs.getBooleanDataLocal(StringDecoder.decode("", ""), true)
      sb_export_720p.isChecked = export720p
      ll_wallpaper_float_ball_switcher.visibility = View.VISIBLE
      val start = GuidePrefs.getBooleanDataLocal(StringDecoder.decode("", ""), true)
      sb_wallpaper_float_ball.isChecked = start
      sb_wallpaper_float_ball.setOnCheckedChangeListener { _, isChecked ->
        GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), isChecked)
      }
    } else {
      sb_export_720p.isChecked = false
      ll_wallpaper_float_ball_switcher.visibility = View.GONE
    }
    sb_export_720p.visibility = View.VISIBLE
    // A logged-in user sees logout only if a phone is bound. A logged-out user loses all account
    // rows.
    if (!UserVipManager.isLoggedOut()) {
      btn_logout.visibility = if (UserVipManager.isBindPhone()) View.VISIBLE else View.GONE
      ll_account_cancellation.visibility = View.VISIBLE
      line_under_account_cancellation.visibility = View.VISIBLE
    } else {
      btn_logout.visibility = View.GONE
      ll_bind_phone.visibility = View.GONE
      line_bind_phone.visibility = View.GONE
      ll_bind_wechat.visibility = View.GONE
      line_bind_wechat.visibility = View.GONE
      ll_account_cancellation.visibility = View.GONE
      line_under_account_cancellation.visibility = View.GONE
    }
    // The size text is set even when it is 0, but it is hidden in that case.
    cacheSize = FileUtils.getFolderSize(File(FileUtils.getCacheDirPath()))
    if (0L != cacheSize) {
      tv_cache_size.visibility = View.VISIBLE
    } else {
      tv_cache_size.visibility = View.GONE
    }
    tv_cache_size.text = FileUtils.formatSize(cacheSize)
    tv_version_name.text = VersionInfo.getVersionName()

    // The label shows the server the debug build currently points at.
    if (ChannelConfig.isDebugMode()) {
      tv_test_switcher.text =
          if (ChannelConfig.isTestServer()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
      ViewUtils2.setViewVisibility(line_test_switcher, true)
      ViewUtils2.setViewVisibility(ll_test_switcher, true)
    }


    ll_feedback.setOnClickListener(this)
    ll_contact_us.setOnClickListener(this)
    ll_assess.setOnClickListener(this)
    ll_bind_phone.setOnClickListener(this)
    ll_bind_wechat.setOnClickListener(this)
    ll_clear_cache.setOnClickListener(this)
    tv_test_switcher.setOnClickListener(this)
    ll_account_cancellation.setOnClickListener(this)
    tv_version_check.setOnClickListener(this)
    sb_export_720p.setOnClickListener(this)
    btn_logout.setOnClickListener(this)
    ll_user_protocol.setOnClickListener(this)
    ll_payment_agreement.setOnClickListener(this)
    ll_auto_renewal_agreement.setOnClickListener(this)
    ll_privacy.setOnClickListener(this)
    tv_toolbar_title.setOnClickListener(this)
  }

  override fun getSensorTitle(): String = getString(R.string.sensor_title_other)

  override fun getSensorEventId(): String = getString(R.string.sensor_event_id_other)

  override fun onViewsReady() {
  }

  /**
   * Dispatches on view id; some branches match raw numeric ids instead of R.id constants.
   */
  override fun onClick(v: View) {
    when (v.id) {
      // tapCount starts at 5, so taps leave 4, 3, 2, 1, and the fifth tap reaches 0 and shows the
      // channel and device info. Once that text is visible, further taps return early.
      R.id.tv_toolbar_title -> {
        if (tv_helpful_msg.visibility == View.VISIBLE) {
          return
        }
        if (--tapCount <= 0) {
          tv_helpful_msg.visibility = View.VISIBLE
          tv_helpful_msg.text =
              "${StringDecoder.decode("", "")}${ChannelConfig.getChannelName(this)}\n${StringDecoder.decode("", "")}${ChannelConfig.getChannelId()}\n${StringDecoder.decode("", "")}${ChannelConfig.isOfficialChannel()}\n${StringDecoder.decode("", "")}${DeviceUtils.getDeviceId(this)}\n${StringDecoder.decode("", "")}"
        }
      }
      R.id.sb_export_720p -> {
        // A non-VIP user outside the OP channel gets the switch reset and is sent to VipActivity
        // with request code 1009, which onActivityResult handles. Otherwise the cached flag flips
        // and is saved.
        if (!UserVipManager.isVip() && !ChannelConfig.isOP()) {
          sb_export_720p.isChecked = false
          VipActivity.start(this, null, 1009)
        }else{
          export720p = !export720p
          GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), export720p)
        }
        // The tracked value is read back from preferences, defaulting to false, not taken from the
        // switch state.
        val value = if (GuidePrefs.getBooleanDataLocal(StringDecoder.decode("", ""), false)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        ClickTracker.track(
          StringDecoder.decode("", "") + value + StringDecoder.decode("", "")
        )
      }
      2131363336 -> {
        ViewUtils2.openFeedbackScreen(this, null)
        ClickTracker.track(StringDecoder.decode("", ""))
      }
      2131363340 -> {
        ViewUtils2.rateAppInStore(this, null)
      }
      2131363341 -> {
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), ApiUrls.getPrivacyAgreementUrl(ChannelConfig.getChannelId()))
        startActivity(intent)
      }
      R.id.tv_version_check -> {
        // Only a response accepted in onHttpResult enables the dialog. A dialog that is already
        // showing is dismissed before showPopupWindow is called again.
        if (checkVersionResponse != null) {
          forceUpdate = checkVersionResponse!!.config.forceUpdate == 1
          downloadUrl = checkVersionResponse!!.config.downUrl
          if (newVersionDialog == null) {
            newVersionDialog = NewVersionDialog(
                this@SettingActivity, checkVersionResponse!!.config, StringDecoder.decode("", ""), this
            )
          } else if (newVersionDialog!!.isShowing) {
            newVersionDialog?.dismiss()
          }
          newVersionDialog?.showPopupWindow()
        } else {
          showMessage(R.string.toast_is_lastes_version)
        }
      }
      R.id.ll_clear_cache -> {
        // The confirm callback deletes the cache directory, then resets the label, hides it and
        // zeroes cacheSize to match.
        if (cacheSize > 0L) {
          showDialog(
              getString(R.string.tips_clear_cache), getString(R.string.confirm),
              { dialog: DialogInterface?, which: Int ->
                FileUtils.deleteDir(FileUtils.getCacheDirPath())
                showMessage(R.string.toast_clear_cache)
                tv_cache_size.text = getString(R.string.text_zero_cahce)
                tv_cache_size.visibility = View.GONE
                cacheSize = 0L
              }
          )
        } else {
          showToast(StringDecoder.decode("", ""))
        }
        ClickTracker.track(StringDecoder.decode("", ""))
      }
      2131363362 -> {
        CommonWebActivity.start(this@SettingActivity, "", ApiUrls.getWebImUrl())
        ClickTracker.track(StringDecoder.decode("", ""))
      }
      2131363373 -> {
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), ApiUrls.getAgreementUrl(ChannelConfig.getChannelId()))
        startActivity(intent)
      }
      // Index 0 of the debugMode array stores false and index 1 stores true, and the label is
      // updated to match.
      R.id.tv_test_switcher ->
        showSelectDialog(R.array.debugMode) { dialog: DialogInterface?, which: Int ->
          when (which) {
            0 -> {
              showTip(StringDecoder.decode("", ""), null)
              GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), false)
              tv_test_switcher.text = StringDecoder.decode("", "")
            }
            1 -> {
              showTip(StringDecoder.decode("", ""), null)
              GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), true)
              tv_test_switcher.text = StringDecoder.decode("", "")
            }
          }
        }
      R.id.btn_logout -> {
        // Nothing is sent until the confirm button is pressed. On success the local login and
        // WeChat auth are cleared, the presenter is told, lastLoginType is stored, and the screen
        // finishes 500 ms later. On failure only the loading view is hidden.
        showConfirmDialog(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), { dialog: DialogInterface?, which: Int ->
          showLoading()
          disposable = RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
              object : HttpResultCallback<HttpResult<LogoutRespone>>() {
                override fun onSuccess(data: HttpResult<LogoutRespone>) {
                  AppContext.getInstance().clearLoginInfo()
                  clearPlatformAuth(SHARE_MEDIA.WEIXIN)
                  basePresenter.onLogout()
                  hideLoading()
                  GuidePrefs.saveValueLocal(StringDecoder.decode("", ""), data.data.lastLoginType)
                  v.postDelayed({ finishActivity() }, 500)
                }

                fun finishActivity() {
                  finish()
                }
              }) { throwable: Throwable ->
            throwable.printStackTrace()
            hideLoading()
          }
        }, StringDecoder.decode("", ""), null
        )
        ClickTracker.track(StringDecoder.decode("", ""))
      }
      2131363375 -> {
        // If no AgreementNavigator is registered, the click is silently ignored.
        val agreementNavigator = ServiceLocator.findService(AgreementNavigator::class.java)
        agreementNavigator ?: return
        agreementNavigator.openUserAgreement(this)
      }
      2131363399 -> {
        val agreementNavigator = ServiceLocator.findService(AgreementNavigator::class.java)
        agreementNavigator ?: return
        agreementNavigator.showRenewalAgreement(this)
      }
      else -> {
      }
    }
  }

  /**
   * Refuses to start a second download while UpdateApkService is running. If the config has an MD5
   * and the APK file already exists, the file is hashed with newlines stripped from the hash and
   * installed directly when the two match. Otherwise the download service gets the URL, MD5 and
   * target path. The dialog stays open for forced updates.
   */
  override fun onUpdateClick() {
    if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
      ToastUtils.show(StringDecoder.decode("", ""), this)
      return
    }
    if (!TextChecks.hasContent(downloadUrl) || !TextChecks.hasContent(checkVersionResponse!!.config.versionName)) {
      newVersionDialog?.dismiss()
      return
    }
    val forceUpdate = checkVersionResponse!!.config.forceUpdate == 1
    val apkMd5 = checkVersionResponse!!.config.apkMd5
    val apkFromPath =
        FileUtils.getApkPath(checkVersionResponse!!.config.versionName!!)
    val destFile = File(apkFromPath)
    if (!TextUtils.isEmpty(apkMd5) && destFile.exists()) {
      val md5 = FileMd5.calculate(destFile)
      if (apkMd5==md5!!.replace("\n", "")) {
        FileUtils.installApk(this@SettingActivity, apkFromPath)
        if (!forceUpdate) {
          newVersionDialog?.dismiss()
        }
        return
      }
    }
    ToastUtils.show(StringDecoder.decode("", ""), this)
    val intent = Intent(this@SettingActivity, UpdateApkService::class.java)
    intent.putExtra(StringDecoder.decode("", ""), downloadUrl)
    intent.putExtra(StringDecoder.decode("", ""), apkMd5)
    intent.putExtra(
        StringDecoder.decode("", ""),
        FileUtils.getApkPath(checkVersionResponse!!.config.versionName!!)
    )
    startService(intent)
    if (!forceUpdate) {
      newVersionDialog?.dismiss()
    }
  }

  /**
   * Stops with a toast when the app for the platform is missing. Calls clearPlatformAuth first,
   * then requests platform info, and ShareAuthListener turns that info into a bind request.
   */
  fun loginWithShare(
    platformType: com.umeng.socialize.bean.SHARE_MEDIA
  ) {
    if (!UMShareAPI.get(this).isInstall(this@SettingActivity, platformType)) {
      showMessage(R.string.toast_platform_not_install)
      return
    }
    clearPlatformAuth(platformType)
    UMShareAPI.get(this).getPlatformInfo(
        this@SettingActivity, platformType, ShareAuthListener(platformType, this)
    )
  }

  /**
   * Messages that fail isTextValid are dropped without a toast.
   */
  override fun showMessageIfValid(msg: String) {
    if (isTextValid(msg)) {
      showToast(msg)
    }
  }

  /**
   * The first two request ids are bind successes, and only the second also updates the WeChat row.
   * The version result is kept only when the update flag is set and the config has a download URL,
   * version name and size. Otherwise checkVersionResponse stays null and the version click reports
   * the latest version.
   */
  override fun onHttpResult(requestId: String, result: IHttpResult<*>) {
    when (requestId) {
      StringDecoder.decode("", "") -> {
        showMessage(R.string.toast_bind_success)
        btn_logout.visibility = View.VISIBLE
        RxEventBus.getInstance().post(EventMessage<Any>(10002))
      }
      StringDecoder.decode("", "") -> {
        showMessage(R.string.toast_bind_success)
        updateWechatBindStatus(true)
        btn_logout.visibility = View.VISIBLE
        RxEventBus.getInstance().post(EventMessage<Any>(10002))
      }
      StringDecoder.decode("", "") -> {
        val version = result.data as CheckVersionResponse
        if (version.isUpdateFlag && version.config != null
            && isTextValid(version.config.downUrl) && isTextValid(version.config.versionName)
            && isTextValid(version.config.size)
        ) {
          checkVersionResponse = version
          tv_version_name.text = version.config.versionName
          iv_new_version.visibility = View.VISIBLE
        }
      }
      else -> {
      }
    }
  }

  /**
   * When bound, the row is disabled and its arrow set INVISIBLE, so it keeps its space in the
   * layout.
   */
  fun updateWechatBindStatus(bind: Boolean) {
    tv_wechat_bind_status.text =
        if (bind) StringDecoder.decode("", "") else StringDecoder.decode("", "")
    tv_wechat_bind_status.isEnabled = !bind
    ll_bind_wechat.isEnabled = !bind
    ll_bind_wechat.visibility = View.VISIBLE
    line_bind_wechat.visibility = View.VISIBLE
    iv_bind_wechat_more.visibility = if (bind) View.INVISIBLE else View.VISIBLE
  }

  /**
   * Attaches only once but requests the bind status on every call.
   */
  fun initPresenter() {
    if (!personEdPresenter.isViewAttached()) {
      personEdPresenter.attachView(this)
    }
    personEdPresenter.getAccountBindStatusData()
  }

  /**
   * A RESULT_OK for request 1009 re-reads VIP status and, if it is now VIP, turns 720p export on
   * and saves it. Every other result, including 1009 without RESULT_OK, is forwarded to UMShareAPI
   * for share login.
   */
  override fun onActivityResult(
    requestCode: Int, resultCode: Int, data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
      val isVipUserNow = UserVipManager.isVip()
      sb_export_720p.isChecked = isVipUserNow
      if (isVipUserNow) {
        export720p = true
        GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), true)
      }
    } else {
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Disposal comes before super.onDestroy, so a pending logout callback no longer runs on a
   * destroyed screen.
   */
  override fun onDestroy() {
    if (disposable != null && !disposable!!.isDisposed) {
      disposable!!.dispose()
    }
    super.onDestroy()
  }

  /**
   * True exits the whole app; false only closes the update dialog.
   */
  override fun onCloseClick(confirm: Boolean) {
    if (confirm) {
      AppContext.getInstance().exitApp()
    } else {
      newVersionDialog?.dismiss()
    }
  }

  /**
   * Shows a fixed toast and saves the new checked state under a stored key.
   */
  override fun onCheckedChanged(
    buttonView: CompoundButton?,
    isChecked: Boolean
  ) {
    showToast(getString(R.string.toast_home_4g_play_tip_5))
    GuidePrefs.saveDataLocal(StringDecoder.decode("", ""), isChecked)
  }
}
