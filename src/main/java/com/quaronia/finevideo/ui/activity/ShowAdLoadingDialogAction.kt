package com.quaronia.finevideo.ui.activity

/**
 * Singleton no-argument callback whose invoke does nothing when called.
 */
object ShowAdLoadingDialogAction : () -> Unit {

    override fun invoke() {
    }
}
