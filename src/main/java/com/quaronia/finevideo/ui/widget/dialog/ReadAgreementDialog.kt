/*
 * Shows a popup that slides in from the bottom on the login page and asks the user to accept the
 * user agreement and privacy policy. The init block sets the content view and then wires four
 * clickable texts through mBinding. The two link texts open documents through an
 * AgreementNavigator that is looked up at click time. The agree and cancel texts are tracked and
 * then close the popup, and only agree notifies the listener.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogReadAgreementBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AgreementNavigator
import unnamed.AnimationLoader
import unnamed.AnimationRes2
import unnamed.ServiceLocator
import unnamed.VideoEffectTracker

class ReadAgreementDialog(context: Context, val listener: AgreeListener?) :
    BasePopupWindow(context) {
    /**
     * Assigned only in onViewCreated, yet init reads it right after setContentView, so that
     * callback must have run by then or the lateinit access throws.
     */
    lateinit var mBinding: DialogReadAgreementBinding

    init {
        setContentView(createPopupById(R.layout.dialog_read_agreement))
        M(true)
        mBinding.tvServiceProtocol.setOnClickListener {
            // If no AgreementNavigator is registered, the lookup yields null and the tap does
            // nothing.
            ServiceLocator.getService(AgreementNavigator::class.java)?.openUserAgreement(context)
        }
        mBinding.tvPrivacyProtocol.setOnClickListener {
            ServiceLocator.getService(AgreementNavigator::class.java)?.openPrivacyPolicy(context)
        }
        mBinding.tvAgree.setOnClickListener {
            // The listener is notified before tracking and dismissal; with a null listener, the
            // tap is still tracked and the popup still closes.
            listener?.onAgree()
            VideoEffectTracker.trackPopupClick("登录页隐私协议弹窗", "同意")
            dismiss()
        }
        mBinding.tvCancel.setOnClickListener {
            VideoEffectTracker.trackPopupClick("登录页隐私协议弹窗", "取消")
            dismiss()
        }
    }

    // Reports the popup to tracking before the default handling
    override fun onBeforeShow(): Boolean {
        VideoEffectTracker.trackPopup("登录页隐私协议弹窗")
        return super.onBeforeShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        mBinding = DialogReadAgreementBinding.bind(contentView)
    }

    /**
     * Slides the content in from the bottom edge.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.asAnimation().withTranslation(
            AnimationRes2.FROM_BOTTOM
        ).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.asAnimation().withTranslation(
            AnimationRes2.TO_BOTTOM
        ).toShow()
    }


    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface AgreeListener {
        fun onAgree()
    }
}
