/*
 * Drives a VIP subscription screen by fetching the plan list over HTTP, publishing it through
 * planResponse, and publishing the pay channels of whichever plan is assigned to planItem.
 * startPurchase records the order with saveLastOrder and then hands the purchase to the in-app buy
 * SDK with the success and failure callbacks defined here. On success, startLoading reports the
 * payment, raises loadingState and re-fetches the user a second later; UserLoginCallback then
 * stores the login data and posts message 10002. On failure, loadingState is cleared and the error
 * message is reported. The tracking calls read wechatPay, autoPay, trackPage, trackSource and the
 * tracker's current info, so setPayFlags and updateTrackSource should run before a purchase
 * starts.
 */
package com.quaronia.finevideo.module.user.vip.vm

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.PayChannel
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.yao.guang.base.services.function.FunctionInnerBuy
import unnamed.EventMessage
import unnamed.SceneAdSdk
import unnamed.GuidePrefs
import unnamed.HandlerUtils
import unnamed.HttpResultCallback
import unnamed.Logger
import unnamed.MessageBus
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class VipSubscribePlanViewModel : ViewModel() {

    companion object {

        val TAG = StringDecoder.decode("", "")

        val PURCHASE_EVENT = StringDecoder.decode("", "")

        val EMPTY_STRING = StringDecoder.decode("", "")
    }

    /**
     * Kept private and mutable; observers only get the read-only ProtectedUnPeekLiveData view
     * exposed below.
     */
    private var planResponse: UnPeekLiveData<VIPSubscribePlanResponse> = UnPeekLiveData<VIPSubscribePlanResponse>()

    /**
     * Starts as an empty list, so observers of payChannelLiveData never receive null before a plan
     * is chosen.
     */
    private val payChannels: UnPeekLiveData<ArrayList<PayChannel>> = UnPeekLiveData(ArrayList())

    val planResponseLiveData: ProtectedUnPeekLiveData<VIPSubscribePlanResponse>
        get() = planResponse

    val payChannelLiveData: ProtectedUnPeekLiveData<ArrayList<PayChannel>>
        get() = payChannels

    val isFreeMode = GuidePrefs.getBoolean(StringDecoder.decode("", ""))
    /**
     * Assigning null keeps the previously posted channel list, because the setter only posts for a
     * non-null plan.
     */
    var planItem: VIPSubscribePlanItem? = null
        set(value) {
            field = value
            value?.let {
                payChannels.postValue(it.payChannel as ArrayList<PayChannel>)
            }
        }

    /**
     * Raised by startLoading after a successful payment; within this class only the purchase
     * failure callbacks set it back to false.
     */
    var loadingState: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>(false)

    /**
     * Selects the branch in startPurchase: 1 and 2 start a purchase, while any other value,
     * including the initial -1, makes startPurchase do nothing. reportPurchaseClick also reads it
     * to choose the channel id.
     */
    var payType = -1

    var wechatPay = false

    var autoPay = false

    var loadState = 0

    /**
     * Written by updateTrackSource and read only when reporting a purchase click.
     */
    private var trackSource: String = ""

    var trackPage: String = StringDecoder.decode("", "")

    /**
     * Stays null until saveLastOrder runs, and is replaced on every later call.
     */
    private var lastOrder: VipLastOrderInfo? = null

    /**
     * Does nothing when no user id is stored; otherwise the refreshed profile arrives through
     * UserLoginCallback.
     */
    fun loginWithToken() {
        val userId = UserVipManager.getUserId()
        if (!TextUtils.isEmpty(userId)) {
            fetchUserInfo(userId)
        }
    }

    fun setPayFlags(wechatPay: Boolean, autoPay: Boolean) {
        this.wechatPay = wechatPay
        this.autoPay = autoPay
    }

    /**
     * Reports success against the order saved by saveLastOrder before raising the loading flag; it
     * is only called from the SDK success callbacks in startPurchase.
     */
    fun startLoading() {
        reportPayEvent(succ = true)
        loadingState.postValue(true)
        // Refresh the user after one second
        HandlerUtils.postDelayed({ loginWithToken() }, 1000L)
    }

    /**
     * Substitutes 0 or "" for every missing lastOrder field in the video info, so this works
     * before any order is saved; amount, orderType and isFree stay null in that case.
     */
    fun reportPayEvent(succ: Boolean, errorReason: String? = null) {
        val videoInfo = VideoEffectTrackInfo(
            lockType = lastOrder?.lockType ?: 0,
            templateType = lastOrder?.templateType ?: "",
            templateCategory = lastOrder?.templateCategory ?: "",
            templateName = lastOrder?.templateName ?: "",
            template = lastOrder?.template ?: "",
            templateId = lastOrder?.templateId ?: ""
        )
        VideoEffectTracker.trackPayResult(
            eventType = if (succ) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            amount = lastOrder?.price,
            orderType = lastOrder?.orderType,
            pageId = trackPage,
            paySource = getPaySource(),
            isFree = lastOrder?.paidType,
            videoInfo = videoInfo,
            errorReason = errorReason
        )
    }

    /**
     * wechatPay is checked first, so when both flags are true its source wins; when neither is set
     * the result is null.
     */
    fun getPaySource(): String? {
        if (wechatPay) {
            return StringDecoder.decode("", "")
        } else if (autoPay) {
            return StringDecoder.decode("", "")
        }
        return null
    }

    /**
     * A null info leaves the tracker's current info untouched, but trackSource is always replaced.
     */
    fun updateTrackSource(newInfo: VideoEffectTrackInfo?, sourceType: String) {
        newInfo?.let {
            VideoEffectTracker.setTrackInfo(it)
        }
        trackSource = sourceType
    }

    /**
     * Success is handled by UserLoginCallback; failure is only logged through onUserInfoError.
     */
    fun fetchUserInfo(userId: String) {
        val request = UserDeRequest(userId)
        RetrofitHelper.request(
            path = StringDecoder.decode("", ""),
            data = request,
            successBlock = UserLoginCallback(),
            failBlock = { onUserInfoError(it) }
        )
    }

    /**
     * Runs requestPlanList inside a scope from scopeLife and returns that scope to the caller.
     */
    fun launchPlanListScope(): AndroidScope {
        return scopeLife {
            requestPlanList()
        }
    }

    /**
     * In free mode this is true even with no plan selected; otherwise a null planItem compares
     * unequal and gives false.
     */
    fun isPlanAvailable(): Boolean {
        return isFreeMode || planItem?.commodityProperty == StringDecoder.decode("", "")
    }

    private fun requestPlanList() {
        val hasWechat = AppUtils.isAppInstalled(StringDecoder.decode("", ""))
        // The first field is 1 when the checked app is installed and 0 otherwise; the second is
        // always 0.
        val payRequest = PayListRequest(if (hasWechat) 1 else 0, 0)
        RetrofitHelper.request(
            path = StringDecoder.decode("", ""),
            data = payRequest,
            successBlock = object : HttpResultCallback<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(result: HttpResult<VIPSubscribePlanResponse>) {
                    val data = result.data
                    // Empty data is logged and not posted, so observers keep whatever plan
                    // response they last received.
                    if (data.isEmpty()) {
                        Logger.error(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            null
                        )
                        return
                    }
                    planResponse.postValue(data)
                }
            },
            failBlock = { it.printStackTrace() }
        )
    }

    private fun onUserInfoError(error: Throwable) {
        Logger.error(TAG, StringDecoder.decode("", ""), error)
    }

    /**
     * Does nothing without a selected plan; the part label is the commodity name, "-", the
     * commodity id, then a fixed suffix.
     */
    fun reportPurchaseClick() {
        planItem?.let {
            // payType 2 selects one channel id, and every other value, including 1, selects the
            // other.
            val channelId = if (payType == 2) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            VideoEffectTracker.trackPurchaseClick(
                eventType = PURCHASE_EVENT,
                part = it.commodityName + "-" + it.commodityId + StringDecoder.decode("", ""),
                isFree = false,
                channels = channelId,
                source = trackSource,
                videoInfo = VideoEffectTracker.getTrackInfo()
            )
        }
    }

    fun startPurchase() {
        // The later planItem!! reads rely on this early return, since nothing in between changes
        // planItem.
        planItem ?: return
        when (payType) {
            1 -> {
                // The order is saved before the SDK call so that reportPayEvent in either callback
                // reports this order's price and type.
                saveLastOrder(planItem!!.unitPrice, StringDecoder.decode("", ""), planItem!!.commodityName, planItem!!.commodityId)
                val innerBuy = FunctionInnerBuy.Wgs()
                with(innerBuy) {
                    QYA(planItem?.commodityId)
                    vxrFZ(1)
                    Logger.info(TAG, StringDecoder.decode("", "") + innerBuy.Wgs())
                    // When getInnerBuy returns null the purchase is skipped with no callback,
                    // although the order-created event has already been sent. The call receives
                    // the top activity, pay type 1, the configured builder and the two callbacks.
                    SceneAdSdk.getInnerBuy()?.w6Qq3(
                        ActivityUtils.getTopActivity(),
                        1,
                        this,
                        { _ ->
                            startLoading()
                            Logger.info(TAG, StringDecoder.decode("", "") + innerBuy.Wgs())
                        },
                        { error ->
                            loadingState.postValue(false)
                            reportPayEvent(false, error.errorMsg)
                            Logger.warn(TAG, StringDecoder.decode("", "") + innerBuy.Wgs() + StringDecoder.decode("", "") + error.errorMsg)
                        }
                    )
                }
            }

            2 -> {
                saveLastOrder(
                    planItem!!.unitPrice,
                    StringDecoder.decode("", ""),
                    planItem!!.commodityName,
                    planItem!!.commodityId
                )
                // Without the required app installed, the user sees a toast, a failure is reported
                // and the SDK is never called; the order-created event from saveLastOrder has
                // already gone out.
                if (!AppUtils.isAppInstalled(StringDecoder.decode("", ""))) {
                    val tip = StringDecoder.decode("", "")
                    val activity = ActivityUtils.getTopActivity()
                    ToastUtils2.show(tip, activity)
                    reportPayEvent(false, StringDecoder.decode("", ""))
                    return
                }
                val innerBuy = FunctionInnerBuy.Wgs()
                with(innerBuy) {
                    QYA(planItem?.commodityId)
                    vxrFZ(1)
                    Logger.info(TAG, StringDecoder.decode("", "") + innerBuy.Wgs())
                    // Same call as the first branch, except that the pay type passed is 2.
                    SceneAdSdk.getInnerBuy()?.w6Qq3(
                        ActivityUtils.getTopActivity(),
                        2,
                        this,
                        { _ ->
                            startLoading()
                            Logger.info(TAG, StringDecoder.decode("", "") + innerBuy.Wgs())
                        },
                        { error ->
                            loadingState.postValue(false)
                            reportPayEvent(false, error.errorMsg)
                            Logger.warn(TAG, StringDecoder.decode("", "") + innerBuy.Wgs() + StringDecoder.decode("", "") + error.errorMsg)
                        }
                    )
                }
            }
        }
    }

    /**
     * Sends the order-created event and then snapshots the tracker's current template info into
     * lastOrder, so updateTrackSource must run first for the snapshot to carry that info. For
     * example, a name of "Gold" and an id of "7" give the part "Gold-7".
     */
    fun saveLastOrder(orderAmount: Double, orderType: String, templateName: String, templateId: String) {
        val part = templateName + "-" + templateId
        VideoEffectTracker.trackOrderCreated(
            orderAmount = orderAmount,
            orderType = orderType,
            pageId = trackPage,
            paySource = getPaySource(),
            videoInfo = VideoEffectTracker.getTrackInfo(),
            part = part
        )
        lastOrder = VipLastOrderInfo(
            price = orderAmount,
            orderType = orderType,
            templateType = VideoEffectTracker.getTrackInfo()?.templateType,
            templateCategory = VideoEffectTracker.getTrackInfo()?.templateCategory,
            templateName = VideoEffectTracker.getTrackInfo()?.templateName,
            template = VideoEffectTracker.getTrackInfo()?.template,
            templateId = VideoEffectTracker.getTrackInfo()?.templateId,
            lockType = VideoEffectTracker.getTrackInfo()?.lockType,
            part = part
        )
    }

    /**
     * A nested rather than inner class, so it cannot reach the view model; it saves the login data
     * and then posts event code 10002 on MessageBus.
     */
    class UserLoginCallback : HttpResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            UserVipManager.saveLoginInfo(result.data)
            MessageBus.getInstance().post(EventMessage<Any>(10002))
        }
    }
}
