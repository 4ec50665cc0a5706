/*
 * Drives the user's profile screen, which has a header with avatar, nickname and membership
 * banner, a banner ad, and a three-page pager whose tab titles carry item counts. initView wires
 * the clicks, the pager and an event-bus subscription, then asks the view model to refresh login
 * state. initObserver answers the view model's login LiveData by drawing either the user's details
 * or the logged-out header, and both paths end in updateVipState. Tab counts are read from LitePal
 * tables and the cached login response, and are recomputed when certain bus messages arrive. The
 * ad controller and the subscription live in fields so that onDestroy can release them.
 */
package com.quaronia.finevideo.module.mine

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityMineBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.CollectFragment
import com.quaronia.finevideo.ui.fragment.CreationFragment
import com.quaronia.finevideo.ui.fragment.DraftFragment
import com.quaronia.finevideo.ui.widget.tablayout.MineTabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.disposables.CompositeDisposable
import org.litepal.LitePal
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdRequest
import unnamed.ApiUrls
import unnamed.ChannelConfig
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GlideImageLoader
import unnamed.SchedulerTransformer
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

/**
 * The activity is its own click listener, so onClick dispatches by view id for every header view
 * registered in initView.
 */
class MineActivity : BaseVBActivity<ActivityMineBinding, MineVM>(),View.OnClickListener {
    /**
     * Stays null until setupViewPager runs; its early return on a non-null adapter means the pages
     * are built only once.
     */
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Replaced on each loadAd call, cleared on load failure and destroyed in onDestroy.
     */
    private var adLoader: AdController? = null
    /**
     * Holds the event-bus subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // These indexes must match the order in which setupViewPager adds the fragments, because
        // getTabAt and the tab listener rely on them.
        const val TAB_CREATION = 0
        const val TAB_DRAFT = 1
        const val TAB_COLLECT = 2
    }

    override fun initObserver() {
        // Both conditions are needed: a non-null response while the view model reports logged out
        // still draws the logged-out header.
        viewModel.loginLiveData().observe(this) { user ->
            if (user != null && viewModel.isLoggedIn) {
                showUserInfo(user)
            } else {
                showLoggedOutState()
            }
        }
        // Because loadAd destroys any earlier controller first, calling this again does not leave
        // two ads loading.
        loadAd()
    }

    override fun initView() {
        initImmersionBar()
        setupViewPager()
        binding.apply {
            ivMineCustomService.setOnClickListener(this@MineActivity)
            ivMineSetting.setOnClickListener(this@MineActivity)
            ivMineHead.setOnClickListener(this@MineActivity)
            tvMineNickname.setOnClickListener(this@MineActivity)
            ivMineVipTag.setOnClickListener(this@MineActivity)
            clUpgradeVip.setOnClickListener(this@MineActivity)
            llUpgradeVip.setOnClickListener(this@MineActivity)
            ivBtnBack.setOnClickListener { view ->
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            tlMine.setOnTabChangeListener(object: MineTabLayout.OnTabChangeListener{

                override fun onTabSelected(tab: MineTabLayout.Tab) {
                    // Kept in the view model so setupViewPager can restore the same page through
                    // setCurrentItem.
                    viewModel.pageIndex = tab.position
                    // Any position other than the three constants tracks an empty name, so only
                    // trackClick's prefix is sent.
                    trackClick(when(tab.position){
                        TAB_CREATION-> Strings.decrypt("", "")
                        TAB_DRAFT->Strings.decrypt("", "")
                        TAB_COLLECT->Strings.decrypt("", "")
                        else->""
                    })
                }

                override fun onTabUnselected(tab: MineTabLayout.Tab) {

                }

                override fun onTabReselected(tab: MineTabLayout.Tab) {

                }

            })
        }
        // Only the three codes below are handled; every other message is ignored.
        disposables.add(EventBus.getInstance().toObservable(EventMessage::class.java)
            .compose(SchedulerTransformer())
            .subscribe { t: EventMessage<*> ->
                when (t.code) {
                    // Asks the view model to reload the user; the header changes only through the
                    // login LiveData observer.
                    10002 -> viewModel.reloadUser()
                    // Recounts all three tabs from the database and the cached login.
                    20018 -> refreshTabCounts()
                    10200 -> {
                        // A null payload becomes an empty string, which drops the count suffix; a
                        // payload of 7 gives the label plus "7".
                        val collectCount = t.data?.toString() ?: ""
                        if (StringUtils2.isNotEmpty(collectCount)) {
                            binding.tlMine.getTabAt(TAB_COLLECT)?.text =  Strings.decrypt("", "") + collectCount
                        } else {
                            binding.tlMine.getTabAt(TAB_COLLECT)?.text =  Strings.decrypt("", "")
                        }
                    }
                }
            })
        // Inside the new-user branch, a special channel still hides the banner and the tag;
        // outside it, both are always hidden.
        if(UserVipManager.isNewUserSubscription()){
            binding.apply {
                tvUpgradeVipDetail3.text =  if(ChannelConfig.isSpecialChannel()) Strings.decrypt("", "") else Strings.decrypt("", "")
                clUpgradeVip.visibility = if(ChannelConfig.isSpecialChannel()) View.GONE else View.VISIBLE
                ivMineVipTag.visibility = if(ChannelConfig.isSpecialChannel()) View.GONE else View.VISIBLE
            }
        }else{
            binding.apply {
                clUpgradeVip.visibility  = View.GONE
                ivMineVipTag.visibility  = View.GONE
            }
        }
        // Runs after the pager and tabs exist, so refreshTabCounts finds the tabs it writes to.
        viewModel.refreshLoginState()
        refreshTabCounts()
        ViewUtils2.showAssessmentDialogIfNeeded(
            this
        )
        VideoEffectTracker.trackPageView(Strings.decrypt("", ""))
    }

    public override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont( true,0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }
    private fun loadAd() {
        adLoader?.destroy()
        adLoader = AdController(this, AdRequest(Strings.decrypt("", "")))

        adLoader?.setCallback(object : AdCallback {
            override fun onAdLoaded() {
                // Skips showing when the activity is already finishing or destroyed by the time
                // loading completes.
                if (!isDestroyed && !isFinishing) {
                    adLoader?.showAd(this@MineActivity)
                }
            }

            override fun onAdFailed(error: String?) {
                // Clearing the field turns the destroy in onDestroy into a no-op through the safe
                // call.
                adLoader?.destroy()
                adLoader = null
            }

        })
        // Loads first, then starts; onAdLoaded is what actually shows the ad.
        adLoader?.load()
        adLoader?.start()

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_mine_custom_service ->{
                CommonWebActivity.start(this, "", ApiUrls.webImUrl)
                trackClick(Strings.decrypt("", ""))
            }
            // Avatar and nickname share a branch: logged-in users edit their profile, everyone
            // else is sent to login.
            R.id.iv_mine_head, R.id.tv_mine_nickname -> {
                if (viewModel.isLoggedIn) {
                    val intent = Intent()
                    intent.setClass(this, PersonalEdActivity::class.java)
                    startActivity(intent)
                } else {
                    LoginActivity.start(this)
                }
                trackClick(Strings.decrypt("", ""))
            }
            R.id.iv_mine_setting ->{
                val intent = Intent()
                intent.setClass(this, SettingActivityNew::class.java)
                startActivity(intent)
                trackClick(Strings.decrypt("", ""))
            }
            R.id.cl_upgrade_vip,R.id.iv_mine_vip_tag ->{
                // VIP users open the member centre; others open the purchase page and, when a
                // current effect is set, log an event with it.
                if (viewModel.isVipUser()) {
                    val intent = Intent()
                    intent.setClass(this, VipCenterActivity::class.java)
                    startActivity(intent)
                }else{
                    VipActivity.start(this, null, 1009, source = Strings.decrypt("", ""))
                    VideoEffectTracker.getCurrentInfo()?.let{
                        VideoEffectTracker.trackEvent(Strings.decrypt("", ""), Strings.decrypt("", ""), it)
                    }

                }
                trackClick(Strings.decrypt("", ""))

            }
            // Always opens VipActivity with two fixed extras, whatever the user's VIP state.
            R.id.ll_upgrade_vip ->{
                val intent = Intent()
                intent.putExtra(Strings.decrypt("", ""), Strings.decrypt("", ""))
                intent.putExtra(Strings.decrypt("", ""), Strings.decrypt("", ""))
                intent.setClass(this, VipActivity::class.java)
                startActivity(intent)
                VideoEffectTracker.trackEvent(Strings.decrypt("", ""), Strings.decrypt("", ""), null)
            }
        }
        // Runs for every click, including ids that no branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        adLoader?.destroy()
        disposables.clear()
    }

    // 登录成功
    private fun showUserInfo(response: LoginResponse) {
        // The final flag follows isVipUser, so the avatar styling changes with membership.
        GlideImageLoader.loadCircleWithBorder(
            this,
            response.avatarUrl,
            binding.ivMineHead,
            true,
            if(viewModel.isVipUser()) true else false
        )
        // A non-empty phone is shown in place of the nickname.
        binding.tvMineNickname.text = if (StringUtils2.isNotEmpty(response.phone)) response.phone else response.nickname
        // 会员状态相关
        updateVipState(response)
    }

    /**
     * Branches on the view model's VIP flag rather than on the response, which may be null when it
     * comes from the cached login.
     */
    private fun updateVipState(response: LoginResponse?) {
        if (!viewModel.isVipUser()) {
            binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_no_vip_tag)
            binding.llUpgradeVip.visibility = View.VISIBLE
            binding.tvUpgradeVip.setText(R.string.text_mine_no_vip_button)
            // A non-empty vipContext from the server takes the place of the default tips text.
            if (response != null && response.vipContext != null && StringUtils2.isNotEmpty(response.vipContext) ) {
                binding.tvUpgradeVipTips.text = response.vipContext
            } else {
                binding.tvUpgradeVipTips.setText(R.string.text_mine_no_vip_title)
            }
            binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_full)
            binding.clUpgradeVipDetail.visibility = View.VISIBLE
        } else {
            // A null response counts as 0 days, which falls through to the expiry-time branch and
            // shows empty text.
            val vipExpireDay = if (response == null) 0L else response.vipExpireDay
            val isAutoRenew = response != null && response.isAutoRenewal == 1

            binding.ivMineVipTag.setImageResource(R.mipmap.btn_mine_vip_tag)
            binding.clUpgradeVip.setBackgroundResource(R.mipmap.bg_mine_vip_small)
            binding.clUpgradeVipDetail.visibility = View.GONE

            // Covers 1 to 29 days. With 12 days left and no auto-renewal, the tips read the
            // formatted 12-day message and the renew button shows; at 0 or 30 days the expiry time
            // string is shown and the button is hidden.
            if (vipExpireDay in 1..<30) {
                binding.tvUpgradeVipTips.text = java.lang.String.format(
                    getString(R.string.text_vip_days_due),
                    vipExpireDay
                )
                if (!isAutoRenew) {
                    binding.llUpgradeVip.visibility = View.VISIBLE
                    binding.tvUpgradeVip.setText(R.string.text_mine_renew_immediately)
                } else {
                    binding.llUpgradeVip.visibility = View.GONE
                }
            } else {
                binding.tvUpgradeVipTips.text =
                    response?.vipExpireTimeStr ?: ""
                binding.llUpgradeVip.visibility = View.GONE
            }
        }
    }

    private fun setupViewPager() {
        if (pagerAdapter != null) {
            return
        }

        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)

        // A limit of 3 is at least the number of other pages, so none of the three fragments is
        // torn down while switching tabs.
        binding.vpCreation.setOffscreenPageLimit(3)

        // 添加作品页面
        pagerAdapter?.addFragment(CreationFragment.newInstance(), Strings.decrypt("", ""))

        // 添加草稿箱页面
        pagerAdapter?.addFragment(DraftFragment.newInstance(), Strings.decrypt("", ""))

        // 添加收藏页面
        pagerAdapter?.addFragment(CollectFragment.newInstance(), Strings.decrypt("", ""))

        binding.vpCreation.setAdapter(pagerAdapter)
        binding.vpCreation.setCurrentItem(viewModel.pageIndex)
        // Binding the tabs to the pager creates the tabs that refreshTabCounts and the event
        // handler later look up by index.
        binding.tlMine.setupWithViewPager(binding.vpCreation)

        // 设置TabLayout字体大小
        binding.tlMine.setmTabSelectedTextSize(16f)
        binding.tlMine.setIsSelectedBold(true)
    }

    private fun showLoggedOutState() {
        binding.tvMineNickname.setText(R.string.text_mine_unlogin_tips)
        binding.ivMineHead.setImageResource(R.mipmap.ic_empty_head)
        // Even when logged out, the banner is drawn from the cached login and the view model's VIP
        // flag.
        updateVipState(viewModel.getCachedLogin())
    }

    private fun refreshTabCounts() {
        // The creation tab shows the sum of uploaded and locally generated rows, so 2 uploads plus
        // 3 local creations read as 5.
        val uploadCount = LitePal.count(UploadVideo::class.java)
        val generateCount = LitePal.count(LocalCreation::class.java)
        binding.tlMine.getTabAt(TAB_CREATION)?.text = Strings.decrypt("", "") + (uploadCount + generateCount)

        val draftCount = LitePal.count(DraftTemplate::class.java)
        binding.tlMine.getTabAt(TAB_DRAFT)?.text = Strings.decrypt("", "") + draftCount

        val currentUser = UserVipManager.getLoginResponse()
        // With no cached login, the collect tab shows 0.
        val collectCount = currentUser?.collectCount ?: 0
        binding.tlMine.getTabAt(TAB_COLLECT)?.text = Strings.decrypt("", "") + collectCount
    }

    private fun trackClick(name:String){
        // Every click name passed here gets the same prefix from Strings.decrypt before it is
        // sent.
        VideoEffectTracker.trackClick(Strings.decrypt("", "")+name)
    }

}
