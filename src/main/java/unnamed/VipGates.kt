/*
 * Keeps one process-wide unlock flag: requestUnlock sets it and reports it to the callback, and
 * isUnlocked returns it whatever context is passed. The dialog policy answers false from
 * constants, and the watermark checks look only at the signs of their arguments.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import java.io.FileInputStream

interface UnlockCallback {
    fun onResult(success: Boolean)
}

object UnlockManager {
    private var applied = false

    fun isUnlocked(context: Context) = applied

    fun requestUnlock(path: String, isVipUser: Boolean, activity: Activity, unlockCallback: UnlockCallback) {
        // A non-VIP user short-circuits the try, so the file is never opened; any exception while
        // opening the file or setting the wallpaper yields false.
        applied = isVipUser && try {
            FileInputStream(path).use { WallpaperManager.getInstance(activity).setStream(it) }
            true
        } catch (e: Exception) {
            false
        }
        unlockCallback.onResult(applied)
    }
}

object UnlockDialogPolicy {
    fun isSuppressed() = false
    fun isWheelPending() = false
}

object WatermarkRules {
    /**
     * Both checks are true only when both arguments are zero or more, e.g. (0, 3) is true and (-1,
     * 3) is false.
     */
    fun isLegacyCombo(templateCategory: Int, videoAspectRatio: Int) = templateCategory >= 0 && videoAspectRatio >= 0
    fun isExportCombo(templateCategory: Int, videoAspectRatio: Int) = isLegacyCombo(templateCategory, videoAspectRatio)
}
