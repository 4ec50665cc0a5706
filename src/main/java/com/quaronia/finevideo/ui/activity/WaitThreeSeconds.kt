package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.delay

/**
 * Suspends the calling coroutine for 3000 ms without blocking its thread.
 */
private suspend fun waitThreeSeconds() {
    delay(3000)
}
