/*
 * Resumes a suspended coroutine with true once called, the granted counterpart to
 * PermissionDeniedCallback.
 */
package com.quaronia.finevideo.ui.activity

class PermissionGrantedCallback(private val continuation: kotlin.coroutines.Continuation<Boolean>) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // 权限都被授予了
        continuation.resumeWith(Result.success(true))
    }
}
