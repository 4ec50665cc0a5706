/*
 * Reads the debuggable flag of the running app's own package and converts dp lengths to pixels
 * from the display density.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo

object AppUtils2 {
    fun isDebuggable(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName // 使用传入的上下文获取包名

            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                val flags = packageInfo.applicationInfo.flags
                return (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28 px.
        return (dpValue * density + 0.5f).toInt() // +0.5f 用于四舍五入
    }
}
