/*
 * Builds a granted-permission listener that resumes the given continuation with true; a
 * continuation resumes only once.
 */
package com.quaronia.finevideo.module.detail.image_matting

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun CheckPermissionGrantedCallback(continuation: Continuation<Boolean>): () -> Unit = {
    continuation.resume(value = true)
}
