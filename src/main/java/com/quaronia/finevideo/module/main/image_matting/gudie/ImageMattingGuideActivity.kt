/*
 * Shows a non-looping banner of image matting items and opens the detail screen for the chosen
 * item. The Launcher starts the screen with four string extras. initView copies the extras into
 * the view model, sets up the banner and asks the view model for items by classId. initListeners
 * collects mattingList, passes each emission to the banner and jumps to its middle item. A banner
 * item tap and the make button both go to openDetail, while a page change updates the adapter's
 * selection and sends a tracking event.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingGuideBinding
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.gudie.adapter.MattingAdapter
import com.quaronia.finevideo.module.main.image_matting.gudie.view.MattingGuideIndicator
import com.quaronia.finevideo.module.main.image_matting.gudie.vm.ImageMattingGuideVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.launch
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class ImageMattingGuideActivity : BaseVBActivity<ActivityImageMattingGuideBinding, ImageMattingGuideVM>() {

    companion object Launcher {
        @JvmField
        val EXTRA_TEMPLATE_ID = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_WORK_ID = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_FROM_PAGE = StringDecoder.decode("", "")
        /**
         * Packs templateId, workId, source and fromPage into the intent as extras and starts the
         * activity from the given context.
         */
        fun start(
            context: Context,
            templateId: String,
            workId: String,
            source: String,
            fromPage: String,
        ) {
            val intent = Intent(context, ImageMattingGuideActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), templateId)
                putExtra(StringDecoder.decode("", ""), workId)
                putExtra(StringDecoder.decode("", ""), source)
                putExtra(StringDecoder.decode("", ""), fromPage)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Shared by the banner and the page callback, which keeps the adapter's selected position in
     * step with the current page.
     */
    private val mattingAdapter = MattingAdapter()

    override fun initView() {
        // Each extra falls back to an empty string when it is absent: template id goes to classId,
        // work id to keyword, source to categoryName and from page to lastSource.
        getViewModel().classId = (intent.getStringExtra(EXTRA_TEMPLATE_ID) ?: "")
        getViewModel().keyword = (intent.getStringExtra(EXTRA_WORK_ID) ?: "")
        getViewModel().categoryName = (intent.getStringExtra(EXTRA_SOURCE) ?: "")
        getViewModel().lastSource = (intent.getStringExtra(EXTRA_FROM_PAGE) ?: "")
        VideoEffectTracker.trackPageShow(StringDecoder.decode("", ""), "")

        // Looping is off, so swiping stops at the first and last pages, and binding the lifecycle
        // lets the banner follow the activity's lifecycle.
        getBinding().banner.setLoop(false).bindLifecycle(lifecycle)
            .setIndicator(MattingGuideIndicator(this)).setAdapter(mattingAdapter).start()

        getBinding().banner.setOnItemClickListener { _, _ ->
            openDetail()
        }
        getBinding().banner.addPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mattingAdapter.setSelectedPosition(position)
                getViewModel().trackItemSelected(currentVideoItem())
            }
        })

        getBinding().tvMake.setOnClickListener {
            openDetail()
        }
        // Records the click before finishing, and handleBackPressed reuses this listener so system
        // back is tracked the same way.
        getBinding().ivBack.setOnClickListener {
            VideoEffectTracker.trackClick(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            finish()
        }
        // Requests items for the classId read above, so this call must follow the view model
        // assignments.
        getViewModel().getImageMattingClassIdList(getViewModel().classId)
    }

    override fun initImmersionBar() {
        // Dark status bar icons on a transparent bar, with 0.2 alpha applied where dark font is
        // unsupported.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.image_matting_guide_bg)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
    }

    /**
     * Expects a non-empty list and a banner position inside it; any other index throws
     * IndexOutOfBoundsException.
     */
    fun currentVideoItem(): VideoItem {
        val currentItem = getBinding().banner.currentItem
        return getViewModel().mattingList.value[currentItem]
    }

    fun openDetail() {
        // Nothing opens until the list has items, which also keeps currentVideoItem from indexing
        // an empty list.
        if (getViewModel().mattingList.value.isEmpty()) return
        // An item without an id is replaced by the next one, wrapping around to the first
        val videoItem = currentVideoItem().run {
            if (id == null) {
                val list = getViewModel().mattingList.value
                // With three items and the id-less item at index 2, the index becomes 3, which is
                // not below 3, so item 0 is used; only one step is taken, and the replacement is
                // not checked for an id.
                list[(list.indexOf(this) + 1).run {
                    if (this >= list.size) {
                        0
                    } else this
                }]
            } else this
        }
        // Track info is stored before trackEvent, which reads it back through getTrackInfo; the
        // combined label is categoryName, a dash and then the name, so Pets and Cat give Pets-Cat
        // and a null name gives Pets-null.
        VideoEffectTracker.setTrackInfo(
            VideoEffectTrackInfo(
                videoItem.lockType,
                StringDecoder.decode("", ""),
                getViewModel().categoryName,
                videoItem.name ?: "",
                getViewModel().categoryName + "-" + videoItem.name,
                videoItem.id ?: "",
            )
        )
        ImageMattingDetailActivity.startFull(
            this,
            getViewModel().categoryName,
            videoItem.id,
            getViewModel().classId,
            videoItem.coverUrl,
            videoItem.videoUrl,
            videoItem.uiJsonUrl,
            videoItem.extraJsonUrl,
            StringDecoder.decode("", "")
        )
        VideoEffectTracker.trackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            null,
            null,
            VideoEffectTracker.getTrackInfo()
        )
    }

    override fun initListeners() {
        lifecycleScope.launch {
            launch {
                // Runs for every emission while lifecycleScope is active, and each new list
                // replaces the banner data.
                getViewModel().mattingList.collect { list ->
                    getBinding().banner.setData(list)
                    if (list.isNotEmpty()) {
                        // Start on the middle item
                        val centerIndex = (list.size - 1) / 2
                        // Posted so the jump happens after the banner has taken the new data;
                        // false skips the scroll animation.
                        getBinding().banner.post {
                            getBinding().banner.setCurrentItem(centerIndex, false)
                        }
                        // Runs before the posted jump, so it reads the item at the banner's
                        // position at that moment.
                        getViewModel().trackItemSelected(currentVideoItem())
                    }
                }
            }
        }
    }

    override fun handleBackPressed() {
        // Sends system back through the back button's listener, so it is tracked and finishes
        // exactly like a tap.
        getBinding().ivBack.callOnClick()
    }

}
