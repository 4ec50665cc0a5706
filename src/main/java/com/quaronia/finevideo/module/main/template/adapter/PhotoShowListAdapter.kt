/*
 * Binds a mixed list of VideoItem rows: cover rows show an image, title and VIP tag and log a
 * tracking event, while ad rows host a native ad inside a FrameLayout. Ad rows are keyed by layout
 * position in adLoaders. convert calls loadAd only when no controller is stored for that position.
 * loadAd stores the new AdController before calling load and show, and the ad callbacks later read
 * that map or remove the row. When an ad fails or closes, its row is removed from the list, and
 * closing also empties the whole map.
 */
package com.quaronia.finevideo.module.main.template.adapter

import android.app.Activity
import android.util.LongSparseArray
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AppLogger
import unnamed.GlideImageLoader
import unnamed.NativeAdView
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class PhotoShowListAdapter(data: MutableList<VideoItem>, val categoryName: String) :
    BaseMultiItemQuickAdapter<VideoItem, BaseViewHolder>(data) {

    /**
     * Holds one AdController per layout position, so rebinding the same position keeps the stored
     * controller instead of requesting another ad. Entries are added only in loadAd and are
     * dropped only all together in onAdClosed.
     */
    private var adLoaders: LongSparseArray<AdController> = LongSparseArray()

    init {
        // All three photo types inflate the same layout. convert fills only types TYPE_AD,
        // TYPE_PHOTO and TYPE_PHOTO_ALT, so a type-1 row is inflated but left as its layout
        // defines it.
        addItemType(1, R.layout.item_photo_show_list)
        addItemType(TYPE_PHOTO, R.layout.item_photo_show_list)
        addItemType(TYPE_PHOTO_ALT, R.layout.item_photo_show_list)
        addItemType(TYPE_AD, R.layout.item_template_list_ad)
    }


    companion object {
        const val TYPE_AD = 2
        const val TYPE_PHOTO = 3
        const val TYPE_PHOTO_ALT = 45
    }

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        when (item.itemType) {
            TYPE_AD -> {
                val activity = holder.itemView.context as Activity
                val layout = holder.getView<FrameLayout>(2131362267)

                // A missing key and a stored null are treated the same. For example, if position 4
                // is bound twice, only the first bind loads, because loadAd has already put its
                // controller under key 4.
                if (adLoaders.indexOfKey(holder.layoutPosition.toLong()) < 0 || adLoaders[holder.layoutPosition.toLong()] == null) {
                    loadAd(activity, holder, item, layout)
                }
            }

            TYPE_PHOTO, TYPE_PHOTO_ALT -> {
                val ivCover = holder.getView<ImageView>(R.id.iv_cover)

                GlideImageLoader.loadWebpOrUrl(
                    holder.itemView.context,
                    0,
                    item.coverUrl,
                    item.coverGifUrl,
                    ivCover
                )
                holder.setText(com.quaronia.base.R.id.tv_title, item.name)
                // Only lock types 2 and 4 show the VIP tag. Any other value, including 0, hides
                // it.
                val hasVip = item.templateLockType == 2 ||
                        item.templateLockType == 4
                holder.setVisible(R.id.iv_tag_vip, hasVip)
                // This runs on every bind, so scrolling back to a row logs it again. The combined
                // label joins categoryName and the name with a dash, for example "Pets-Cat". A
                // null name becomes empty in the name field but appears as the text null in the
                // combined label.
                VideoEffectTracker.trackEvent(
                    StringDecoder.decode("", ""),
                    VideoEffectTrackInfo(item.templateLockType, StringDecoder.decode("", ""), categoryName, item.name ?: "",
                        "$categoryName-${item.name}", item.id ?: ""
                    )
                )
            }
        }
    }

    /**
     * Sends an ad event using the template type and template from
     * VideoEffectTracker.currentTrackInfo at call time, both null when that is unset, together
     * with the ad product id and optional error text.
     */
    private fun reportTrack(eventType: String, url: String?, errorMsg: String? = null) {
        VideoEffectTracker.trackAdEvent(
            eventType,
            VideoEffectTracker.currentTrackInfo?.templateType,
            VideoEffectTracker.currentTrackInfo?.template,
            AdProductIdConst.adProductId(), errorMsg
        )
    }

    private fun loadAd(
        activity: Activity,
        holder: BaseViewHolder,
        item: VideoItem,
        layout: FrameLayout
    ) {
        // A null redirectUrl becomes an empty request URL.
        val url = item.redirectUrl ?: ""
        val config = AdRequestConfig()
        // The factory creates a NativeAdView only for view type 51. It returns null for every
        // other type.
        config.setViewFactory { type, context, parent, params ->
            when (type) {
                51 -> {
                    NativeAdView(context, parent)
                }
                else -> {
                    null
                }
            }
        }
        config.setContainer(layout)
        // The callbacks capture holder, so they use its position at the moment they fire, which
        // can differ from the key the controller was stored under if rows have shifted.
        val ad = AdController(
            activity, AdRequest(url),
            config,
            object : AdCallback {
                override fun onAdLoaded() {
                    AppLogger.log(StringDecoder.decode("", ""))
                    // Looks up the controller by the current layout position. If nothing is stored
                    // there, the ad is not shown.
                    val nd = adLoaders[holder.layoutPosition.toLong()]
                    if (nd != null) {
                        layout.removeAllViews()
                        nd.showIn(activity)
                    }
                }

                override fun onAdFailed(error: String?) {
                    AppLogger.log(StringDecoder.decode("", "") + error + StringDecoder.decode("", "") + url)
                    reportTrack(StringDecoder.decode("", ""), url, error)
                    // The bounds check skips removal when the holder is detached (position -1) or
                    // the list has shrunk since loading.
                    if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
                        //abandon current ad
                        remove(holder.adapterPosition)
                    }
                }

                override fun onAdError(error: AdError?) {
                    reportTrack(
                        StringDecoder.decode("", ""),
                        url,
                        StringDecoder.decode("", "") + error?.code + StringDecoder.decode("", "") + error?.message
                    )
                }

                override fun onAdClosed() {
                    if (holder.layoutPosition >= 0 && holder.layoutPosition < itemCount) {
                        // After this row is removed, every stored controller is dropped, so every
                        // ad row requests a fresh ad the next time it is bound.
                        remove(holder.layoutPosition)
                        adLoaders.clear()
                    }
                }
            }
        )
        // The controller is stored before load so that onAdLoaded can find it under this position.
        adLoaders.put(holder.layoutPosition.toLong(), ad)
        ad.load()
        ad.show()
        reportTrack(StringDecoder.decode("", ""), url)
    }
}
