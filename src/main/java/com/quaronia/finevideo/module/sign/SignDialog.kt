/*
 * Builds seven SignInfo cells from the SignConfig in onViewCreated and shows them four to a row.
 * The sign button starts a coroutine that fetches the reward and then a fresh config, and replaces
 * this popup with SignRewardDialog. The adapter's animations are cancelled on dismiss.
 */
package com.quaronia.finevideo.module.sign

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignBinding
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.module.sign.view.SignDashBoardAdapter
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.SignInfo
import unnamed.SignManager
import unnamed.ToastUtils2

/**
 * 签到Dialog: the 7-day board; signing fetches today's reward and opens SignRewardDialog with the new config.
 */
class SignDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    private val signConfig: SignConfig
) : BasePopupWindow(activity) {
    /**
     * Assigned in onViewCreated, so it cannot be read before the content view exists.
     */
    private lateinit var binding: DialogSignBinding
    private var adapter: SignDashBoardAdapter? = null

    init {
        setContentView(createPopupById(R.layout.dialog_sign))
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignBinding.bind(contentView)
        // Example: signDay 3 marks days 1-3 as received, leaves 4-6 as normal and day 7 as the
        // plain seventh-day cell. With signDay 7 or more, day 7 becomes the received seventh-day
        // cell.
        adapter = SignDashBoardAdapter((1..7).map { day ->
            val signed = day <= signConfig.signDay
            val type = when {
                day == 7 && signed -> SignDashBoardAdapter.TYPE_SEVENTH_DAY_RECEIVED
                day == 7 -> SignDashBoardAdapter.TYPE_SEVENTH_DAY
                signed -> SignDashBoardAdapter.TYPE_NORMAL_RECEIVED
                else -> SignDashBoardAdapter.TYPE_NORMAL
            }
            SignInfo(day, SignManager.getDayValue(day, signConfig), if (signed) 1 else 0, signConfig.signDay, type)
        }.toMutableList())
        // Four columns lay the seven cells out as a row of four and a row of three.
        binding.rvSignDashBoard.layoutManager = GridLayoutManager(activity, 4)
        binding.rvSignDashBoard.adapter = adapter
        binding.ivBtnClose.setOnClickListener { dismiss() }
        binding.flBtnSign.setOnClickListener { sign() }
    }

    private fun sign() {
        // lifecycleScope ties the requests to the activity, so they are cancelled if the activity
        // is destroyed mid-request.
        activity.lifecycleScope.launch {
            val money = SignManager.fetchSignReward()
            val config = SignManager.fetchSignConfig()
            // A null from either fetch counts as failure; the toast leaves this dialog open so the
            // button can be tapped again.
            if (money == null || config == null) {
                ToastUtils2.show(R.string.sign_failed_retry, activity)
            } else {
                // The reward dialog gets the config just fetched, not the one this dialog was
                // built with.
                SignRewardDialog(activity, popupSource, money, config).showPopupWindow()
                dismiss()
            }
        }
    }

    fun show() = showPopupWindow()

    override fun onDismiss() {
        super.onDismiss()
        // Stops the adapter's animations so they do not keep running after the popup closes.
        adapter?.animatorSet?.cancel()
    }
}
