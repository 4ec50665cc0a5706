/*
 * Bitmap helpers grouped into several objects. They write a bitmap to a file, scale it, decode
 * from a path with power-of-two downsampling, keep a small pool of reusable bitmaps, and read
 * image sizes without decoding pixels. Only the pool keeps state: a list guarded by its own lock.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileOutputStream

object BitmapSaver {
    @JvmStatic
    fun save(bitmap: Bitmap?, path: String, isPng: Boolean = true): Boolean {
        // A null bitmap saves nothing and returns false.
        bitmap ?: return false
        return try {
            // Creates any missing parent folders first; a path with no parent skips this step.
            File(path).parentFile?.mkdirs()
            FileOutputStream(path).use {
                // Returns compress's own result. The quality of 100 has no effect on PNG, which is
                // lossless.
                bitmap.compress(if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            }
        } catch (e: Exception) {
            // Any failure, such as an unwritable path, is returned as false instead of being
            // thrown.
            false
        }
    }

    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int, recycle: Boolean = false): Bitmap {
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // createScaledBitmap can return the same object when the size already matches. Recycling
        // it then would destroy the result, which is why the identity check is needed.
        if (recycle && scaled != bitmap) bitmap.recycle()
        return scaled
    }
}

object BitmapLoader {
    @JvmStatic
    fun decode(path: String?, width: Int, height: Int): Bitmap? {
        path ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample while the image halved once more still covers both targets. For a
        // 4000x3000 image and a 1000x700 target: sample 2 gives 2000x1500, sample 4 gives
        // 1000x750, and 500x375 would be too small, so decoding uses sample 4. A target of zero or
        // less keeps sample 1.
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    @JvmStatic
    fun decode(path: String?, mutable: Boolean): Bitmap? =
        path?.let { BitmapFactory.decodeFile(it, BitmapFactory.Options().apply { inMutable = mutable }) }
}

object BitmapPool2 {
    private val pool = ArrayList<Bitmap>()

    @JvmStatic
    @Synchronized
    fun getBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // Reuses only a live bitmap whose width, height and config all match exactly.
        val reused = pool.firstOrNull { it.width == width && it.height == height && it.config == config && !it.isRecycled }
        if (reused != null) {
            pool.remove(reused)
            // Clears the reused pixels to transparent so the caller never sees the previous image.
            reused.eraseColor(0)
            return reused
        }
        // Sizes below 1 are raised to 1, because createBitmap rejects a zero width or height.
        return Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), config)
    }

    @JvmStatic
    @Synchronized
    fun recycle(bitmap: Bitmap?) {
        // Keeps at most four live, mutable bitmaps, since eraseColor on reuse needs a mutable
        // bitmap and the cap bounds the pool's memory. Any other bitmap is not added.
        if (bitmap != null && !bitmap.isRecycled && bitmap.isMutable && pool.size < 4) pool.add(bitmap)
    }
}

object BitmapScaler {
    @JvmStatic
    fun getImageSize(path: String?): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only the header is read and no pixels are allocated. If
        // decoding fails, both sizes come back as -1.
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    @JvmStatic
    fun getDrawableSize(resId: Int): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeResource(Utils.getApp().resources, resId, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }
}

/**
 * Other names for these objects. BitmapScaleUtils points at BitmapSaver and DisplayHelper points
 * at DensityUtil.
 */
typealias ImageDecoder = BitmapLoader
typealias BitmapScaleUtils = BitmapSaver
typealias DisplayHelper = DensityUtil
