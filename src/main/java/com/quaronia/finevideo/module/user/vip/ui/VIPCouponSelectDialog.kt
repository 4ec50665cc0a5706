/*
 * Shows a bottom sheet with the first coupon in OwnedCouponsBean and a checkbox that starts at
 * isSelected. When the sheet is dismissed, the checkbox state is passed to onSelectedListener. If
 * the bean has no coupons, initView returns before it sets the dismiss listener, so the listener
 * is not called. onDestroy clears the listener.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVipCouponSelectBinding
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean

import unnamed.LayoutIds

class VIPCouponSelectDialog(
    val isSelected: Boolean,
    val couponInfo: OwnedCouponsBean,
    private val layoutResId: Int = R.layout.dialog_vip_coupon_select,
    onSelectedListener: ((Boolean) -> Unit)? = null
) : BaseBottomSheetFragment() {
    // the system rebuilds a shown dialog through this one: with no coupon it shows none
    constructor() : this(false, OwnedCouponsBean(null, 0))

    var onSelectedListener: ((Boolean) -> Unit)? = onSelectedListener
    private lateinit var binding: DialogVipCouponSelectBinding

    override fun getLayoutId(): Int = layoutResId

    override fun getPeekHeight(): Int = LayoutIds.defaultHeight()

    override fun getTopView(): Nothing? = null

    override fun getBottomView(): Nothing? = null

    override fun initView() {
        // The !! throws if the base class has no content view when initView runs.
        binding = DialogVipCouponSelectBinding.bind(getContentView()!!)
        binding.apply {
            ivBtnClose.setOnClickListener { dismissAllowingStateLoss() }
            cbSelect.isChecked = isSelected
            if (couponInfo.couponseListDtos.isNullOrEmpty()) {
                return
            }
            // Only the first coupon in the list is displayed, and any others are ignored.
            val couponseDtos = couponInfo.couponseListDtos[0]
            tvCouponDenomination.text = couponseDtos.couponMoney.toString()
            tvCouponUseCondition.text = couponseDtos.useCondition
            tvCouponIntroduction.text = couponseDtos.description
            tvValidityPeriod.text = couponseDtos.effectTime
            // Tapping anywhere on the coupon card toggles the checkbox, the same as tapping the
            // checkbox itself.
            clCouponContainer.setOnClickListener {
                cbSelect.performClick()
            }
        }
        setOnDismissListener(object : OnDismissListener {
            override fun dismiss() {
                // The state is read when the sheet is dismissed, so toggling the checkbox does not
                // call the listener; only the final checked state reaches it.
                onSelectedListener?.invoke(binding.cbSelect.isChecked)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener drops the caller's lambda, so a later dismiss callback cannot
        // reach it.
        onSelectedListener = null
    }

}
