/*
 * No-op action for callers that require a zero-argument callback.
 */
package com.quaronia.finevideo.ui.activity

object CashAdLoadingDialogAction : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Nothing to do.
    }
}
