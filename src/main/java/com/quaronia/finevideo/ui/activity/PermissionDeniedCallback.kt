/*
 * Resumes a suspended coroutine with false when called with the denied permissions; the list
 * itself is ignored.
 */
package com.quaronia.finevideo.ui.activity

import kotlin.coroutines.Continuation

class PermissionDeniedCallback(private val continuation: Continuation<Boolean>) :
    (List<String>) -> Unit {
    // 有权限被拒绝了
    override fun invoke(permissions: List<String>) {
        // 有权限被拒绝了
        continuation.resumeWith(Result.success(false))
    }
}
