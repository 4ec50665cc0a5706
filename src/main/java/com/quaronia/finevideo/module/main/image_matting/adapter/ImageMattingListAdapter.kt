/*
 * Shows the image-matting list, where each VideoItem's itemType picks a layout and a binding
 * branch in convert. Cover rows (types 1, 5 and 45) load a cover image, fill in the title and use
 * count, and report an exposure event on every bind. Ad rows (type 2) each get a NativeAdWorker.
 * The worker is kept in adViews under the row's layout position, so the ad loads only once per
 * position. MattingAdListener handles the worker's callbacks: it reads adViews, removes rows from
 * this adapter and reports through reportTemplateEvent, which it shares with this adapter.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.noober.background.view.BLTextView
import unnamed.AdItemView
import unnamed.AdPlace
import unnamed.AdViewLayoutConfig
import unnamed.CardAdItemView
import unnamed.GlideImageLoader
import unnamed.NativeAdLayout
import unnamed.NativeAdWorker
import unnamed.TrackHelper
import unnamed.vh4

class ImageMattingListAdapter(data: MutableList<VideoItem>, val categoryName: String) :
    BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {

    companion object {
        const val TYPE_COVER_5 = 5
        const val TYPE_AD = 2
        const val TYPE_COVER_45 = 45

        /**
         * Factory passed to AdViewLayoutConfig by function reference. Only adtype 51 produces a
         * view, a CardAdItemView built from context and parent. Every other value returns null.
         */
        private fun createAdItemView(
            adtype: Int,
            context: Context,
            parent: ViewGroup,
            nativeAdLayout: NativeAdLayout
        ): AdItemView? {
            var view: AdItemView? = null
            when (adtype) {
                51 -> {
                    view = CardAdItemView(context, parent)
                }
            }
            return view
        }
    }

    /**
     * Registers a layout for each item type. The three cover types share one layout, so the only
     * branching between them happens in convert.
     */
    init {
        addItemType(1, R.layout.item_image_matting)
        addItemType(TYPE_COVER_5, R.layout.item_image_matting)
        addItemType(TYPE_COVER_45, R.layout.item_image_matting)
        addItemType(TYPE_AD, R.layout.item_image_matting_list_ad)
    }

    /**
     * 广告池
     */
    internal val adViews: LongSparseArray<NativeAdWorker> = LongSparseArray()

    /**
     * 加载广告
     */
    private fun loadAd(
        activity: Activity,
        holder: BaseViewHolder,
        item: VideoItem,
        layout: FrameLayout
    ) {
        // A null redirectUrl becomes an empty string, which then serves as both the AdPlace id and
        // the URL in the report.
        val redirectUrl = item.redirectUrl ?: ""
        // 原生广告样式
        val adViewLayoutConfig = AdViewLayoutConfig().apply {
            setAdItemViewFactory(::createAdItemView)
            setAdContainer(layout)
        }

        val adPlace = AdPlace(redirectUrl)
        val nativeAdView = NativeAdWorker(
            activity,
            adPlace,
            adViewLayoutConfig,
            MattingAdListener(redirectUrl, this, holder, layout, activity)
        )
        // The worker is stored before prepare and load. convert checks this key to skip reloading,
        // and MattingAdListener.onAdLoaded looks the worker up by the same layout position.
        adViews.put(holder.layoutPosition.toLong(), nativeAdView)
        nativeAdView.prepare()
        nativeAdView.load()
        // Reported once the load has been started, with no reason, so reportTemplateEvent passes
        // null.
        reportTemplateEvent(vh4.Jry("", ""), redirectUrl)
    }


    /**
     * Runs on every bind, including rebinds after scrolling, so the side effects in each branch
     * repeat each time a row comes back on screen.
     */
    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        when (item.itemType) {
            1, TYPE_COVER_45, TYPE_COVER_5 -> {
                val ivCover = helper.getView<ImageView>(R.id.iv_cover)
                GlideImageLoader.loadWebpOrUrl(
                    helper.itemView.context,
                    0,
                    item.coverUrl,
                    item.coverGifUrl,
                    ivCover
                )
                helper.setText(com.quaronia.base.R.id.tv_title, item.name)
                // A numeric visitCount is shown only when visitCountStr is empty and videoType is
                // not 2. For example, visitCountStr "" with visitCount 1200 shows "1200". With
                // videoType 2 the string is still set, but the view is hidden on the next line.
                if (TextUtils.isEmpty(item.visitCountStr) && item.videoType != 2) {
                    helper.setText(R.id.tv_use_count, "${item.visitCount}")
                } else {
                    helper.setText(R.id.tv_use_count, item.visitCountStr)
                }
                helper.setVisible(R.id.tv_use_count, item.videoType != 2)
                // 上报cover曝光
                val trackInfo = VideoEffectTrackInfo(
                    item.templateLockType,
                    vh4.Jry("", ""),
                    categoryName,
                    item.name ?: "",
                    "${categoryName}-${item.name}",
                    item.id ?: ""
                )
                // This is not guarded, so a row that scrolls off and back reports its exposure
                // again.
                TrackHelper.trackTemplateEvent(
                    vh4.Jry("", ""),
                    trackInfo
                )
                val tvMake = helper.getView<BLTextView>(R.id.tv_make)
                // Item type 1 gets one label, and types 5 and 45 share the other.
                tvMake.text = if (item.itemType == 1) vh4.Jry("", "") else vh4.Jry("", "")
            }
            TYPE_AD -> {
                // The cast requires the list to be shown with an Activity context. Any other
                // context throws ClassCastException here.
                val activity = helper.itemView.context as Activity
                val adFrameLayout = helper.getView<android.widget.FrameLayout>(R.id.ad_frame_layout)
                val position = helper.layoutPosition
                // Only the first bind at a position starts a load. Later binds at that position
                // reuse the stored worker and leave the container as it is.
                val oldNativeAdView = adViews[position.toLong()]
                if (oldNativeAdView == null) {
                    loadAd(activity, helper, item, adFrameLayout)
                }
                val tvMake = helper.getView<TextView>(R.id.tv_make)
            }
            else -> {
            }
        }
    }

    /**
     * Reads the current track info twice, once for templateType and once for template. If there is
     * no current info, both are sent as null.
     */
    internal fun reportTemplateEvent(
        objectId: String,
        redirectUrl: String,
        reason: String? = null
    ) {
        TrackHelper.trackAdEvent(
            objectId,
            TrackHelper.getCurrentTrackInfo()?.templateType,
            TrackHelper.getCurrentTrackInfo()?.template,
            redirectUrl,
            reason
        )
    }
}
