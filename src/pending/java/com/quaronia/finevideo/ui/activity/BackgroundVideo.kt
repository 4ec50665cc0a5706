/*
 * Prepares and plays the VIP screen's background video. One helper copies a bundled asset into a
 * cache subfolder and reports success through a shared boolean reference. The other ties the video
 * view to the lifecycle, loops the view model's local video and reveals it after 500 ms.
 */
package com.quaronia.finevideo.ui.activity

import android.view.View
import com.blankj.utilcode.util.ResourceUtils
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.Strings

private fun copyBackgroundVideoAssets(bool: Ref.BooleanRef) {
    val file = File(FileUtils.getCacheDirPath() + File.separator + Strings.decode("", ""))
    if (!file.exists()) {
        file.mkdir()
    }
    val success = ResourceUtils.copyFileFromAssets(Strings.decode("", ""), file.absolutePath)
    // Callers read the outcome through the reference; false means the asset copy failed.
    bool.element = success
}

private fun VipActivity.setupBackgroundVideo() {
    binding.vvBg.apply {
        // 添加生命周期管理
        lifecycle.addObserver(getPlayerObserver())

        setVideoPath(viewModel.getLocalBackgroundVideoPath())
        start()
        setOnCompletionListener {
            // Restarting on completion is what makes the clip loop.
            start()
        }

        // 添加延迟显示功能
        postDelayed({
            visibility = View.VISIBLE
        }, 500)
    }
}
