/*
 * Shows a finished result on one screen, with buttons to share it and a two-column grid of
 * recommended templates. initData reads the result path from the intent, draws it into the canvas
 * image, keeps it in viewModel.videoId for the share buttons, and asks the view model for
 * recommendations. The recommendData observer fills the grid and builds templateItems, which
 * openTemplateDetail later filters to launch FuseFaceDetailActivity at the clicked template.
 * isFromCreate, read from the intent, decides whether page-show and home-button events are
 * tracked.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceResultBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceResultVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import unnamed.DensityUtil
import unnamed.ShareHelper
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class FuseFaceResultActivity : BaseVBActivity<ActivityFuseFaceResultBinding, FuseFaceResultVM>() {

    /**
     * Null until initRecyclerView runs, which is why the observer calls it with a safe call.
     */
    private var videoAdapter: VideoListAdapter? = null
    /**
     * Starting list handed to the adapter; later responses go through setNewData instead of this
     * list.
     */
    private val videoItems = arrayListOf<VideoItem>()
    /**
     * Detail-page entries built only from items of type 1 or 3 in the latest non-empty response;
     * openTemplateDetail reads it.
     */
    private var templateItems = arrayListOf<VideoTemplateItem>()
    /**
     * Filled from a boolean intent extra at the start of initListeners (false when the extra is
     * absent) and gates all tracking calls below.
     */
    private var isFromCreate = false

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decrypt("", ""))
            .fitsSystemWindows(true)
            .init()
    }

    override fun initData() {
        // 加载结果图
        intent.getStringExtra(StringDecoder.decrypt("", ""))?.let { videoPath ->
            viewModel.videoId = videoPath
            Glide.with(this)
                .asBitmap()
                .load(videoPath)
                .into(binding.ivResultCanvas)
        }

        // 加载推荐模板
        val productId = intent.getStringExtra(StringDecoder.decrypt("", ""))
        // A missing product id is sent as an empty string rather than null.
        viewModel.loadRecommendVideos(productId ?: "")
    }

    override fun initListeners() {
        isFromCreate = intent.getBooleanExtra(StringDecoder.decrypt("", ""), false)

        binding.refreshLayout.setEnableRefresh(false)

        // The adapter must exist before the observer below is registered, or a response delivered
        // at once would hit a null adapter and be dropped.
        initRecyclerView()

        binding.ivCantFindCreation2.setOnClickListener {
            val intent = Intent()
            intent.putExtra(StringDecoder.decrypt("", ""), StringDecoder.decrypt("", ""))
            intent.setClass(this, SimpleActivity::class.java)
            startActivity(intent)
        }

        binding.ivCallHome.setOnClickListener {
            // The activity stack is unwound to MainActivity first; the event is reported
            // afterwards and only for the create flow.
            AppContext.Companion.getInstance().backTo(MainActivity::class.java)
            if (isFromCreate) {
                VideoEffectTracker.trackEvent(
                    StringDecoder.decrypt("", ""),
                    StringDecoder.decrypt("", ""),
                    null,
                    buttonName = "",
                    VideoEffectTracker.currentTrackInfo()
                )
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.tvExportSaveTip.apply {
            // The layout's text is replaced only when this extra is true; otherwise it stays as
            // inflated.
            if (intent.getBooleanExtra(StringDecoder.decrypt("", ""), false)) text =
                StringDecoder.decrypt("", "")
        }

        binding.ivShareDouyin.setOnClickListener {
            // Each share button passes its own code to shareToPlatform and does nothing while
            // videoId is null.
            viewModel.videoId?.let { shareToPlatform(2003, it) }
        }
        binding.ivShareKuaishou.setOnClickListener {
            viewModel.videoId?.let { shareToPlatform(2004, it) }
        }
        binding.ivShareWechat.setOnClickListener {
            viewModel.videoId?.let { shareToPlatform(2001, it) }
        }
        binding.ivSharePyq.setOnClickListener {
            viewModel.videoId?.let { shareToPlatform(2002, it) }
        }
        binding.ivShareQq.setOnClickListener {
            viewModel.videoId?.let { shareToPlatform(2005, it) }
        }
        binding.ivShareMore.setOnClickListener {
            viewModel.videoId?.let {
                val shareText = getString(R.string.text_share_video)
                // The generic share path goes to ShareHelper directly and reports no channel.
                ShareHelper.shareFileGeneric(this, it, shareText)
            }
        }

        // Each non-empty response flattens every video's videoTemplates into one grid list. For
        // example, videos holding [type 1, type 2] and [type 3] give a grid of 3 items and 2
        // template entries. A null or empty response hides only the grid, leaving templateItems
        // and the title as they were.
        viewModel.recommendData.observe(this) { response ->
            val data = response.videos
            if (!data.isNullOrEmpty()) {
                templateItems.clear()
                val list = arrayListOf<VideoItem>()
                data.forEach {
                    it.videoTemplates?.forEach { item ->
                        val newItem = item
                        list.add(newItem)

                        if (newItem.itemType == 1 || newItem.itemType == 3) {
                            val newData = VideoTemplateItem().also {
                                it.exchangeByVideoItem(newItem)
                            }
                            templateItems.add(newData)
                        }
                    }
                }
                videoAdapter?.setNewData(list)
                binding.tvRecommendTitle.visibility = View.VISIBLE
                binding.rvBottom.visibility = View.VISIBLE
            } else {
                binding.rvBottom.visibility = View.GONE
            }
        }

        if (isFromCreate) {
            VideoEffectTracker.trackPageShow(StringDecoder.decrypt("", ""))
        }
    }

    // 按渠道码分享结果，并上报分享渠道
    private fun shareToPlatform(platform: Int, videoPath: String) {
        // Every branch uses the same share text, calls one ShareHelper method and reports a
        // channel name; any code without a branch falls through to a no-op.
        when (platform) {
            2001 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToWeChatMoments(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            2002 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToWeChatEmoji(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            2003 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToSecondApp(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            2004 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToThirdAppAlt(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            2005 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToThirdApp(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            2007 -> {
                val shareText = getString(R.string.text_share_video)
                ShareHelper.shareFileToWeibo(this, videoPath, shareText)
                trackShare(StringDecoder.decrypt("", ""))
            }
            else -> {}
        }
    }


    private fun initRecyclerView() {
        // Two columns spaced 16dp at the top, left and right and 4dp at the bottom, with the sizes
        // converted to pixels for this screen.
        binding.rvBottom.layoutManager = GridLayoutManager(this, 2)
        val marginSpace = DensityUtil.dpToPx(16, this)
        val itemDecoration = VideoListItemDecoration(
            topSpacing = marginSpace,
            leftSpacing = marginSpace,
            rightSpacing = marginSpace
        ).apply {
            setBottomSpacing(DensityUtil.dpToPx(4, this@FuseFaceResultActivity))
        }
        binding.rvBottom.addItemDecoration(itemDecoration)
        binding.rvBottom.setHasFixedSize(true)
        // The grid does no nested scrolling of its own, and fixed size tells RecyclerView that
        // content changes do not resize the view.
        binding.rvBottom.isNestedScrollingEnabled = false
        // Card mode is set, the adapter is bound to rvBottom, and clicks go through
        // VideoItemClickListener with the adapter as the data source.
        videoAdapter =
            VideoListAdapter(R.layout.item_video_list, videoItems, StringDecoder.decrypt("", ""), 1)
                .apply {
                    setCardMode(true)
                    bindToRecyclerView(binding.rvBottom)
                    setItemClickListener(VideoItemClickListener(this, this@FuseFaceResultActivity))
                }
    }

    /**
     * Nothing is reported when there is no current track info.
     */
    private fun trackShare(channelName: String) {
        VideoEffectTracker.currentTrackInfo()?.let {
            VideoEffectTracker.trackEventWithInfo(
                StringDecoder.decrypt("", ""),
                it,
                socialMediaTypeName = channelName
            )
        }
    }

    /**
     * Holds the adapter and the activity so that a click can read the adapter's current data and
     * call the private openTemplateDetail.
     */
    private class VideoItemClickListener(
        private val adapter: VideoListAdapter,
        private val activity: FuseFaceResultActivity
    ) : VideoListAdapter.ItemClickListener {
        override fun onItemClick(view: View?, position: Int) {
            // Drops clicks on positions past the end of the adapter's current data.
            if (position <= adapter.data.lastIndex) {
                val item = adapter.data[position]
                activity.openTemplateDetail(item)
            }
        }
    }

    /**
     * Ad entries are removed before the list is passed on, so the index is taken within the
     * filtered list. For example, with [ad, B, C] and C clicked, the list sent is [B, C] with
     * index 1; if no entry matches the item's id, indexOfFirst returns -1 and that is what is
     * sent.
     */
    private fun openTemplateDetail(videoItem: VideoItem) {
        val newTemplateList = arrayListOf<VideoTemplateItem>()
        templateItems.forEach {
            if (!it.isAdItemType()) {
                newTemplateList.add(it)
            }
        }
        val index = newTemplateList.indexOfFirst { it.templateId == videoItem.id }
        val intent = Intent()
        intent.putExtra(StringDecoder.decrypt("", ""), newTemplateList)
        intent.putExtra(StringDecoder.decrypt("", ""), StringDecoder.decrypt("", ""))
        intent.putExtra(StringDecoder.decrypt("", ""), index)
        intent.setClass(this, FuseFaceDetailActivity::class.java)
        startActivity(intent)

        // The click is tracked after the detail page is started, built from the clicked grid item
        // rather than from the template entry.
        VideoEffectTracker.trackTemplateClick(
            VideoEffectTrackInfo.fromVideoItem(
                videoItem,
                StringDecoder.decrypt("", ""),
                false
            )
        )
    }
}
