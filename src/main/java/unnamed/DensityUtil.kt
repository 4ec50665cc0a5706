/*
 * Converts dp to pixels and reports screen and system bar sizes. Conversions use the given
 * context's density, or the system resources when the context is null. Screen sizes always come
 * from the system resources. The many functions and aliases with the same meaning all forward to
 * dp2px, dpToPxFloat or screenWidth.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import com.google.android.material.bottomsheet.BottomSheetBehavior

object DensityUtil {
    private fun density(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics.density

    /**
     * Rounds by adding 0.5 before truncating: 10dp at density 2.75 is 27.5 + 0.5, which gives
     * 28px.
     */
    @JvmStatic fun dp2px(dp: Number, context: Context? = null): Int = (dp.toFloat() * density(context) + 0.5f).toInt()
    @JvmStatic fun dip2px(dp: Number, context: Context? = null) = dp2px(dp, context)
    @JvmStatic fun dp(dp: Number, context: Context? = null) = dp2px(dp, context)
    @JvmStatic fun dpToPx(dp: Number, context: Context? = null) = dp2px(dp, context)
    @JvmStatic fun dpToPx(context: Context?, dp: Number) = dp2px(dp, context)
    @JvmStatic fun dpIntToPx(dp: Number, context: Context? = null) = dp2px(dp, context)
    /**
     * Not rounded: 10dp at density 2.75 gives 27.5.
     */
    @JvmStatic fun dpToPxFloat(dp: Number, context: Context? = null) = dp.toFloat() * density(context)

    /**
     * JvmName stops the property getter from clashing on the JVM with the getScreenWidth function.
     */
    @get:JvmName("screenWidthPx")
    val screenWidth get() = Resources.getSystem().displayMetrics.widthPixels
    @JvmStatic fun screenWidth() = screenWidth
    @JvmStatic fun screenHeight() = Resources.getSystem().displayMetrics.heightPixels
    @JvmStatic fun getScreenWidth() = screenWidth
    @JvmStatic fun getScreenHeight() = screenHeight()

    private fun dimen(name: String): Int {
        val res = Resources.getSystem()
        // Looks up the framework's own dimension resource by name; returns 0 when this system does
        // not define it.
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic fun statusBarHeight() = dimen("status_bar_height")
    @JvmStatic fun navigationBarHeight() = dimen("navigation_bar_height")

    /**
     * PEEK_HEIGHT_AUTO lets a bottom sheet pick its own peek height.
     */
    @JvmStatic fun defaultHeight() = BottomSheetBehavior.PEEK_HEIGHT_AUTO
    @JvmStatic fun defaultLayoutId() = 0
    @JvmStatic fun defaultStyle() = 0
}

fun Number.dp(context: Context?) = DensityUtil.dp2px(this, context)
fun Number.dpToPx(context: Context?) = DensityUtil.dpToPxFloat(this, context)
fun Number.pxWidth(context: Context?) = DensityUtil.dp2px(this, context)

typealias DensityUtils = DensityUtil
typealias DimenUtils = DensityUtil
typealias Dimens = DensityUtil
typealias DpConverter = DensityUtil
typealias LayoutIds = DensityUtil
typealias ScreenUtils = DensityUtil
