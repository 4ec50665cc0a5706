/*
 * A stateless function object that does nothing when invoked.
 */
package com.quaronia.finevideo.module.detail.face

private object AdLoadingDialogNoop: () -> Unit {
    override fun invoke() {
    }
}
