/*
 * Shows a centred popup for a received VIP coupon, with its denomination and use condition. The
 * init block inflates the layout and sets the gravity, and onViewCreated binds the views, wires
 * the close and use buttons and records a view event. Both buttons record a click under pageSource
 * before dismissing, and the use button also opens VipActivity with one string extra. The
 * overridden dismiss resets status and disposes any held subscription.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogGainVipCouponBinding
import com.quaronia.finevideo.module.user.vip.bean.VIPCouponBean
import com.quaronia.finevideo.ui.activity.VipActivity
import io.reactivex.disposables.Disposable
import razerdp.basepopup.BasePopupWindow
import unnamed.StringDecoder
import unnamed.VideoEffectTracker
import unnamed.ViewUtils

/**
 * 功能：获得赠送会员的优惠券
 *
 */
class GainVIPCouponDialog(context: Context, val couponBean: VIPCouponBean) :
    BasePopupWindow(context) {
    lateinit var binding: DialogGainVipCouponBinding
    var status = -1
    var disposable: Disposable? = null
    /**
     * Declared above the init block, so it is already assigned when setContentView runs there.
     */
    val pageSource = StringDecoder.decode("", "")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = DialogGainVipCouponBinding.bind(view)

        binding.tvCouponDenomination.apply {
            // The denomination is drawn bold and shows couponMoney converted to an integer.
            ViewUtils.setBoldStyle(context, this, false, StringDecoder.decode("", ""))
            text = (couponBean.couponMoney?.toInt().toString())
        }
        binding.tvCouponUseCondition.text = couponBean.useCondition
        binding.ivBtnClose.setOnClickListener {
            VideoEffectTracker.trackClick(pageSource, StringDecoder.decode("", ""), null, null)
            dismiss(true)
        }
        // The click is tracked before the activity starts and the popup closes, so the event is
        // recorded even though the popup is dismissed.
        binding.ivBtnUse.setOnClickListener {
            VideoEffectTracker.trackClick(pageSource, StringDecoder.decode("", ""), null, null)
            //跳转到VIP中心
            val intent = Intent(context, VipActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            context.startActivity(intent)
            dismiss(true) // 关闭对话框
        }
        VideoEffectTracker.trackView(pageSource, StringDecoder.decode("", ""), null)
    }

    init {
        setContentView(createPopupById(R.layout.dialog_gain_vip_coupon))
        setPopupGravity(Gravity.CENTER)
    }

    /**
     * Resets status to -1 and disposes any held subscription each time the popup is dismissed.
     */
    override fun dismiss() {
        super.dismiss()
        status = -1
        disposable?.dispose()
    }
}
