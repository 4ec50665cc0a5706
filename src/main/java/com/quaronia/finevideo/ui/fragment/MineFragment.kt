/*
 * Builds the user centre as a main tab. It hides the back button and sends taps on the header,
 * nickname, VIP and service views to one onClick. The three tab fragments sit in a pager linked to
 * the tab layout. MineFragmentVM's user LiveData drives showUser. refreshUser runs at initData,
 * and refreshIfExpired runs on lazy load. Login state decides where head and nickname taps go, and
 * VIP state decides the VIP card's text and destination.
 */
package com.quaronia.finevideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.ActivityMineBinding
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.vm.MineFragmentVM
import unnamed.ApiUrls
import unnamed.GlideImageLoader
import unnamed.StringUtils2

/** The user centre as a main tab: user card, VIP card, the creations, drafts and collections tabs, service and settings. */
class MineFragment : BaseVBFragment<ActivityMineBinding, MineFragmentVM>(), View.OnClickListener {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ActivityMineBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBtnBack.visibility = View.GONE
        listOf(binding.ivMineCustomService, binding.ivMineSetting, binding.ivMineHead, binding.tvMineNickname,
            binding.ivMineVipTag, binding.clUpgradeVip).forEach { it.setOnClickListener(this) }
        val pagerAdapter = FragmentPagerAdapter(childFragmentManager)
        pagerAdapter.addFragment(CreationFragment.newInstance())
        pagerAdapter.addFragment(DraftFragment.newInstance())
        pagerAdapter.addFragment(CollectFragment.newInstance())
        // With three tabs, a limit of 3 keeps every tab fragment alive once created, so switching
        // tabs does not rebuild them.
        binding.vpCreation.offscreenPageLimit = 3
        binding.vpCreation.adapter = pagerAdapter
        binding.tlMine.setupWithViewPager(binding.vpCreation)
        binding.tlMine.setIsSelectedBold(true)
        // Tied to the view lifecycle, so a recreated view gets one fresh observer and the old one
        // stops.
        viewModel.getUserData().observe(viewLifecycleOwner) { showUser(it) }
    }

    override fun initData(savedInstanceState: Bundle?) = viewModel.refreshUser()

    override fun onLazyLoad() = viewModel.refreshIfExpired()

    private fun showUser(user: LoginResponse?) {
        // Both a user and logged-in state are needed; a non-null user while logged out still gets
        // the logged-out text and empty head.
        if (user != null && viewModel.isLoggedIn()) {
            GlideImageLoader.loadCircleWithBorder(requireContext(), user.avatarUrl, binding.ivMineHead, true, viewModel.isVip())
            // The phone is shown when it is not empty, otherwise the nickname.
            binding.tvMineNickname.text = if (StringUtils2.isNotEmpty(user.phone)) user.phone else user.nickname
        } else {
            binding.tvMineNickname.setText(R.string.text_mine_unlogin_tips)
            binding.ivMineHead.setImageResource(R.mipmap.ic_empty_head)
        }
        binding.ivMineVipTag.setImageResource(if (viewModel.isVip()) R.mipmap.btn_mine_vip_tag else R.mipmap.btn_mine_no_vip_tag)
        // VIP users see their expiry text, or blank when the user or the text is null; other users
        // see the upgrade prompt.
        binding.tvUpgradeVipTips.text =
            if (viewModel.isVip()) user?.vipExpireTimeStr ?: "" else getString(R.string.text_mine_no_vip_title)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_mine_custom_service -> CommonWebActivity.start(requireActivity(), "", ApiUrls.webImUrl)
            R.id.iv_mine_setting -> startActivity(Intent(requireContext(), SettingActivityNew::class.java))
            // Logged-in users open profile editing; everyone else goes to login.
            R.id.iv_mine_head, R.id.tv_mine_nickname ->
                if (viewModel.isLoggedIn()) startActivity(Intent(requireContext(), PersonalEdActivity::class.java))
                else LoginActivity.start(requireActivity())
            // VIP users open the VIP centre; others open VipActivity with request code 1009.
            R.id.cl_upgrade_vip, R.id.iv_mine_vip_tag ->
                if (viewModel.isVip()) startActivity(Intent(requireContext(), VipCenterActivity::class.java))
                else VipActivity.start(requireActivity(), null, 1009)
        }
    }

    companion object {
        fun newInstance() = MineFragment()
    }
}
