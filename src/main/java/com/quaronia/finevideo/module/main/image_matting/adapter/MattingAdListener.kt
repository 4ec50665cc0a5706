/*
 * Receives callbacks for one ad row's NativeAdWorker and keeps the adapter, the row's holder and
 * its container. A successful load shows the stored ad in the container. A failed load reports the
 * message and removes the row. A close removes the row and empties the whole ad pool. A failure to
 * show is only reported.
 */
package com.quaronia.finevideo.module.main.image_matting.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.AdErrorInfo
import unnamed.LogUtil
import unnamed.SimpleAdListener
import unnamed.vh4

class MattingAdListener(
    private val redirectUrl: String,
    private val adapter: ImageMattingListAdapter,
    private val holder: BaseViewHolder,
    private val layout: android.widget.FrameLayout,
    private val activity: Activity
) : SimpleAdListener() {
    override fun onAdLoaded() {
        LogUtil.d(vh4.Jry("", ""))
        // The lookup uses the holder's current layout position, so it finds the worker only while
        // the row is still at the position it was loaded at.
        val placeView = adapter.adViews[holder.layoutPosition.toLong()]
        placeView?.let { view ->
            layout.removeAllViews()
            view.show(activity)
        }
    }

    override fun onAdFailed(message: String?) {
        LogUtil.d(vh4.Jry("", "") + message + vh4.Jry("", "") + redirectUrl)
        adapter.reportTemplateEvent(
            vh4.Jry("", ""),
            redirectUrl,
            message
        )
        // 回收广告位
        if (holder.adapterPosition < 0 || holder.adapterPosition >= adapter.itemCount) {
            return
        }
        adapter.remove(holder.adapterPosition)
    }

    override fun onAdShowFailed(error: AdErrorInfo?) {
        adapter.reportTemplateEvent(
            vh4.Jry("", ""),
            redirectUrl,
            "${vh4.Jry("", "")}${error?.getErrorCode()}${vh4.Jry("", "")}${error?.getErrorMessage()}"
        )
    }

    override fun onAdClosed() {
        // 回收关闭广告位
        if (holder.layoutPosition < 0 || holder.layoutPosition >= adapter.itemCount) {
            return
        }
        adapter.remove(holder.layoutPosition)
        // Clearing the pool means every remaining ad row starts a new load the next time it is
        // bound.
        adapter.adViews.clear()
    }
}
