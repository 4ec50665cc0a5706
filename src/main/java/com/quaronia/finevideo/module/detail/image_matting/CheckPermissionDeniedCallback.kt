/*
 * Builds a denied-permission listener that resumes the given coroutine continuation with false.
 */
package com.quaronia.finevideo.module.detail.image_matting

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun CheckPermissionDeniedCallback(continuation: Continuation<Boolean>): (List<String>) -> Unit = {
    continuation.resume(value = false)
}
