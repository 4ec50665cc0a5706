// Stands in for Net (com.drake.net) 3.x: the download progress listener (obfuscated callback name as the callers use it).
package com.drake.net.interfaces

import com.drake.net.component.Progress

abstract class ProgressListener {
    abstract fun Oay(progress: Progress)
}
