/*
 * Reports a call as a rapid repeat when under 500 ms have passed since the previous call; the
 * timestamp lives in the companion and is shared by every caller.
 */
package unnamed

/**
 * 描述:防止点击事件重复点击事件
 */
class ClickGuard {
    companion object {
        fun isRapidRepeat(): Boolean {
            val currentTime = System.currentTimeMillis()
            val isFastRepeat = (currentTime - lastClickTime) < clickInterval
            lastClickTime = currentTime
            return isFastRepeat
        }

        // 阈值内认为是连续点击
        private val clickInterval = 500

        // 上次点击时间戳
        private var lastClickTime = 0L
    }
}
