/*
 * Small app helpers: main-thread posting, a ROM check, template-type tests, font setup,
 * process-wide counters and flags, a resizer that fits content to the visible window, and
 * wallpaper setting, along with callback interfaces and aliases. The objects keep their state in
 * plain fields that last as long as the process.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import java.io.FileInputStream

object MainHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(action: () -> Unit, delayMillis: Long) {
        // The Runnable is not returned, so a posted action cannot be cancelled.
        handler.postDelayed({ action() }, delayMillis)
    }

    @JvmStatic
    fun postDelayed(action: () -> Unit, delayMillis: Int) = postDelayed(action, delayMillis.toLong())
}

typealias HandlerUtils = MainHandler

object RomUtils {
    fun isHuawei() = com.blankj.utilcode.util.RomUtils.isHuawei()
    fun isTargetRom() = isHuawei()
}

object TemplateTypes {
    fun isFaceTemplate(templateType: Int, videoType: Int) = templateType == 1
    fun isFaceTemplateType(templateType: Int, videoType: Int) = templateType == 1
    fun isFaceVideoType(templateType: Int, videoType: Int) = templateType == 1 && (videoType == 2 || videoType == 3)
    /**
     * The first test already covers every templateType of 1, so this is true exactly when
     * templateType is 1; for example (1, 5) gives true and (2, 2) gives false.
     */
    fun isMatching(templateType: Int, videoType: Int) = isFaceTemplateType(templateType, videoType) || isFaceVideoType(templateType, videoType)
}

typealias TemplateTypeUtils = TemplateTypes

object TextFontHelper {
    fun setBoldText(textView: TextView?, bold: Boolean) {
        textView?.setTypeface(Typeface.DEFAULT, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    fun setTypeface(textView: TextView?, bold: Boolean, fontPath: String?) {
        textView ?: return
        // If loading the font throws, as it can for a null or bad path, the default typeface is
        // used with the same bold setting.
        val typeface = try {
            Typeface.createFromFile(fontPath)
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
        textView.setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}

object StartCounter {
    /**
     * Shared for the whole process; it only goes back to zero through reset.
     */
    private var count = 0
    fun count() = count
    fun increment() {
        count++
    }

    fun reset() {
        count = 0
    }
}

class SplashAdRecorder {
    companion object {
        private var lastAdShowTime = 0L
        private var adClosed = false

        fun setLastAdShowTime(time: Long) {
            lastAdShowTime = time
        }

        fun setLastTime(time: Long) = setLastAdShowTime(time)

        fun setAdClosed(closed: Boolean) {
            adClosed = closed
        }
    }
}

typealias SplashAdRecord = SplashAdRecorder.Companion

object PreviewState {
    var previewed = false

    fun reset() {
        previewed = false
    }
}

object RedirectHelper {
    fun buildRedirectUrl(item: VideoItem): String? = item.redirectUrl
}

object AdPicHelper {
    /**
     * The first non-empty entry wins, so [null, "", "a"] gives "a"; a null list or one with no
     * usable entry gives picUrl.
     */
    fun getMatchedPicUrl(picUrlList: List<String?>?, picUrl: String?): String? =
        picUrlList?.firstOrNull { !it.isNullOrEmpty() } ?: picUrl
}

object ConfigKeys {
    fun getConfigKey() = ""
}

object AIEffectPageHelper {
    fun prepare() {}
}

object DialogGuard {
    fun register(activity: Activity) {}
}

object ActivityResultHelper {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: android.content.Intent?) {}
}

object ShortcutHelper {
    fun refreshShortcuts(activity: Activity) {}
}

class MineEntries {
    interface Entries {
        fun openFirst()
        fun openSecond()
        fun openThird()
    }

    private var entries: Entries? = null

    fun get() = entries

    companion object {
        /**
         * The single shared instance of these entries.
         */
        val instance = MineEntries()
    }
}

/**
 * Must be created after setContentView; without a first content child, no listener is added.
 */
class ActivityHelper(activity: Activity) {
    init {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val child = content.getChildAt(0)
        // Captured by the listener, so each helper remembers the last height it applied.
        var lastHeight = 0
        child?.viewTreeObserver?.addOnGlobalLayoutListener {
            val frame = Rect()
            child.getWindowVisibleDisplayFrame(frame)
            // For example, a frame from top 80 to bottom 1200 gives a height of 1120; the view is
            // laid out again only when this changes, so its own re-layout does not repeat it.
            val visible = frame.bottom - frame.top
            if (visible != lastHeight) {
                lastHeight = visible
                child.layoutParams.height = visible
                child.requestLayout()
            }
        }
    }
}

class WebJsBridge(private val activity: Activity, private val webView: WebView)

interface VideoSizeListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}

interface ResultListener {
    fun onResult(granted: Boolean)
}

interface PushProvider {
    fun getType(): Int
    fun initPush(application: Application?)
    fun bindAlias2(context: Context?, alias: String?): Boolean
    fun unbindAlias(context: Context?, alias: String?): Boolean
}

object WallpaperDownloader {
    fun downloadAndApply(path: String?, isVideo: Boolean, context: Context, listener: ResultListener) {
        // A video or null path gives false without reading anything; any exception while setting
        // the stream also gives false. The listener is called once, on the calling thread.
        val applied = !isVideo && path != null && try {
            FileInputStream(path).use { WallpaperManager.getInstance(context).setStream(it) }
            true
        } catch (e: Exception) {
            false
        }
        listener.onResult(applied)
    }
}

typealias CountdownTask = android.os.CountDownTimer
typealias SelectBackgroundDrawable = DialogPlanSelectorDrawable
typealias TabSwitchPayload = TabSwitchInfo
