/*
 * Shows a swipeable pager of detail fragments, one per tag from the launching intent, and keeps
 * the view model's selected index and video id in step with the page on screen. initData fills
 * vm.faceTags, which the pager listeners read. If the list extra is missing or empty, or the index
 * is out of range, no adapter is set and an error toast appears. Scroll states go out on the event
 * bus: 20001 when a drag starts, and 20002 with the current video id when paging settles and on
 * resume. Activity results go to the fragment at the selected index.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.content.Intent

import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager

import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceDetailBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.ui.AdFocusedUserWheelActivity
import com.quaronia.finevideo.module.detail.face.vm.FaceDetailVM
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter

import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker

class FaceDetailActivity : BaseVBActivity<ActivityFaceDetailBinding, FaceDetailVM>() {

    private var pagerAdapter: FragmentPagerAdapter? = null

    override fun initData() {
        // The -1 default fails the range check below, so a missing index takes the error path.
        vm.selectedIndex = intent.getIntExtra(EXTRA_INDEX, -1)
        vm.playToken = intent.getStringExtra(EXTRA_ID) ?: ""
        val tagList = intent.getSerializableExtra(EXTRA_LIST)
        var invalidId = true
        // All checks must pass. With 3 tags, indices 0 to 2 build the pager, while index 3 shows
        // the toast and leaves the pager without an adapter.
        if (tagList != null && tagList is ArrayList<*> && tagList.isNotEmpty() && vm.selectedIndex >= 0 && vm.selectedIndex < tagList.size) {
            invalidId = false
            vm.faceTags = tagList as ArrayList<String>

            pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
            vm.faceTags.forEach { tag ->
                val fragment = FaceDetailFragment.newInstance(vm.playToken, tag)
                pagerAdapter?.addFragment(fragment)
            }

            vm.videoId = vm.faceTags[0]
            // Keeps up to three pages on each side of the current one alive.
            vb.vpDetail.offscreenPageLimit = 3
            vb.vpDetail.adapter = pagerAdapter
            vb.vpDetail.currentItem = vm.selectedIndex
        }
        if (invalidId) {
            ToastUtils2.showToastRes(R.string.toast_template_error, this)
        }
    }

    override fun initListeners() {
        vb.ivEntranceWheel.setOnClickListener {
            AdFocusedUserWheelActivity.start(this, StringDecoder.decode("", ""))
        }
        vb.vpDetail.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // selectedLast is set when the last page is selected, and settledLast when a scroll
            // goes idle on it. The end-of-list toast needs both.
            var selectedLast = false
            var settledLast = false
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        EventBus.instance().post(
                            EventMessage(
                                20002,
                                vm.videoId
                            )
                        )
                        // With 4 tags, this is true only when selectedIndex is 3.
                        settledLast = vm.selectedIndex == vm.faceTags.size - 1
                    }

                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // Dragging from the last page posts no 20001 event.
                        if (vm.selectedIndex >= vm.faceTags.size - 1) {
                            return
                        }
                        EventBus.instance().post(EventMessage<Any>(20001))
                    }

                    else -> {}
                }
            }

            // With 5 tags, pulling past page 4 reports position 4 at offset 0, so the check below
            // matches once both flags are set.
            override fun onPageScrolled(
                postion: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Shown once when the user keeps swiping on the last page
                if (postion >= vm.faceTags.size - 1 && positionOffset == 0f && selectedLast && settledLast) {
                    ToastUtils2.showToast(
                        StringDecoder.decode("", ""),
                        this@FaceDetailActivity
                    )
                    // selectedLast turns true again only when onPageSelected picks the last page.
                    selectedLast = false
                }
            }

            override fun onPageSelected(position: Int) {
                // The flag is computed before selectedIndex changes, so moving away from the last
                // page disarms the toast.
                selectedLast = position == vm.faceTags.size - 1
                vm.selectedIndex = position
                // Out-of-range positions leave videoId unchanged.
                if (position >= 0 && position < vm.faceTags.size) {
                    vm.videoId = vm.faceTags[position]
                }
            }
        })
    }

    fun showGuide() {
        // The guide needs the stored flag still true and a later page to swipe to. With 3 tags,
        // index 1 qualifies and index 2 does not.
        if (GuidePrefs.getBoolean(
                StringDecoder.decode("", ""),
                true
            ) && vm.selectedIndex >= 0 && vm.selectedIndex < vm.faceTags.size - 1
        ) {
            // The flag is cleared before the guide shows, so it appears at most once per stored
            // value.
            GuidePrefs.putBoolean(StringDecoder.decode("", ""), false)
            vb.flGuide.isVisible = true
            vb.flGuide.setOnClickListener {
                vb.vpDetail.stopGuideHint()
                vb.lavGuide.clearAnimation()
                vb.flGuide.isVisible = false
            }
            vb.lavGuide.imageAssetsFolder = StringDecoder.decode("", "")
            vb.lavGuide.setAnimation(StringDecoder.decode("", ""))
            // The overlay hides when the animation reaches its end; tapping it hides it sooner.
            vb.lavGuide.addAnimatorUpdateListener {
                if (it.animatedFraction == 1f) {
                    vb.flGuide.isVisible = false
                }
            }
            vb.lavGuide.playAnimation()

            // 1750 / 10 gives 175 ms after playAnimation before the pager hint starts.
            vb.root.postDelayed({
                vb.vpDetail.startGuideHint()
            }, 1750L / 10L)
        }
    }

    companion object Launcher {
        @JvmField
        val EXTRA_ID = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_INDEX = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_LIST = StringDecoder.decode("", "")

        /**
         * These are the same keys initData reads. A null id becomes an empty play token there.
         */
        fun start(context: Context, index: Int, id: String?, list: ArrayList<String>) {
            val intent = Intent()
            intent.putExtra(EXTRA_INDEX, index)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_LIST, list)
            intent.setClass(context, FaceDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes only to the page at selectedIndex. With no adapter, nothing is
        // forwarded.
        pagerAdapter?.getItem(vm.selectedIndex)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Posts the same 20002 event with the current video id as an idle scroll does.
        EventBus.instance().post(EventMessage(20002, vm.videoId))
    }

    override fun onPageShow() {
        super.onPageShow()
        VideoEffectTracker.currentTrackInfo()?.let {
            VideoEffectTracker.track(StringDecoder.decode("", ""), it)
        }
    }
}
