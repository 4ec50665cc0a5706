/*
 * Shows a rules popup that closes on an outside tap, the back key or its acknowledge button, using
 * preset enter and exit animations.
 */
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
        setContentView(createPopupById(R.layout.dialog_new_user_cash_rule))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashRuleBinding.bind(contentView)
        // The button listener is set here rather than in init because binding only exists once the
        // content view has been created.
        binding.ivBtnKnown.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationPreset.ENTER).build()
    }

    /**
     * Because this override is present, closing plays a preset exit transition as well as the
     * enter one.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().withPreset(AnimationPreset.EXIT).build()
    }
}
