/*
 * Drives the settings screen: initListeners shows or hides rows by VIP, login and channel state,
 * sends every row's taps to the single onClick dispatcher and observes two LiveData results from
 * SettingVM. initData starts the version check, and its result arrives through versionLiveData in
 * onCheckVersionResponse. A later tap on the version row opens NewVersionDialog, whose callbacks
 * onUpdateClick and onCloseClick either install a cached APK or hand the download to
 * UpdateApkService. Confirmation and list dialogs share one alertDialog field, so opening one
 * first dismisses the other. Logout runs through the view model, and the activity finishes when
 * logoutLiveData emits.
 */
package com.quaronia.finevideo.module.setting

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySettingBinding
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import unnamed.SceneAdSdk
import unnamed.AgreementNavigator
import unnamed.ApiUrls
import unnamed.AppInfo
import unnamed.DeviceIdHelper
import unnamed.FileMd5
import unnamed.GuidePrefs
import unnamed.LayoutIds
import unnamed.ChannelConfig
import unnamed.ServiceLocator
import com.blankj.utilcode.util.ServiceUtils
import unnamed.StringHelper
import unnamed.Strings
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

/**
 * Acts as the listener for its own views, the update dialog and switch changes. The companion
 * holds static handlers that the lambdas in the instance methods forward to, and each handler
 * receives the activity as san.
 */
class SettingActivityNew : BaseVBActivity<ActivitySettingBinding, SettingVM>(), View.OnClickListener,
        NewVersionDialog.ItemSelectListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the latest dialog from either showAlertDialog or showListDialog. Each of those
     * dismisses a still-showing previous dialog before replacing it, so at most one of them is on
     * screen.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Created on the first tap of the version row with that moment's config and reused afterwards.
     * onUpdateClick and onCloseClick dismiss it.
     */
    var newVersionDialog: NewVersionDialog? = null
    /**
     * Counts down on each tap of the toolbar title, and at zero the diagnostic text in
     * tv_helpful_msg is shown. From the start value 5, the fifth tap takes it from 1 to 0 and
     * reveals the text.
     */
    private var remainingHelpfulTaps = 5

    companion object {
        @SensorsDataInstrumented
        @JvmStatic
        fun onWallpaperFloatBallChecked(button: CompoundButton?, isChecked: Boolean) {
            // Stores the switch state straight from the change event. This listener is attached
            // only in the VIP branch of initListeners.
            GuidePrefs.putBoolean(Strings.decode("", ""), isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }

        @JvmStatic
        fun onCheckVersionResponse(san: SettingActivityNew, response: CheckVersionResponse) {
            // Only a response flagged for update, whose config carries a download URL, version
            // name and size, changes the row. Otherwise the installed version name set in
            // initListeners stays.
            if (response.isUpdateFlag) {
                if (response.config != null && !TextUtils.isEmpty(response.config.downUrl) &&
                    !TextUtils.isEmpty(response.config.versionName) && !TextUtils.isEmpty(
                        response.config.size
                    )
                ) {
                    san.binding.tvVersionName.text = response.config.versionName
                    san.binding.ivNewVersion.visibility = View.VISIBLE
                }
            }
        }

        @SensorsDataInstrumented
        @JvmStatic
        fun onClearCacheConfirmed(san: SettingActivityNew, di: DialogInterface, i: Int) {
            // The files are removed first, then the label and the view model's cacheSize are
            // reset. A later tap on the clear-cache row then sees 0 and takes the nothing-to-clear
            // branch.
            FileUtils.deleteDir(FileUtils.getCacheDirPath())
            ToastHelper.showToast(R.string.toast_clear_cache, san)
            san.findViewById<TextView>(R.id.tv_cache_size).setText(R.string.text_zero_cahce)
            san.findViewById<TextView>(R.id.tv_cache_size).visibility = View.GONE

            san.viewModel.cacheSize = 0
            SensorsDataAutoTrackHelper.trackDialog(di, i)
        }

        @SensorsDataInstrumented
        @JvmStatic
        fun onLogoutConfirmed(san: SettingActivityNew, di: DialogInterface, i: Int) {
            // Shows a loading state and starts the logout. Completion comes back through
            // logoutLiveData, which initListeners routes to onFinishRequested.
            san.showLoading()
            san.viewModel.logout(san)
            SensorsDataAutoTrackHelper.trackDialog(di, i)
        }

        @JvmStatic
        fun onFinishRequested(san: SettingActivityNew, b: Boolean?) {
            // Finishes the screen whatever Boolean was emitted, including null.
            san.finish()
        }
    }

    /**
     * 安装 APP
     */
    override fun onUpdateClick() {
        // A download already running in UpdateApkService blocks a second start, and the user only
        // gets a toast.
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastUtils.showShort(Strings.decode("", ""))
            return
        }
        // Without a response or a download URL there is nothing to install, so the dialog is
        // simply closed.
        if (viewModel.versionResponse == null
            || StringHelper.isEmpty(viewModel.versionResponse?.config?.downUrl)
        ) {
            newVersionDialog?.dismiss()
            return
        }
        val forceUpdateFlag = viewModel.versionResponse!!.config.forceUpdate
        // Only the value 1 counts as a forced update. In that case the dialog stays open after the
        // install or download starts, so this path never closes it.
        val isForceUpdate = forceUpdateFlag == 1
        val apkMd5 = viewModel.versionResponse!!.config.apkMd5
        val apkPath = FileUtils.getApkPath(viewModel.versionResponse!!.config.versionName)
        val apkFile = File(apkPath)
        // A previously downloaded APK for this version name is reused only when a checksum is
        // provided and the file's MD5 equals it. Newline characters are removed from the MD5
        // before comparing. A mismatch, a missing checksum or a missing file falls through to a
        // fresh download.
        if (!TextUtils.isEmpty(apkMd5) && apkFile.exists()) {
            val fileMd5 = FileMd5.calculate(apkFile)
            if (apkMd5 == fileMd5.replace("\n", "")) {
                FileUtils.installApk(this, apkPath)
                if (!isForceUpdate) {
                    newVersionDialog?.dismiss()
                }
                return
            }
        }
        //后台下载
        ToastUtils.showShort(Strings.decode("", ""))
        // The service receives the download URL, the expected MD5 and the same
        // FileUtils.getApkPath target that the reuse check above reads.
        val intent = Intent(this, UpdateApkService::class.java)
        intent.putExtra(Strings.decode("", ""), viewModel.versionResponse!!.config.downUrl)
        intent.putExtra(Strings.decode("", ""), apkMd5)
        intent.putExtra(
            Strings.decode("", ""),
            FileUtils.getApkPath(viewModel.versionResponse!!.config.versionName)
        )
        startService(intent)
        if (!isForceUpdate) {
            newVersionDialog?.dismiss()
        }
    }

    /**
     * Shows a confirmation dialog. str is the optional title and message the body. str2 with
     * onClickListener forms the positive button, and str3 with onClickListener1 the negative
     * button, which is added only when str3 is not empty. Nothing is shown once the activity is
     * finishing or destroyed.
     */
    fun showAlertDialog(
        str: String?,
        message: String?,
        str2: String?,
        onClickListener: DialogInterface.OnClickListener?,
        str3: String?,
        onClickListener1: DialogInterface.OnClickListener?
    ) {
        if (isFinishing || isDestroyed) {
            return
        }

        // Dismisses whatever dialog the shared field still holds, so a new one never stacks over
        // it.
        if (alertDialog != null) {
            if (alertDialog!!.isShowing) {
                alertDialog?.dismiss()
            }
        }

        val alertDialogBuilder = AlertDialog.Builder(this)
        if (StringHelper.isNotEmpty(str)) {
            alertDialogBuilder.setTitle(str)
        }
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(str2, onClickListener)
        if (StringHelper.isNotEmpty(str3)) {
            alertDialogBuilder.setNegativeButton(str3, onClickListener1)
        }
        alertDialog = alertDialogBuilder.create()
        alertDialog?.let {
            it.show()
            // The window is sized after show(). Width is the screen width minus twice dp(10f), so
            // a 1080-pixel screen where dp(10f) returns 30 gives a centered dialog 1020 pixels
            // wide.
            var layoutParams: WindowManager.LayoutParams? = it.window?.attributes
            layoutParams?.apply {
                width = LayoutIds.screenWidth() - LayoutIds.dp(10f) * 2
            }
            layoutParams?.apply {
                gravity = Gravity.CENTER
            }

            it.window?.apply {
                attributes = layoutParams
            }

            // When UserVipManager.isAdEligible() is true, FLAG_SECURE is added to the dialog
            // window's existing flags.
            if (UserVipManager.isAdEligible()) {
                it.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            it.window?.attributes = layoutParams
        }
    }

    override fun initListeners() {
        // VIP users get the export switch loaded from the view model's setting, plus the wallpaper
        // switch, which defaults to checked when nothing is stored. For everyone else the export
        // switch is forced off and the wallpaper row is hidden.
        if (UserVipManager.isVipActive()) {
            binding.sbExport720p.isChecked = viewModel.getSetting()
            // 显示壁纸悬浮球开关
            binding.llWallpaperFloatBallSwitcher.visibility = View.VISIBLE
            val defaultValue = true
            binding.sbWallpaperFloatBall.isChecked = GuidePrefs.getBoolean(
                Strings.decode("", ""),
                defaultValue
            )
            binding.sbWallpaperFloatBall.setOnCheckedChangeListener { buttonView, isChecked ->
                onWallpaperFloatBallChecked(buttonView, isChecked)
            }
        } else {
            binding.sbExport720p.isChecked = false
            binding.llWallpaperFloatBallSwitcher.visibility = View.GONE
        }

        // The export switch stays visible in both cases. Its onClick branch decides whether a tap
        // toggles the setting or opens the VIP page.
        binding.sbExport720p.visibility = View.VISIBLE

        // Account rows appear only when canUseFeature() is true. Inside that branch the logout
        // button also depends on isLoggedOut(), while the bind-phone and bind-WeChat rows keep
        // their layout visibility.
        if (UserVipManager.canUseFeature()) {
            // 已经登出的用户不显示退出登录按钮
            binding.btnLogout.visibility =
                if (UserVipManager.isLoggedOut()) View.GONE else View.VISIBLE
            binding.llAccountCancellation.visibility = View.VISIBLE
            binding.lineUnderAccountCancellation.visibility = View.VISIBLE

        } else {
            binding.btnLogout.visibility = View.GONE
            binding.llBindPhone.visibility = View.GONE
            binding.lineBindPhone.visibility = View.GONE
            binding.llBindWechat.visibility = View.GONE
            binding.lineBindWechat.visibility = View.GONE
            binding.llAccountCancellation.visibility = View.GONE
            binding.lineUnderAccountCancellation.visibility = View.GONE
        }
        // A zero cache size hides the label entirely instead of showing a formatted zero.
        if (viewModel.cacheSize != 0L) {
            binding.tvCacheSize.visibility = View.VISIBLE
        } else {
            binding.tvCacheSize.visibility = View.GONE
        }

        binding.tvCacheSize.text = FileUtils.formatSize(viewModel.cacheSize)
        //版本号
        binding.tvVersionName.text = AppInfo.getVersionName()

        // The test-mode row is made visible only when isPrivacyAgreed() is true, and its text
        // reflects the current test-mode state.
        if (ChannelConfig.isPrivacyAgreed()) {
            binding.tvTestSwitcher.text =
                if (ChannelConfig.isTestModeEnabled()) Strings.decode("", "") else Strings.decode(
                    "", ""
                )
            ViewUtils2.setViewVisibility(binding.lineTestSwitcher, true)
            ViewUtils2.setViewVisibility(binding.llTestSwitcher, true)
        }

        // Every row uses this activity as its listener, so all taps are dispatched by the view id
        // in onClick.
        binding.llFeedback.setOnClickListener(this)
        binding.llContactUs.setOnClickListener(this)
        binding.llAssess.setOnClickListener(this)
        binding.llBindPhone.setOnClickListener(this)
        binding.llBindWechat.setOnClickListener(this)
        binding.llClearCache.setOnClickListener(this)
        binding.tvTestSwitcher.setOnClickListener(this)
        binding.llAccountCancellation.setOnClickListener(this)
        binding.tvVersionCheck.setOnClickListener(this)
        binding.sbExport720p.setOnClickListener(this)
        binding.btnLogout.setOnClickListener(this)
        binding.llUserProtocol.setOnClickListener(this)
        binding.llPaymentAgreement.setOnClickListener(this)
        binding.llAutoRenewalAgreement.setOnClickListener(this)
        binding.llPrivacy.setOnClickListener(this)

        binding.tbToolbar.tvToolbarTitle.text = Strings.decode("", "")
        binding.tbToolbar.tvToolbarTitle.setOnClickListener(this)
        binding.tbToolbar.tbToolbar.title = ""
        setSupportActionBar(binding.tbToolbar.tbToolbar)

        // Both observers are bound to this activity's lifecycle and forward to the companion
        // handlers.
        viewModel.versionLiveData.observe(this) { checkVersionResponse ->
            onCheckVersionResponse(this, checkVersionResponse)
        }
        viewModel.logoutLiveData.observe(this) { finish -> onFinishRequested(this, finish) }

        // This runs last, so for users without a new-user subscription these rows stay hidden
        // whatever was chosen above.
        if (!UserVipManager.isNewUserSubscription()) {
            binding.llFeatureSaveAsHd.visibility = View.GONE
            binding.llPaymentAgreement.visibility = View.GONE
            binding.llAutoRenewalAgreement.visibility = View.GONE
        }
    }

    /**
     * Shows a list dialog built from the array resource i. It uses the same lifecycle guard,
     * single-dialog replacement and sizing as showAlertDialog.
     */
    fun showListDialog(
        str: String?,
        i: Int,
        onClickListener: DialogInterface.OnClickListener?
    ) {
        if (isFinishing || isDestroyed) {
            return
        }
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        val alertDialogBuilder = AlertDialog.Builder(this)
        if (StringHelper.isNotEmpty(str)) {
            alertDialogBuilder.setTitle(str)
        }
        alertDialog = alertDialogBuilder.setItems(i, onClickListener).create()
        alertDialog?.let {
            it.show()
            var layoutParams: WindowManager.LayoutParams? = it.window?.attributes
            layoutParams?.apply {
                width = LayoutIds.screenWidth() - LayoutIds.dp(10f) * 2
            }
            layoutParams?.apply {
                gravity = Gravity.CENTER
            }
            // Here the flags field is set to FLAG_SECURE alone, replacing the flags already in
            // these attributes.
            if (UserVipManager.isAdEligible() && layoutParams != null) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_SECURE
            }
            it.window?.attributes = layoutParams
        }
    }

    @SensorsDataInstrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Shows a fixed toast, stores the new state under its preference key and reports the
        // click.
        ToastUtils.showShort(getString(R.string.toast_home_4g_play_tip_5))
        GuidePrefs.putBoolean(Strings.decode("", ""), isChecked)
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // Branches that return early call trackViewOnClick themselves, because the return skips
        // the shared tracking call at the end.
        when (view?.id) {
            R.id.ll_feedback -> {
                ViewUtils2.openFeedbackScreen(this, null)
                VideoEffectTracker.track(Strings.decode("", ""))
            }

            R.id.ll_contact_us -> {
                CommonWebActivity.start(this, "", ApiUrls.webImUrl)
                VideoEffectTracker.track(Strings.decode("", ""))
            }

            R.id.ll_assess -> {
                ViewUtils2.showAssessmentDialog(this)
            }

            R.id.ll_clear_cache -> {
                // With nothing cached, no dialog opens and only a toast is shown. The clearing
                // itself happens in onClearCacheConfirmed after the user confirms.
                if (viewModel.cacheSize > 0) {
                    showAlertDialog(
                        null, getString(R.string.tips_clear_cache),
                        getString(R.string.confirm),
                        { dialog, i -> onClearCacheConfirmed(this, dialog, i) },
                        getString(R.string.cancel), null
                    )
                } else {
                    ToastHelper.showText(Strings.decode("", ""), this)
                }
                VideoEffectTracker.track(Strings.decode("", ""))
            }

            R.id.sb_export_720p -> {
                // Users who are neither VIP nor on the special channel get the switch reset to
                // unchecked and are sent to VipActivity. Everyone else gets the stored setting
                // written as the negation of the view model's current value.
                if (!UserVipManager.isVipActive() && !ChannelConfig.isSpecialChannel()) {
                    binding.sbExport720p.isChecked = false
                    val intent = Intent()
                    intent.putExtra(Strings.decode("", ""), Strings.decode("", ""))
                    intent.putExtra(
                        Strings.decode("", ""),
                        Strings.decode("", "")
                    )
                    intent.setClass(this@SettingActivityNew, VipActivity::class.java)
                    startActivity(intent)
                } else {
                    GuidePrefs.putBoolean(Strings.decode("", ""), !viewModel.getSetting())
                }
                // The tracked label is chosen from GuidePrefs as read after the branch above, with
                // false used when nothing is stored.
                val switchState = if (GuidePrefs.getBoolean(Strings.decode("", ""), false)) Strings.decode(
                    "", ""
                ) else Strings.decode("", "")
                VideoEffectTracker.track(
                    Strings.decode("", "")
                            + switchState + Strings.decode(
                        "", ""
                    )
                )
            }

            R.id.ll_account_cancellation -> {
                SceneAdSdk.openLogoutPage(this)
                VideoEffectTracker.track(Strings.decode("", ""))
            }

            R.id.tv_version_check -> {
                // With no stored response there is no update dialog. A toast is shown, and
                // tracking happens here because of the early return.
                if (viewModel.versionResponse == null) {
                    ToastHelper.showToast(R.string.toast_is_lastes_version, this)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }

                if (viewModel.versionResponse != null && viewModel.versionResponse!!.config != null) {

                    // The dialog keeps the config it was built with. A dialog that is showing is
                    // dismissed before showPopupWindow is called again.
                    if (newVersionDialog == null) {
                        newVersionDialog = NewVersionDialog(
                            this, viewModel.versionResponse!!.config,
                            Strings.decode("", ""), this
                        )
                    } else if (newVersionDialog != null && newVersionDialog!!.isShowing) {
                        newVersionDialog?.dismiss()
                    }
                    newVersionDialog?.showPopupWindow()
                }

            }

            R.id.btn_logout -> {
                // Logout proceeds through onLogoutConfirmed only when the positive button is
                // pressed, since the negative button has no listener.
                showAlertDialog(Strings.decode("", ""),
                    Strings.decode("", ""),
                    Strings.decode("", ""),
                    { dialog, i -> onLogoutConfirmed(this, dialog, i) },
                    Strings.decode("", ""), null
                )
                VideoEffectTracker.track(Strings.decode("", ""))

            }

            R.id.ll_user_protocol -> {
                // Both agreement rows depend on an AgreementNavigator from ServiceLocator, and the
                // ?. call does nothing when none is returned.
                ServiceLocator.get(AgreementNavigator::class.java)?.openUserAgreement(this)
            }

            R.id.ll_payment_agreement -> {
                // The payment and auto-renewal agreement pages open in CommonWebActivity with a
                // URL built from customActivityChannel.
                val intent = Intent(this, CommonWebActivity::class.java)
                intent.putExtra(Strings.decode("", ""), ApiUrls.getAgreementUrl(
                    ChannelConfig.customActivityChannel
                ))
                startActivity(intent)
            }

            R.id.ll_auto_renewal_agreement -> {
                val intent = Intent(this, CommonWebActivity::class.java)
                intent.putExtra(Strings.decode("", ""), ApiUrls.getPrivacyAgreementUrl(
                    ChannelConfig.customActivityChannel
                ))
                startActivity(intent)
            }

            R.id.ll_privacy -> {
                ServiceLocator.get(AgreementNavigator::class.java)?.openPrivacyPolicy(this)
            }

            R.id.tv_toolbar_title -> {
                // Once the diagnostic text is visible, further title taps change nothing and are
                // only tracked.
                val tvWxpayFillOrderId = findViewById<TextView>(R.id.tv_helpful_msg)
                if (tvWxpayFillOrderId.visibility == View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                remainingHelpfulTaps--
                if (remainingHelpfulTaps <= 0) {
                    tvWxpayFillOrderId.visibility = View.VISIBLE
                    // The nested builders join, line by line, a label with the channel,
                    // customActivityChannel, isNatureUser() and the device id, each followed by a
                    // newline, then one closing decoded string.
                    val infoText = StringBuilder().append(
                        StringBuilder().append(
                            StringBuilder().append(
                                Strings.decode(
                                    "", ""
                                )
                            ).append(ChannelConfig.getChannel(this)).toString()
                        ).append("\n").toString()
                    ).append(
                        StringBuilder().append(
                            StringBuilder().append(
                                StringBuilder().append(
                                    Strings.decode(
                                        "", ""
                                    )
                                ).append(ChannelConfig.customActivityChannel).toString()
                            ).append("\n").toString()
                        ).append(
                            StringBuilder().append(
                                StringBuilder().append(
                                    StringBuilder().append(
                                        Strings.decode(
                                            "", ""
                                        )
                                    ).append(ChannelConfig.isNatureUser()).toString()
                                ).append("\n").toString()
                            ).append(
                                StringBuilder().append(
                                    StringBuilder().append(
                                        StringBuilder().append(
                                            Strings.decode(
                                                "", ""
                                            )
                                        ).append(DeviceIdHelper.getDeviceId(this)).toString()
                                    ).append("\n").toString()
                                ).append(Strings.decode("", "")).toString()
                            ).toString()
                        ).toString()
                    ).toString()
                    findViewById<TextView>(R.id.tv_helpful_msg).text = infoText
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A true confirm exits the whole app through AppContext, while false only closes the update
     * dialog.
     */
    override fun onCloseClick(confirm: Boolean) {
        if (confirm) {
            AppContext.getInstance().exitApp()
        } else {
            newVersionDialog?.dismiss()
        }
    }

    /**
     * Has no body, so neither dialog is dismissed here.
     */
    override fun releaseResources() {
    }

    override fun initData() {
        // Starts the version check. The result reaches the screen through versionLiveData, which
        // initListeners observes.
        viewModel.checkVersion()
    }
}
