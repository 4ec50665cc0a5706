/*
 * Glide bitmap transformations: one rounds the corners, the other crops to a circle and draws a
 * border ring around it. The aliases let other code use these classes under other names. Each
 * transformation puts its parameters into the disk cache key and into equals and hashCode, so
 * Glide reuses a cached result only when the same parameters were applied.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * The radius is in pixels. A radius of 0 or less returns the bitmap unchanged.
 */
open class ImageOptions(private val radius: Int = 0) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        if (radius > 0) TransformationUtils.roundedCorners(pool, toTransform, radius) else toTransform

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so a 4 px rounding and an 8 px rounding of the same image
        // are cached apart.
        messageDigest.update("unnamed.ImageOptions$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is ImageOptions && other.radius == radius

    override fun hashCode() = 31 * javaClass.name.hashCode() + radius
}

/**
 * Takes the radius in dp and passes its pixel value from DensityUtil.dp2px up to the rounding.
 */
class WebpFrameLoader(context: Context?, radiusDp: Int) : ImageOptions(DensityUtil.dp2px(radiusDp, context))

class CircleBorderTransformation(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val stroke = DensityUtil.dp2px(borderWidth).toFloat()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke
            color = borderColor
        }
        // With a 100 px wide circle and a 4 px stroke, the ring is centred on radius 48 and spans
        // 46 to 50, so the whole stroke stays inside the bitmap.
        val half = circle.width / 2f
        Canvas(circle).drawCircle(half, circle.height / 2f, half - stroke / 2, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("unnamed.CircleBorderTransformation$borderWidth$borderColor".toByteArray())
    }

    override fun equals(other: Any?) =
        other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode() = 31 * borderWidth.hashCode() + borderColor
}

typealias CornerTransformation = WebpFrameLoader
typealias RoundedCornerTransform = WebpFrameLoader
typealias DefaultBitmapTransformation = CenterCrop
