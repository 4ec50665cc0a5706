/*
 * Tells whether the user allows notifications for this app, checked through the application
 * context.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils

object NotificationStatus {
    fun isEnabled() = NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()
}
