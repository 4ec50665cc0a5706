/*
 * Plain value holders for photo avatars, element bitmaps with their sizes, and ad tip settings.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

data class PhotoAvatarEntity(val filePath: String, val createdTime: Long, val id: Long = 0L)

class ElementBitmapHolder(context: Context, val bitmap: Bitmap, val width: Int, val height: Int, val isExtra: Boolean)

data class NiceAdTipParams(val isShow: Boolean, val localId: String, val tip: String, val timeOut: Long)
