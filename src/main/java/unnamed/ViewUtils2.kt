/*
 * Static Android view helpers: they render zoomed photo and template views into fixed-size bitmaps
 * and save them, capture view snapshots, measure and pad for system bars, read and write the
 * clipboard, toggle visibility, slide views with animators, and show in-app rating prompts.
 * Bitmaps are taken from BitmapPool2 and given back to it. A bitmap handed to BitmapPool2.recycle
 * is not used again here, and any bitmap returned to a caller becomes that caller's to release.
 * The two animator fields are shared state: animateViewSlide fills them and releaseAnimators
 * cancels and clears them. The conditional rating prompt leads to navigateAfterLoginCheck or
 * rateAppInStore, and keeps its timing in GuidePrefs.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Matrix.MSCALE_X
import android.graphics.Matrix.MSCALE_Y
import android.graphics.Matrix.MSKEW_X
import android.graphics.Matrix.MSKEW_Y
import android.graphics.Matrix.MTRANS_X
import android.graphics.Matrix.MTRANS_Y
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Region
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.FeedbackActivity
import com.quaronia.finevideo.ui.widget.PhotoImageView
import com.quaronia.finevideo.ui.widget.TemplateImageView
import com.quaronia.finevideo.ui.widget.dialog.AssessmentDialog
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException

import org.litepal.LitePal

import top.zibin.luban.Luban

object ViewUtils2 {

    @JvmField
    var showAnimator: ObjectAnimator? = null
    /**
     * The show-direction counterpart of hideAnimator. It is replaced on each show swipe beyond the
     * touch slop and cleared by releaseAnimators.
     */
    @JvmField
    var hideAnimator: ObjectAnimator? = null
    /**
     * 获取bitmap 长宽发生了变化 记得矩阵也调整
     */
    @Throws(FileNotFoundException::class)
    fun exportPhotoView(imageView: PhotoImageView,desPath:String,outputWidth:Int = 544, outputHeight:Int = 960): String? {
        // Renders the photo as the view shows it into an outputWidth × outputHeight bitmap and
        // saves it to desPath. With no filePath, a bundled default image is decoded instead, and
        // the view's matrix is applied to whichever bitmap was loaded.
        var bitmap: Bitmap? = null
        bitmap = if (TextUtils.isEmpty(imageView.filePath)) {
            BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            ImageDecoder.decode(imageView.filePath, false)
        }
        AppLogger.log(xh4.FF47("", "") + outputWidth + xh4.FF47("", "") + outputHeight)
        // The result bitmap comes from BitmapPool2 and goes back to it after saving, so callers
        // receive only the path.
        val resultBitmap = BitmapPool2.getBitmap(outputWidth,outputHeight, Bitmap.Config.ARGB_8888)
        val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val canvas = Canvas(resultBitmap)
        canvas.drawFilter = pfd
        val downMatrix = Matrix()
        // Ratio from view pixels to output pixels. A view 1088 px wide exported at 544 gives 0.5.
        val scaleDouble = ArithHelper.divide(outputWidth.toDouble(), imageView.width.toDouble(), 2)
        val scale = scaleDouble.toFloat()
        AppLogger.log(xh4.FF47("", "") + scale)
        // values starts as the identity matrix, so the perspective entries keep their identity
        // values. The six affine entries are copied from the view's current matrix and multiplied
        // by the ratio. With ratio 0.5, a view scale of 2 and a translation of 100 become 1 and
        // 50, which keeps the picture in the same relative place on the smaller canvas.
        val values = FloatArray(9)
        downMatrix.getValues(values)
        val tempValues = FloatArray(9)
        imageView.currentMatrix.getValues(tempValues)
        values[Matrix.MSCALE_X] = ArithHelper.multiply(tempValues[Matrix.MSCALE_X], scale)
        values[Matrix.MSCALE_Y] = ArithHelper.multiply(tempValues[Matrix.MSCALE_Y], scale)
        values[Matrix.MTRANS_X] = ArithHelper.multiply(tempValues[Matrix.MTRANS_X], scale)
        values[Matrix.MTRANS_Y] = ArithHelper.multiply(tempValues[Matrix.MTRANS_Y], scale)
        values[Matrix.MSKEW_X] = ArithHelper.multiply(tempValues[Matrix.MSKEW_X], scale)
        values[Matrix.MSKEW_Y] = ArithHelper.multiply(tempValues[Matrix.MSKEW_Y], scale)
        downMatrix.setValues(values)
        if (bitmap != null) {
            // The view's display rect, scaled into output pixels, limits drawing to the area the
            // picture covers in the view.
            val clipRect =
                Rect(
                    ArithHelper.multiply(imageView.displayRect.left.toFloat(), scale).toInt(),
                    ArithHelper.multiply(imageView.displayRect.top.toFloat(), scale).toInt(),
                    ArithHelper.multiply(imageView.displayRect.right.toFloat(), scale).toInt(),
                    ArithHelper.multiply(imageView.displayRect.bottom.toFloat(), scale).toInt()
                )
            // From O onward only the intersecting clip is applied. Older releases first reset the
            // clip to the full output with REPLACE and then intersect it with clipRect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(clipRect)
                canvas.drawColor(Color.TRANSPARENT)
            } else {
                canvas.clipRect(Rect(0, 0, outputWidth, outputHeight), Region.Op.REPLACE)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.clipRect(clipRect)
            }
            canvas.drawBitmap(bitmap, downMatrix, Paint(Paint.ANTI_ALIAS_FLAG))
            // The decoded source goes back to BitmapPool2 once drawn and is not touched again.
            if (!bitmap.isRecycled){
                BitmapPool2.recycle(bitmap)
            }
            // A file is written only when a source bitmap was decoded.
            BitmapSaver.save(resultBitmap, desPath)
        }
        if (!resultBitmap.isRecycled) {
            BitmapPool2.recycle(resultBitmap)
        }
        // desPath is returned whether or not a file was written.
        return desPath
    }

    /**
     * Same projection as exportPhotoView, but at a fixed 544 × 960, with no clipping and no file
     * output. The drawn bitmap is returned, and the caller owns it, including giving it back to
     * BitmapPool2.
     */
    fun renderPhotoBitmap(imageView: PhotoImageView, desPath:String):Bitmap? {
        val photoWidth = 544
        val photoHeight = 960
        var bitmap: Bitmap? = null
        bitmap = if (TextUtils.isEmpty(imageView.filePath)) {
            BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file. In that
            // case the blank pooled bitmap is returned.
            BitmapFactory.decodeFile(imageView.filePath)
        }
        val resultBitmap = BitmapPool2.getBitmap(photoWidth,photoHeight,Bitmap.Config.ARGB_8888)
        val pfd = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        val canvas = Canvas(resultBitmap)
        canvas.drawFilter = pfd
        val downMatrix = Matrix()
        //首先获取预览的比例
        val scaleDouble = ArithHelper.divide(photoWidth.toDouble(), imageView.width.toDouble(), 2)
        val scale = scaleDouble.toFloat()
        val values = FloatArray(9)
        downMatrix.getValues(values)
        val tempValues = FloatArray(9)
        imageView.currentMatrix.getValues(tempValues)
        // Multiplying each affine entry by the preview ratio is the same as post-scaling the view
        // matrix. For example, 0.5 turns a translation of 80 into 40.
        values[MSCALE_X] = ArithHelper.multiply(tempValues[MSCALE_X], scale)
        values[MSCALE_Y] = ArithHelper.multiply(tempValues[MSCALE_Y], scale)
        values[MTRANS_X] = ArithHelper.multiply(tempValues[MTRANS_X], scale)
        values[MTRANS_Y] = ArithHelper.multiply(tempValues[MTRANS_Y], scale)
        values[MSKEW_X] = ArithHelper.multiply(tempValues[MSKEW_X], scale)
        values[MSKEW_Y] = ArithHelper.multiply(tempValues[MSKEW_Y], scale)
        downMatrix.setValues(values)
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, downMatrix, Paint(Paint.ANTI_ALIAS_FLAG))
            if (!bitmap.isRecycled) {
                BitmapPool2.recycle(bitmap)
            }
        }
        return resultBitmap
    }

    /**
     * Draws the template image at the template's own size, using the view's base matrix followed
     * by its transform matrix. It saves the result to desPath and then gives both bitmaps back to
     * BitmapPool2.
     */
    @Throws(FileNotFoundException::class)
    fun exportTemplateView(imageView: TemplateImageView,desPath:String): String? {
        var resultBitmap:Bitmap? = null
        var bitmap: Bitmap? = null
        bitmap = if (TextUtils.isEmpty(imageView.filePath)) {
            BitmapFactory.decodeResource(AppContext.getInstance().resources, R.mipmap.bg_default_image_material)
        } else {
            ImageDecoder.decode(imageView.filePath, false)
        }

        if (bitmap != null) {
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            val width = imageView.templateWidth
            val height = imageView.templateHeight
            // toInt drops any fraction, so a template width of 719.8 becomes 719.
            resultBitmap = BitmapPool2.getBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap!!)
            // postConcat applies transformMatrix after baseMatrix. The base mapping places the
            // image first and the transform then moves it; swapping the order would apply the
            // transform in image space instead.
            val matrix = Matrix(imageView.baseMatrix)
            matrix.postConcat(imageView.transformMatrix)
            canvas.drawBitmap(bitmap, matrix, paint)
            BitmapSaver.save(resultBitmap, desPath)

            BitmapPool2.recycle(bitmap)
            BitmapPool2.recycle(resultBitmap)
        }
        // desPath is returned even when no bitmap was decoded and nothing was saved.
        return desPath
    }

    /**
     * 截图缩放后压缩保存，在主线程回调压缩后的文件路径
     */
    fun compressViewSnapshot(
        view: View,
        outputWidth: Int,
        outputHeight: Int,
        context: Context,
        onNext: Consumer<String>
    ): Disposable {
        // The snapshot and scaling run synchronously on the calling thread and read view.width and
        // view.height directly, so the view must already be laid out.
        val bitmap = BitmapPool2.getBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val scaledBitmap = BitmapScaleUtils.scale(bitmap, outputWidth, outputHeight, false)
        // The file name is built from the current time in milliseconds plus a fixed suffix, inside
        // the temp directory.
        val filePath = FileUtils.tempDir() + File.separator + System.currentTimeMillis() + xh4.FF47("", "")
        // observeOn(Schedulers.io()) moves the map step onto an I/O thread: it writes the file,
        // gives both bitmaps back to the pool and runs Luban. The result then returns to the main
        // thread for onNext.
        val disposable = Observable.just(filePath).observeOn(Schedulers.io())
            .map {
                FileUtils.saveBitmap(scaledBitmap, filePath)
                BitmapPool2.recycle(scaledBitmap)
                BitmapPool2.recycle(bitmap)
                // Luban leaves files below the ignoreBy threshold (in KB) as they are. get()
                // returns the outputs for the single loaded path, and the first one is taken.
                Luban.with(context).setTargetDir(FileUtils.tempDir()).ignoreBy(1000).setFocusAlpha(true)
                    .load(filePath).get()[0].absolutePath
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ compressedPath ->
                // 压缩生成了新文件时删除未压缩的原文件
                if (filePath != compressedPath && File(filePath).exists()) {
                    File(filePath).delete()
                }
                onNext.accept(compressedPath)
            }, { it.printStackTrace() })
        // Errors in saving or compressing are only printed, and onNext is not called. Disposing
        // the returned Disposable stops onNext from being delivered.
        return disposable
    }

    /**
     * 截图
     */
    fun captureThumbnail(view: View): Bitmap? {
        // Returns a new bitmap at 30% of the view's measured size, or null if the view has not
        // been measured yet. For example, a 1080 × 1920 view gives 324 × 576.
        val width = view.measuredWidth
        val height = view.measuredHeight
        if (width > 0 && height > 0) {
            // RGB_565 has no alpha channel, so any transparency in the view is lost in the
            // thumbnail.
            val bitmap =
                BitmapPool2.getBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            val scale = 0.30F
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            // createBitmap with the scaling matrix and filtering makes a separate bitmap, so the
            // full-size pooled bitmap can go back to BitmapPool2 right away.
            val zoomBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (!bitmap.isRecycled) {
                BitmapPool2.recycle(bitmap)
            }
            return zoomBitmap
        }
        return null
    }

    /**
     * 截图
     */
    fun captureView(view: View): Bitmap? {
        // Returns the full-size pooled ARGB_8888 snapshot, which the caller then owns. Returns
        // null when measuredWidth or measuredHeight is 0.
        val width = view.measuredWidth
        val height = view.measuredHeight
        if (width > 0 && height > 0) {
            val bitmap =
                BitmapPool2.getBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }
        return null
    }

    /**
     * 截图
     */
    fun captureClippedView(view: View, clipRect: Rect): Bitmap? {
        // Like captureView, but the view is drawn only inside clipRect, which is given in the
        // view's own coordinates.
        val width = view.measuredWidth
        val height = view.measuredHeight
        if (width > 0 && height > 0) {
            val bitmap =
                BitmapPool2.getBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Sets the clip with the same version split as exportPhotoView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipRect(clipRect)
                canvas.drawColor(Color.TRANSPARENT)
            } else {
                canvas.clipRect(Rect(0, 0, width, height), Region.Op.REPLACE)
                canvas.drawColor(Color.TRANSPARENT)
                canvas.clipRect(clipRect)
            }
            view.draw(canvas)
            return bitmap
        }
        return null
    }

    /**
     * 截图保存
     */
    fun  saveViewToFile(
        view: View, outputPath: String, outputWidth: Int = 0,
        outputHeight: Int = 0, isPng: Boolean = true
    ): Boolean {
        // Draws the view at its measured size and saves it to outputPath. When both output
        // dimensions are positive, the image is scaled first; passing 0 for either one keeps the
        // measured size.
        val width = view.measuredWidth
        val height = view.measuredHeight
        if (width <= 0 || height <= 0) {
            return false
        }
        val bitmap = BitmapPool2.getBitmap(width,height,Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val pfd = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val paint = Paint()
        paint.isFilterBitmap = true
        canvas.drawFilter = pfd
        view.draw(canvas)
        // The return value only reports that a save was attempted. It is true once the view is
        // measured and outputPath is non-empty, whatever BitmapSaver.scale or BitmapSaver.save
        // did.
        if (bitmap != null && !TextUtils.isEmpty(outputPath)) {
            if (outputWidth > 0 && outputHeight > 0) {
                val scaleToTarget = BitmapSaver.scale(bitmap, outputWidth, outputHeight)
                if (null != scaleToTarget) {
                    BitmapSaver.save(scaleToTarget, outputPath, isPng)
                }
                // The full-size bitmap goes back to the pool once the scaled copy has been
                // handled.
                if (!bitmap.isRecycled) {
                    BitmapPool2.recycle(bitmap)
                }
            } else {
                BitmapSaver.save(bitmap, outputPath, isPng)
            }
            return true
        }
        return false
    }

    /**
     * 计算两组矩阵值之间的差值，缩放和斜切按比例换算，平移按移动比例换算
     */
    fun computeMatrixDelta(
        initValue: FloatArray,
        moveValue: FloatArray,
        scaleValue: Float,
        moveRatio: Float
    ): FloatArray {
        // Overwrites moveValue in place and returns it. The scale, skew and translation entries
        // become the signed change from initValue, and the perspective entries are left as they
        // were. Scale and skew changes are multiplied by scaleValue / initValue[MSCALE_X], and
        // translations by moveRatio.
        var disValue: Float
        // Taking the absolute difference and flipping its sign when initValue is larger equals
        // moveValue − initValue. Init 2 and move 3 give +1; init 3 and move 2 give −1.
        disValue = Math.abs(initValue[MSCALE_X] - moveValue[MSCALE_X])
        if (initValue[MSCALE_X] > moveValue[MSCALE_X]) {
            disValue = -disValue
        }
        var disValue2 = Math.abs(initValue[MSCALE_Y] - moveValue[MSCALE_Y])
        if (initValue[MSCALE_Y] > moveValue[MSCALE_Y]) {
            disValue2 = -disValue2
        }
        AppLogger.log(xh4.FF47("", "") + disValue + xh4.FF47("", "") + disValue2)
        // Example: scaleValue 4 with an initial X scale of 2 gives a ratio of 2, so a scale change
        // of +1 is stored as +2.
        val scale = ArithHelper.divide(scaleValue.toDouble(), initValue[MSCALE_X].toDouble()).toFloat()
        // Both scale deltas are read before either entry is overwritten. The translation and skew
        // entries still hold their original moveValue values when they are read, so the in-place
        // writes never feed into later differences.
        moveValue[MSCALE_X] = ArithHelper.multiply(disValue, scale)
        moveValue[MSCALE_Y] = ArithHelper.multiply(disValue2, scale)
        disValue =
            Math.abs(initValue[MTRANS_X] - moveValue[MTRANS_X])
        disValue2 =
            Math.abs(initValue[MTRANS_Y] - moveValue[MTRANS_Y])
        if (initValue[MTRANS_X] > moveValue[MTRANS_X]) {
            disValue = -disValue
        }
        if (initValue[MTRANS_Y] > moveValue[MTRANS_Y]) {
            disValue2 = -disValue2
        }
        // Example: a translation change of 30 px with moveRatio 0.5 is stored as 15.
        moveValue[MTRANS_X] = ArithHelper.multiply(disValue, moveRatio)
        moveValue[MTRANS_Y] = ArithHelper.multiply(disValue2, moveRatio)
        disValue = Math.abs(initValue[MSKEW_X] - moveValue[MSKEW_X])
        disValue2 =
            Math.abs(initValue[MSKEW_Y] - moveValue[MSKEW_Y])
        if (initValue[MSKEW_X] > moveValue[MSKEW_X]) {
            disValue = -disValue
        }
        if (initValue[MSKEW_Y] > moveValue[MSKEW_Y]) {
            disValue2 = -disValue2
        }
        // Skew deltas use the same ratio as the scale deltas.
        moveValue[MSKEW_X] = ArithHelper.multiply(disValue, scale)
        moveValue[MSKEW_Y] = ArithHelper.multiply(disValue2, scale)
        return moveValue
    }

    /**
     * 检测当前activity是否在栈顶
     */
    fun isActivityOnTop(activityClass: Class<*>, context: Context): Boolean {
        // Compares the class name of the top activity in the most recent task with
        // activityClass.name. A missing top activity returns false.
        return try {
            val am = context.getSystemService(xh4.FF47("", "")) as ActivityManager
            // An empty task list makes rti[0] throw, and the catch turns that into false, as it
            // does for any other failure.
            val rti = am.getRunningTasks(1)
            val topActivityName: String
            topActivityName =
                rti[0].topActivity?.className ?: return false
            topActivityName == activityClass.name
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            false
        }
    }

    /**
     * Opens a store page for this package using a URI built from the package name. Any exception
     * while starting it shows a short toast instead, and the click is tracked afterwards in either
     * case.
     */
    @SensorsDataInstrumented
    fun openAppStorePage(activity: AppCompatActivity, view: View?) {
        try {
            val uri: Uri = Uri.parse(xh4.FF47("", "") + AppContext.getInstance().packageName + xh4.FF47("", ""))
            val it = Intent(xh4.FF47("", ""), uri)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(it)
        } catch (e: Exception) {
            ToastUtils.showShort(xh4.FF47("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 检查本应用是否有正在运行的任务
    fun isAppInForeground(mContext: Context): Boolean {
        // Returns true if any running task has this package as its base or top activity, so a task
        // in the background also counts. Returns false when no task matches.
        val am =
            mContext.getSystemService(xh4.FF47("", "")) as ActivityManager
        val infoList = am.getRunningTasks(Int.MAX_VALUE)
        for (info in infoList) {
            if (info.baseActivity?.packageName == mContext.packageName || info.topActivity?.packageName == mContext.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * Measures with UNSPECIFIED specs, which gives the view's natural content size. The result is
     * [height, width], height first, the reverse of calculatePreviewSize.
     */
    fun measureView(v: View): Array<Int?> {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(widthMeasureSpec, heightMeasureSpec)
        val height = v.measuredHeight
        val width = v.measuredWidth
        return arrayOf(height, width)
    }

    /**
     * 按输出比例计算预览区域的宽高，返回 [宽, 高]
     */
    fun calculatePreviewSize(maxHeight: Int, mOutputWidth: Int, mOutputHeight: Int, space: Float): Array<Int> {
        // Returns [width, height] that fits the output aspect ratio into the available area, using
        // integer division throughout. Landscape output starts from the full screen width: 1920 ×
        // 1080 on a 1080 px screen with maxHeight 800 gives 1080 × 607. Portrait and square output
        // start from maxHeight and a width reduced by space: 1080 × 1920 with maxHeight 1600 gives
        // 900 × 1600 when 900 fits that width.
        var previewWidth = DisplayHelper.screenWidth() - DisplayHelper.dp2px(space)
        var previewHeight = maxHeight
        if (mOutputWidth > mOutputHeight) {
            previewWidth = DisplayHelper.screenWidth()
            val scaledHeight = mOutputHeight * previewWidth / mOutputWidth
            // When the full-width height would exceed maxHeight, the height stays at maxHeight and
            // the width shrinks to keep the ratio.
            if (scaledHeight > maxHeight) {
                previewWidth = mOutputWidth * maxHeight / mOutputHeight
            } else {
                previewHeight = scaledHeight
            }
        } else {
            val scaledWidth = mOutputWidth * maxHeight / mOutputHeight
            // When the full-height width would exceed the reduced screen width, the width stays
            // and the height shrinks instead.
            if (scaledWidth > previewWidth) {
                previewHeight = mOutputHeight * previewWidth / mOutputWidth
            } else {
                previewWidth = scaledWidth
            }
        }
        return arrayOf(previewWidth, previewHeight)
    }


    /**
     * Computes the navigation bar height as the height a reflective call writes into
     * DisplayMetrics minus defaultDisplay.height. Any reflection failure leaves the result at 0.
     */
    fun getNavBarHeightFromDisplay(context: Context): Int {
        val windowManager: WindowManager =
            context.getSystemService(xh4.FF47("", "")) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        var navBarHeight = 0
        // 通过反射获取屏幕真实高度，再减去应用可显示高度(phoneHeight)
        try {
            val c = Class.forName(xh4.FF47("", ""))
            val method = c.getMethod(xh4.FF47("", ""), DisplayMetrics::class.java)
            method.invoke(display, dm)
            val screenHeight = dm.heightPixels
            val phoneHeight =
                windowManager.defaultDisplay.height
            navBarHeight = screenHeight - phoneHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return navBarHeight
    }

    /**
     * 获取状态栏高度（px）
     * @param context
     * @return
     */
    fun getStatusBarHeightPx(context: Context): Int {
        // Looks up a dimension resource by name and reads it with getDimensionPixelOffset, which
        // truncates (24.75 px becomes 24). getStatusBarHeight uses getDimensionPixelSize, which
        // rounds. Returns 0 when the identifier is not found.
        var result = 0
        val resourceId =
            context.resources.getIdentifier(xh4.FF47("", ""), xh4.FF47("", ""), xh4.FF47("", ""))
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    /**
     * 获取底部虚拟键所占的高度  其实就是导航栏的高度
     */
    fun getNavigationBarHeight(): Int {
        // Returns 0 unless hasNavigationBar reports a size difference. Otherwise it reads a
        // dimension from the system Resources, or returns 0 if the identifier lookup finds
        // nothing.
        if (hasNavigationBar()) {
            val res = Resources.getSystem()
            //从内部资源去读我们的id  得到的是px
            val softId = res.getIdentifier(xh4.FF47("", ""), xh4.FF47("", ""), xh4.FF47("", ""))
            var softBar = 0
            if (softId != 0) {
                softBar = res.getDimensionPixelSize(softId)
            }
            return softBar
        }
        return 0
    }

    /**
     * 判断是否有底部虚拟键
     * 对比屏幕的真实尺寸(getRealSize)和可用尺寸(getSize)，不相等就认为存在底部虚拟键
     */
    fun hasNavigationBar(): Boolean {
        // Uses the application context from AppContext, so callers need not pass a context.
        val windowManager = AppContext.getInstance().getSystemService(xh4.FF47("", "")) as WindowManager
        val display = windowManager.defaultDisplay
        val realSize = Point()
        val screenSize = Point()
        display.getSize(screenSize)
        display.getRealSize(realSize)
        return realSize.y != screenSize.y || realSize.x != screenSize.x
    }

    /**
     * Returns 0 for a null context. Otherwise it reads a dimension found by name with
     * getDimensionPixelSize, or returns 0 if none is found. addWindowInsetsListener compares
     * bottom insets against this value.
     */
    fun getStatusBarHeight(activity: Context?): Int {
        if (activity == null) {
            return 0
        }
        var result = 0
        val res = activity.resources
        val resId = res.getIdentifier(xh4.FF47("", ""), xh4.FF47("", ""), xh4.FF47("", ""))
        if (resId > 0) {
            result = res.getDimensionPixelSize(resId)
        }
        return result
    }

    /**
     * Does nothing if either argument is null. Posting runs the padding later on the view's
     * message queue rather than immediately.
     */
    fun addStatusBarPaddingPosted(activity: Activity?, target: View?) {
        if (activity == null) {
            return
        }
        if (target == null) {
            return
        }
        target.post { addStatusBarPadding(target, activity) }
    }

    /**
     * 添加StatusBar高度的 padding
     */
    @JvmStatic
    fun addStatusBarPadding(target: View, context: Activity) {
        // Adds to the existing top padding, so each call grows it again by the status bar height.
        target.setPadding(
            target.paddingLeft,
            target.paddingTop + getStatusBarHeightPx(context),
            target.paddingRight,
            target.paddingBottom
        )
    }

    /**
     * 为 View 设置顶部的 padding
     */
    fun applyStatusBarPadding(
        activity: Activity?,
        statusBarPaddingTarget: View?,
        isPaddingFromExistingPadding: Boolean
    ) {
        // A fixed layout height is grown by the status bar height at once, so the added padding
        // does not eat into the content: 150 px with a 63 px status bar becomes 213 px. With
        // isPaddingFromExistingPadding, the status bar height is added to the current top padding;
        // otherwise it replaces that padding.
        if (activity == null) {
            return
        }
        if (statusBarPaddingTarget == null) {
            return
        }
        // The layout params are read without a null check, so the view must already have them.
        val layoutParams = statusBarPaddingTarget.layoutParams
        val height: Int = layoutParams.height
        // 如果已经显示声明了 View 的高度
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = height + getStatusBarHeightPx(activity)
            if (isPaddingFromExistingPadding) {
                statusBarPaddingTarget.setPadding(
                    statusBarPaddingTarget.paddingLeft,
                    statusBarPaddingTarget.paddingTop + getStatusBarHeightPx(activity),
                    statusBarPaddingTarget.paddingRight,
                    statusBarPaddingTarget.paddingBottom
                )
            } else {
                statusBarPaddingTarget.setPadding(
                    statusBarPaddingTarget.paddingLeft,
                    getStatusBarHeightPx(activity),
                    statusBarPaddingTarget.paddingRight,
                    statusBarPaddingTarget.paddingBottom
                )
            }
        } else {
            // 如果 View 的高度是 WRAP_CONTENT 或者 MATCH_PARENT，则 post 到布局完成后再按实际高度设置
            statusBarPaddingTarget.post {
                applyStatusBarOffset(
                    layoutParams,
                    statusBarPaddingTarget,
                    activity,
                    isPaddingFromExistingPadding
                )
            }
        }
    }

    /**
     * 添加一个矫正
     * @param layoutParams
     * @param targetView
     * @param context
     * @param isPaddingFromExistingPadding
     */
    private fun applyStatusBarOffset(
        layoutParams: ViewGroup.LayoutParams,
        targetView: View,
        context: Activity,
        isPaddingFromExistingPadding: Boolean
    ) {
        // Replaces the WRAP_CONTENT or MATCH_PARENT height with a fixed one: the laid-out height
        // plus the status bar height. Because the height is then fixed, a later
        // applyStatusBarPadding call takes the fixed branch and grows it again.
        layoutParams.height = targetView.height + getStatusBarHeightPx(context)
        if (isPaddingFromExistingPadding) {
            targetView.setPadding(
                targetView.paddingLeft,
                targetView.paddingTop + getStatusBarHeightPx(context),
                targetView.paddingRight,
                targetView.paddingBottom
            )
        } else {
            targetView.setPadding(
                targetView.paddingLeft,
                getStatusBarHeightPx(context),
                targetView.paddingRight,
                targetView.paddingBottom
            )
        }
    }

    /**
     * Implemented by callers of addWindowInsetsListener, which invokes it from the decor view's
     * inset dispatch.
     */
    interface OnInsetsChangeListener {
        /**
         * 底部 inset 变化且不大于状态栏高度时回调
         * @param isKeyBoardVisibility 底部 inset 是否等于状态栏高度
         * @param inset 底部 inset
         */
        fun onInsetsChanged(isKeyBoardVisibility: Boolean, inset: Int)
    }

    /**
     * Replaces any existing OnApplyWindowInsetsListener on the decor view. Only bottom insets no
     * larger than the status bar height are reported, and isKeyBoardVisibility is true exactly
     * when the inset equals that height. With a 63 px status bar, 0 reports false, 63 reports
     * true, and 800 reports nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    fun addWindowInsetsListener(activity: Activity?, listener: OnInsetsChangeListener?) {
        if (activity == null) {
            return
        }
        val statusBarHeight = getStatusBarHeight(activity)
        val decorView = activity.window.decorView
        decorView.setOnApplyWindowInsetsListener { v, insets ->
            val newPadding = insets.systemWindowInsetBottom

            val isKeyBoardVisibility = (newPadding == statusBarHeight)
            //回调
            if (listener != null
                && newPadding <= statusBarHeight
            ) {
                listener.onInsetsChanged(isKeyBoardVisibility, newPadding)
            }
            // The insets are returned exactly as received.
            insets
        }
    }

    /**
     * Returns the first clip item's text only when the primary clip's description matches the
     * checked MIME type. Returns null otherwise, including when there is no clip or the item has
     * no text.
     */
    fun getClipboardText(context: Context): String? {
        val clipboardManager = context.getSystemService(xh4.FF47("", "")) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val clipDescription = clipboardManager.primaryClipDescription
            val isPlainText = clipDescription?.hasMimeType(xh4.FF47("", ""))
            if (isPlainText != null) {
                val clipData = clipboardManager.primaryClip
                if (isPlainText && clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).text != null) {
                    return clipData.getItemAt(0).text.toString()
                }
            }
        }
        return null
    }

    /**
     * Acts only when a clip exists, replacing it with a plain-text clip whose label is null. An
     * empty clipboard is left as it is.
     */
    fun clearClipboard(context: Context) {
        val clipboardManager = context.getSystemService(xh4.FF47("", "")) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val clipData = ClipData.newPlainText(null, "")
            clipboardManager.setPrimaryClip(clipData)
        }
    }

    /**
     * Replaces whatever clip is present with a single plain-text item.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboardManager = context.getSystemService(xh4.FF47("", "")) as ClipboardManager
        val clipData = ClipData.newPlainText(xh4.FF47("", ""), text)
        clipboardManager.setPrimaryClip(clipData)
    }

    /**
     * Intrinsic bounds size the drawable to its own dimensions. The other three slots are set to
     * null, so any left, top or bottom drawable already on the TextView is removed.
     */
    fun setRightDrawable(context: Context, @DrawableRes res: Int ,textView: TextView) {
        val drawable = context.resources.getDrawable(res)
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,null)
    }

    /**
     * Mirror of setRightDrawable: the top, right and bottom drawables are cleared.
     */
    fun setLeftDrawable(context: Context, @DrawableRes res: Int ,textView: TextView) {
        val drawable = context.resources.getDrawable(res)
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,null)
    }


    /**
     * 调整appbar layout的位置
     */
    fun preScrollAppBar(coordinatorLayout: CoordinatorLayout,
                        appBarLayout: AppBarLayout,
                        target: View,
                        dx: Int,
                        dy: Int){
        // Passes a dx/dy pre-scroll straight to the AppBarLayout's behavior as a touch scroll,
        // moving the bar as a nested scroll would. The consumed array is discarded, and nothing
        // happens without a behavior. The cast requires the app bar's params to be
        // CoordinatorLayout.LayoutParams.
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior?.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, intArrayOf(0,0),ViewCompat.TYPE_TOUCH)
    }

    /**
     * visible takes priority. Otherwise isKeepSpace chooses INVISIBLE, which keeps the layout
     * space, over GONE.
     */
    fun setViewVisibility(view: View, visible: Boolean,isKeepSpace:Boolean = false) {
        view.visibility = when {
            visible -> View.VISIBLE
            isKeepSpace -> View.INVISIBLE
            else -> View.GONE
        }
    }

    /**
     * Only a VISIBLE view changes, and it becomes INVISIBLE rather than GONE, so it keeps its
     * space. Null and GONE views are left alone.
     */
    fun hideViewIfVisible(view: View?) {
        if (view != null && view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
    }
    /**
     * Both GONE and INVISIBLE become VISIBLE, and null is ignored.
     */
    fun showViewIfHidden(view: View?) {
        if (view != null && (view.visibility == View.GONE || view.visibility == View.INVISIBLE)) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the user home when UserVipManager.canUseFeature allows it, otherwise to the login
     * screen, and tracks the click after navigating. Serves as the left button of the conditional
     * assessment dialog.
     */
    @SensorsDataInstrumented
    fun navigateAfterLoginCheck(activity: Activity, view:View ) {
        if (UserVipManager.canUseFeature()){
            Navigator.openHome(activity)
        } else {
            LoginActivity.start(activity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Starts an intent at a store URI built from this package name. The GuidePrefs flag is written
     * only if startActivity returns. An ActivityNotFoundException shows a toast and leaves the
     * flag unset, while other exceptions are not caught here.
     */
    @SensorsDataInstrumented
    fun rateAppInStore(activity: Activity, view:View?) {
        val uri = Uri.parse(xh4.FF47("", "") + AppContext.getInstance().packageName)
        val intent = Intent(xh4.FF47("", ""), uri)
        try {
            activity.startActivity(intent)
            GuidePrefs.putBoolean(xh4.FF47("", ""), true)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(xh4.FF47("", ""))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Starts FeedbackActivity and tracks the click. Serves as the left button of
     * showAssessmentDialog.
     */
    @SensorsDataInstrumented
    fun openFeedbackScreen(activity: AppCompatActivity, view:View?) {
        activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 复制文件到公共目录并通知系统扫描
     */
    fun saveFileToPublicDir(activity: Activity, filePath:String):String{
        // Copies filePath into the album directory under a millisecond timestamp name, leaving the
        // source in place. It then broadcasts an intent whose data is a URI built from the copy's
        // path, and returns that path.
        val fileName = FileUtils.getAlbumDir() + File.separator + System.currentTimeMillis() + xh4.FF47("", "")
        FileUtils.copyFile(File(filePath), fileName)
        // 通知手机插入该文件
        val uri = Uri.parse(xh4.FF47("", "") + fileName)
        val intent = Intent(xh4.FF47("", ""))
        intent.data = uri
        activity.sendBroadcast(intent)
        return fileName
    }

    /**
     * 通知系统扫描指定文件
     */
    fun notifyMediaScanner(filePath: String) {
        // Sends the same kind of broadcast as saveFileToPublicDir, through the application
        // context, for a path the caller supplies, without copying anything.
        val uri = Uri.parse(xh4.FF47("", "") + filePath)
        val intent = Intent(xh4.FF47("", ""))
        intent.data = uri
        AppContext.getInstance().sendBroadcast(intent)
    }

    /**
     * Slides targetView out or back in based on the scroll distance dy, and does nothing within
     * the touch slop. With a 24 px slop, dy 30 hides, dy −30 shows and dy 10 is ignored. While
     * either shared animator is running, new calls are dropped, so the two directions never
     * overlap.
     */
    fun animateViewSlide(dy:Float,translationValue:Int,targetView:View){
        val touchSlop = ViewConfiguration.get(AppContext.getInstance()).scaledTouchSlop
        val translationY = targetView.translationY
        if ((hideAnimator?.isRunning) == true || (showAnimator?.isRunning) == true) {
            return
        }
        if (dy > touchSlop) {
            hideAnimator = ObjectAnimator.ofFloat(targetView, xh4.FF47("", ""), 0f, translationValue.toFloat())
            // HideOnEndListener sets the view to GONE when the slide ends, so it stops taking
            // layout space.
            hideAnimator?.addListener(HideOnEndListener(targetView))
            hideAnimator?.duration = 200
            // The hide starts only from the shown position (translation at or below 0). The new
            // animator still replaces the field even when it does not start.
            if (translationY <= 0) {
                hideAnimator?.start()
            }

        } else if (dy < -touchSlop) {
            showAnimator =
                ObjectAnimator.ofFloat(targetView, xh4.FF47("", ""), translationValue.toFloat(), 0f)
            showAnimator?.duration = 200
            // The show starts only from the hidden position (translation at or beyond
            // translationValue). The view is made VISIBLE first because the hide left it GONE.
            if (translationY >= translationValue.toFloat()) {
                targetView.visibility = View.VISIBLE
                showAnimator?.start()
            }
        }
    }

    /**
     * 取消并释放滑动动画
     */
    fun releaseAnimators() {
        // cancel comes before removeAllListeners, so a running hide still reaches
        // HideOnEndListener (a cancelled animator also ends) and leaves the view GONE. Clearing
        // both fields lets animateViewSlide start fresh.
        val hide = hideAnimator
        if (hide != null) {
            hide.cancel()
            hide.removeAllListeners()
        }
        val show = showAnimator
        if (show != null) {
            show.cancel()
            show.removeAllListeners()
        }
        hideAnimator = null
        showAnimator = null
    }

    /**
     * Needs at least one attached child. Outside the visible range it uses smoothScrollToPosition.
     * Inside the range it scrolls vertically by the child's top, so that item lands at the top
     * edge: with items 10 to 15 visible and position 12, child index 2 at top 300 scrolls by 300
     * px.
     */
    fun scrollRecyclerToPosition(position: Int,recyclerView:RecyclerView) {
        val firstVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisibleItem =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        if (position < firstVisibleItem) {
            // 如果选中项在第一个项之前,直接平滑滚动到选中项
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastVisibleItem) {
            // 如果选中项在当前可见项之间,需要根据选中项位置计算滚动位置
            val targetIndex = position - firstVisibleItem
            if (targetIndex >= 0 && targetIndex < recyclerView.childCount) {
                val top = recyclerView.getChildAt(targetIndex).top
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果选中项在最后一个项之后,直接平滑滚动到选中项
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * 作品数量达到4个后才弹出评价弹窗，之后至少间隔10天再弹
     */
    fun showAssessmentDialogIfNeeded(activity: Activity) {
        // Counts rows of both UploadVideo and LocalCreation together. Days since the stored time
        // are counted with integer division, so 9 days and 23 hours gives 9 and keeps waiting. A
        // stored value of 0 means the dialog has never been shown.
        val dbNum = LitePal.count(UploadVideo::class.java) + LitePal.count(LocalCreation::class.java)
        if (dbNum < 4){
            return
        }
        // The presence of this key alone blocks the dialog, whatever value it holds.
        val goodShow = GuidePrefs.contains(xh4.FF47("", ""))
        if (goodShow){
            return
        }
        val lastGoodSaved = GuidePrefs.getLong(xh4.FF47("", ""))
        var needShow = false
        if (lastGoodSaved == 0L){
            needShow = true
        }else{
            val dayDis = (DateTimeUtils.currentTimeMillis() - lastGoodSaved) / (24 * 60 * 60 * 1000)
            if (dayDis >= 10){
                needShow = true
            }
        }
        if (needShow){
            val assessmentDialog = AssessmentDialog(activity)
            assessmentDialog.setOnLeftClick { view ->
                navigateAfterLoginCheck(activity, view)
            }
            assessmentDialog.setOnRightClick { view ->
                rateAppInStore(activity, view)
            }
            assessmentDialog.show()
            // The time is saved when the dialog opens, not when a button is pressed, so dismissing
            // the dialog still starts the wait.
            GuidePrefs.putLong(xh4.FF47("", ""),DateTimeUtils.currentTimeMillis())
        }
    }

    /**
     * Shows the same dialog unconditionally, without recording a time. Its buttons lead to
     * feedback and to the store page instead.
     */
    fun showAssessmentDialog(activity: AppCompatActivity) {
        val assessmentDialog = AssessmentDialog(activity)
        assessmentDialog.setOnLeftClick { view ->
            openFeedbackScreen(activity, view)
        }
        assessmentDialog.setOnRightClick { view ->
            openAppStorePage(activity, view)
        }
        assessmentDialog.show()
    }

    /**
     * 检查指定的 Activity 能否被解析
     * pkg:应用的包名
     * cls:Activity 的类名
     */
    fun isActivityResolvable(pkg: String, cls: String): Boolean {
        // All three package manager checks must succeed. A null from either resolve call, or an
        // empty query result, gives false.
        val intent = Intent()
        intent.setClassName(pkg, cls)
        //搜索 存储在手机上的应用 来验证此 intent可以解析到Activity
        if (AppContext.getInstance().packageManager.resolveActivity(intent, 0) == null || intent.resolveActivity(
                AppContext.getInstance().packageManager
            ) == null || AppContext.getInstance().packageManager.queryIntentActivities(intent, 0).size == 0
        ) {
            return false
        }
        return true
    }
    /**
     * A null textView returns at once. A non-empty textId is loaded as an asset font path. Any
     * exception while loading, or a null or empty textId, falls back to the TextView's current
     * typeface. bold chooses BOLD or NORMAL as the style passed along with it.
     */
    fun setBoldStyle(context: Context?, textView: TextView?, bold: Boolean, textId: String?) {
        textView ?: return
        val typeface = textId?.takeIf { it.isNotEmpty() }?.let {
            try {
                android.graphics.Typeface.createFromAsset(context?.assets, it)
            } catch (e: Exception) {
                null
            }
        }
        textView.setTypeface(typeface ?: textView.typeface, if (bold) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
    }

    /**
     * applyStyle, applyTypeface and animateText all delegate unchanged to setBoldStyle, so they
     * share its fallback rules.
     */
    fun applyStyle(context: Context?, textView: TextView?, bold: Boolean, textId: String?) = setBoldStyle(context, textView, bold, textId)

    fun applyTypeface(context: Context?, textView: TextView?, bold: Boolean, textId: String?) = setBoldStyle(context, textView, bold, textId)

    /**
     * Performs no animation; only the typeface and style are set.
     */
    fun animateText(context: Context?, textView: TextView?, bold: Boolean, textId: String?) = setBoldStyle(context, textView, bold, textId)

    /**
     * A null button is ignored. Setting isChecked to a new value runs any checked-change listener.
     */
    fun setRadioChecked(button: android.widget.CompoundButton?, checked: Boolean) {
        button?.isChecked = checked
    }

    /**
     * Only toggles load-more on the SmartRefreshLayout, and a null layout is ignored.
     */
    fun setupLoadMoreFooter(activity: Activity, layout: com.scwang.smartrefresh.layout.SmartRefreshLayout?, enable: Boolean) {
        layout?.setEnableLoadMore(enable)
    }
}
