/*
 * Glide target for notifications that use a custom view. Once the bitmap has loaded, it is written
 * into the RemoteViews and the same notification id is posted again, which replaces the
 * notification already shown.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Puts a loaded picture into an image of a notification's custom view and shows the notification again. */
class BigImageTarget(
    private val context: Context,
    private val imageViewId: Int,
    private val views: RemoteViews,
    private val notification: Notification,
    private val notifyId: Int
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The RemoteViews must be the one the notification uses; otherwise reposting shows no
        // change.
        views.setImageViewBitmap(imageViewId, resource)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notifyId, notification)
    }

    /**
     * Nothing is undone here; the notification keeps what it was last posted with.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
