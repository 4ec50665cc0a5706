package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashRuleBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationPreset

class NewUserCashRuleDialog(
    context: Context
) : BasePopupWindow(context) {

    private lateinit var binding: DialogNewUserCashRuleBinding

    init {
        g(QYA(R.layout.dialog_new_user_cash_rule))
        K(true)
        VRN(true)
        M(true)
    }

    override fun KVyZz(contentView: View) {
        super.KVyZz(contentView)
        binding = DialogNewUserCashRuleBinding.bind(contentView)
        binding.ivBtnKnown.setOnClickListener {
            ydD()
        }
    }

    override fun Kgh(): Animation {
        return AnimationLoader.create().withPreset(AnimationPreset.ENTER).build()
    }

    override fun q2A(): Animation {
        return AnimationLoader.create().withPreset(AnimationPreset.EXIT).build()
    }
}
