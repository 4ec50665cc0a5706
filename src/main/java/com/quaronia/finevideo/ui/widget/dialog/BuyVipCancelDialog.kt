/*
 * A popup asking whether to keep buying. Both buttons dismiss first, then report true for continue
 * or false for give up. binding is lateinit and is assigned only in onViewCreated, so
 * showWithPrice depends on that having run. Each show reports the scene to the tracker before the
 * popup appears.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogBuyVipCancelBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.VideoEffectTracker

class BuyVipCancelDialog(context: Context, private val callback: Callback, private val scene: String) :
    BasePopupWindow(context) {
    private lateinit var binding: DialogBuyVipCancelBinding

    init {
        setContentView(createPopupById(R.layout.dialog_buy_vip_cancel))
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogBuyVipCancelBinding.bind(contentView)
        binding.tvBtnContinue.setOnClickListener {
            dismiss()
            callback.onResult(true)
        }
        binding.tvBtnGiveUp.setOnClickListener {
            dismiss()
            callback.onResult(false)
        }
    }

    override fun onBeforeShow(): Boolean {
        VideoEffectTracker.trackPopup(scene)
        return super.onBeforeShow()
    }

    fun showWithPrice(price: Double) {
        // The price goes through Double.toString, so 12.0 is shown as "12.0".
        binding.tvPrice.text = context.getString(R.string.buy_vip_cancel_price, price.toString())
        showPopupWindow()
    }

    fun interface Callback {
        fun onResult(confirmed: Boolean)
    }
}
