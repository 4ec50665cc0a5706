/*
 * Shows the logged-in user's avatar, nickname and VIP expiry, and links to the login and VIP
 * purchase screens. initView fills the views from the login response that UserVipManager has
 * stored, then opens the login screen if the user is logged out. The upgrade button opens
 * VipActivity with request code 1009. A return with request code 1026 and RESULT_OK runs
 * refreshUserInfo again, so the shown data follows the newest login state.
 */
package com.quaronia.finevideo.module.vip.vipcenter

import android.app.Activity
import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVipCenterBinding
import com.quaronia.finevideo.module.vip.vipcenter.vm.VipCenterVM
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import unnamed.GlideImageLoader
import unnamed.Strings
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * VIP中心页面
 */
class VipCenterActivity : BaseVBActivity<ActivityVipCenterBinding, VipCenterVM>() {

    override fun initView() {
        // The views are filled before the login check. A logged-out user with no stored response
        // keeps the layout's default content while the login screen opens.
        refreshUserInfo()

        // 检查是否需要强制登录
        if (UserVipManager.isLoggedOut()) {
            // 如果需要登录，跳转登录页面
            LoginActivity.start(this)
        }
    }

    override fun initListeners() {
        getBinding().ivBack.setOnClickListener { finish() }
        getBinding().tvBindAccount.setOnClickListener { LoginActivity.start(this) }
        getBinding().tvUpgradeVip.setOnClickListener {
            VipActivity.LAUNCHER.start(this, null, requestCode = 1009, source = Strings.value("", ""))
            val trackInfo = VideoEffectTracker.trackInfo
            // Tracking is skipped when no track info is set. VipActivity is still opened either
            // way.
            if (trackInfo != null) {
                VideoEffectTracker.trackEvent(
                    eventId = Strings.value("", ""),
                    page = Strings.value("", ""),
                    trackInfo = trackInfo
                )
            }
        }
    }

    /**
     * 初始化状态栏
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.transparent)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * 刷新用户信息
     */
    fun refreshUserInfo() {
        // With no stored login response the method returns before touching any view, so earlier
        // values stay on screen.
        val userInfo = UserVipManager.getLoginResponse() ?: return

        // 加载头像
        GlideImageLoader.loadCircleWithBorder(
            context = this,
            url = userInfo.avatarUrl,
            view = getBinding().ivHead,
            isCircle = true,
            isGray = true
        )

        // 设置基本信息
        getBinding().tvNickname.text = userInfo.nickname
        // The expiry day count goes into the text_vip_days_due format string, so that string's
        // placeholder must fit the type of vipExpireDay.
        getBinding().tvVipExpireTime.text = String.format(getString(R.string.text_vip_days_due), userInfo.vipExpireDay)

        // The bind-account button shows only while the user is logged out, and its click opens the
        // login screen.
        getBinding().tvBindAccount.visibility = if (!UserVipManager.isLoggedOut()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo()
        }
    }
}
