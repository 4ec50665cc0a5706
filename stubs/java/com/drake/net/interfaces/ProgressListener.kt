// Stands in for Net (com.drake.net) 3.x: the download progress listener.
package com.drake.net.interfaces

import com.drake.net.component.Progress

abstract class ProgressListener {
    abstract fun onProgress(progress: Progress)
}
