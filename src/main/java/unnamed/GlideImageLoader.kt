/*
 * Builds Glide requests that put images from URLs, local paths, Files, Bitmaps and drawable
 * resources into ImageViews, with rounded corners, circle crops, borders, blur or WebP frame
 * handling. Most public loaders only assemble RequestOptions through one of the builders
 * (buildOptions, buildBitmapOptions, buildFitCenterOptions, buildTransformedOptions,
 * buildRequestOptions) and pass them to a shared terminal loader chosen by source type. Those
 * terminal loaders return early for a destroyed Activity, then start the load with a cross-fade.
 * Four of the builders read the application's low-memory flag on every call to pick the decode
 * format. loadAsync adds an RxJava route that downloads on an IO thread and displays on the main
 * thread, and downloadFile hands a file to the system DownloadManager.
 */
package unnamed

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.quaronia.base.R as BaseR
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutionException
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

/**
 * Holds no state of its own, so callers can use it from anywhere. Each load still ends in Glide's
 * into(view), which Glide requires on the main thread.
 */
object GlideImageLoader {

    /**
     * This is the error callback of loadAsync. It starts a second, ordinary Glide load of the same
     * url, this time with both a placeholder and an error drawable, so the view ends up with
     * either the image or the error image.
     */
    fun loadFallbackOnError(
        placeholder: Int,
        error: Int,
        context: Context,
        url: String?,
        imageView: ImageView,
        throwable: Throwable
    ) {
        // The format is always ARGB_8888 here, whatever the low-memory mode. AUTOMATIC disk
        // caching lets Glide decide whether to keep the source data or the transformed data.
        val requestOptionsBuilder = RequestOptions()
            .placeholder(placeholder)
            .error(error)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        loadWithOptions(context, url, requestOptionsBuilder, imageView)
    }

    /**
     * Rounds a URL image with caller-chosen drawables. RoundedCornersTransformation insets the
     * image by margin pixels and rounds only the corners selected by type, which defaults to ALL.
     * Because the options come from buildOptions, the image is center-cropped before it is
     * rounded.
     */
    fun loadRoundedCornersWithTypes(
        context: Context, url: String?, view: ImageView, radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder,
        type: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ) {
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * Builds the same options as loadRoundedCornersWithTypes, but url is non-null and the listener
     * gets the success or failure of the load. listener has no default and follows defaulted
     * parameters, so Kotlin callers that skip those defaults must pass it by name.
     */
    fun loadUrlRoundedWithTarget(
        context: Context, url: String, view: ImageView, radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder,
        type: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
        listener: RequestListener<Drawable>?
    ) {
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadUrlWithTarget(context, url, options, view, listener)
    }

    /**
     * The url is treated as a local file path. loadExistingFile returns without loading when the
     * path is empty or no file exists there, which leaves the view's current content untouched.
     */
    fun loadWithCircleAndTransform(
        context: Context,
        url: String?,
        view: ImageView,
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: Transformation<Bitmap>? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ) {
        // buildRequestOptions supplies only the crop, the transformation, the circle crop and the
        // disk strategy. No placeholder, error drawable or decode format is set on this route.
        val options = buildRequestOptions(isFitCenter, isCircle, transformation, strategy)
        loadExistingFile(context, url, options, view)
    }

    /**
     * 同步加载 下载 返回asFile File
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFileSync(context: Context, url: String?): File? {
        // submit().get() blocks the calling thread until Glide has the file, so this must run off
        // the main thread, where Glide rejects a blocking get. A failed load surfaces as
        // ExecutionException and an interrupted wait as InterruptedException.
        return Glide.with(context)
            .asFile()
            .load(url)
            .submit()
            .get()
    }

    fun loadCurrentDrawable(context: Context, url: String?, view: ImageView) {
        // The view's current drawable becomes the placeholder, so the old picture stays visible
        // until the new one replaces it, with no transition. dontAnimate makes animated sources
        // decode as a still image. onlyRetrieveFromCache(false) allows a fetch from the network
        // when the image is not cached.
        val options = RequestOptions()
            .placeholder(view.drawable)
            .onlyRetrieveFromCache(false)
            .dontAnimate()
        Glide.with(context).load(url).apply(options).into(view)
    }

    fun loadRoundedCorners(
        context: Context, url: String?, view: ImageView, radius: Int,
        margin: Int, type: RoundedCornersTransformation.CornerType
    ) {
        // This route goes through buildBitmapOptions, so unlike most rounded URL loaders it caches
        // with DiskCacheStrategy.ALL. Both drawables are fixed to img_placeholder.
        val options = buildBitmapOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadRoundedFitCenterWithTypes(
        context: Context, url: String?, view: ImageView,
        @DrawableRes placeholder: Int, @DrawableRes error: Int,
        radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // fitCenter scales the whole image to fit inside the view before the corners are rounded,
        // so nothing is cropped. Caching is AUTOMATIC through the builder's default.
        val options = buildFitCenterOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * 带占位图的角度图片
     *
     * @param context
     * @param url
     * @param view
     * @param placeholder
     * @param error
     * @param radius
     * @param margin
     * @param type
     */
    fun loadRoundedWithPlaceholderAndType(
        context: Context, url: String?, view: ImageView,
        placeholder: Int, error: Int, radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // Produces the same options as loadRoundedWithPlaceholderAndError; both go through
        // buildOptions and loadWithOptions.
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * 圆形头像图片
     *
     * @param context
     * @param url
     * @param view
     * @param isCircle
     * @param isGray
     */
    fun loadCircleWithBorder(
        context: Context,
        url: String?,
        view: ImageView,
        isCircle: Boolean,
        isGray: Boolean
    ) {
        // When isGray is true the border uses the color_e5bb70 resource. Otherwise it uses a
        // transparent color, so the width-1f border is drawn but cannot be seen.
        val colorBorder: Int =
            if (isGray) context.resources.getColor(R.color.color_e5bb70) else context.resources.getColor(
                com.daltelix.qmx.R.color.transparent
            )
        // With isCircle true, buildOptions calls circleCrop and then transform(CenterCrop(),
        // border). Glide keeps the last bitmap transformation set, so the CenterCrop-plus-border
        // chain is the one applied.
        val options = buildOptions(
            0,
            R.mipmap.ic_empty_head,
            isCircle,
            CircleBorderTransformation(1f, colorBorder)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * asGif forces GIF decoding, so a source that is not a GIF fails and shows the options' error
     * drawable. No cross-fade transition is added on this path.
     */
    fun loadAsGif(context: Context, url: String?, options: RequestOptions, view: ImageView) {
        // Glide.with throws for an Activity that is already destroyed, so every terminal loader
        // returns first. Other Context types pass through unchecked.
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        Glide.with(context).asGif().load(url).apply(options).into(view)
    }

    fun loadRoundedPlaceholder(
        context: Context,
        url: String?,
        view: ImageView,
        radius: Int,
        margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // Matches loadRoundedAll except that the caller picks which corners to round.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * Loads a drawable resource as a bordered circle. Unlike the loaders built on buildOptions, it
     * sets both the placeholder and the error drawable to ic_empty_head and can cache everything.
     */
    fun loadResourceCircleWithBorder(
        context: Context,
        resourceId: Int,
        view: ImageView,
        isCircle: Boolean,
        isGray: Boolean,
        cacheAll: Boolean = false
    ) {
        val color = context.resources.getColor(
            if (isGray) R.color.color_e5bb70 else com.daltelix.qmx.R.color.transparent
        )
        val border = CircleBorderTransformation(1f, color)
        // cacheAll true selects DiskCacheStrategy.ALL, which keeps both the source and the
        // transformed result; false leaves the choice to Glide.
        val strategy = if (cacheAll) DiskCacheStrategy.ALL else DiskCacheStrategy.AUTOMATIC
        val format =
            if (AppContext.Companion.getInstance().isLowMemoryMode()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // The final transform call replaces the bitmap transformation set by centerCrop and
        // circleCrop, leaving CenterCrop followed by the border. dontAnimate makes animated
        // sources decode as a still image.
        val options = RequestOptions().centerCrop()
            .placeholder(R.mipmap.ic_empty_head)
            .error(R.mipmap.ic_empty_head)
            .format(format)
            .priority(Priority.NORMAL)
            .dontAnimate()
            .circleCrop()
            .transform(CenterCrop(), border)
            .diskCacheStrategy(strategy)
        loadResourceWithOptions(context, resourceId, options, view)
    }

    /**
     * 加载圆角大小的图片
     *
     * @param context
     * @param bitmap
     * @param view
     * @param radius
     * @param margin
     * @param type
     */
    fun loadBitmapRounded(
        context: Context,
        bitmap: Bitmap?,
        view: ImageView,
        radius: Int,
        margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // The Bitmap is loaded straight from memory. With a null bitmap, Glide fails the request
        // and shows the error drawable.
        val options = buildBitmapOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    /**
     * Starts from center-crop with DiskCacheStrategy.ALL, then optionally adds a circle crop, then
     * optionally appends a transformation after CenterCrop. An unlocked RequestOptions changes in
     * place and returns itself, so the calls whose results are not assigned still take effect.
     * When isCircle and transformation are both given, the later transform replaces the circle
     * crop.
     */
    fun buildBitmapOptions(
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap>?
    ): RequestOptions {
        val format =
            if (AppContext.Companion.getInstance().isLowMemoryMode()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        val options =
            RequestOptions().centerCrop().placeholder(placeholder).error(error).format(
                format
            ).diskCacheStrategy(DiskCacheStrategy.ALL)
        if (isCircle) {
            options.circleCrop()
        }
        if (transformation != null) {
            options.transform(CenterCrop(), transformation)
        }
        return options
    }

    fun loadRoundedAll(context: Context, url: String?, view: ImageView, radius: Int, margin: Int) {
        // Rounds all four corners; margin insets the image before the rounding.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadBitmapRoundedPlaceholder(
        context: Context, bitmap: Bitmap?, view: ImageView,
        @DrawableRes placeholder: Int, radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // The single placeholder id serves as both the placeholder and the error drawable. Caching
        // is ALL through buildBitmapOptions.
        val options = buildBitmapOptions(
            placeholder, placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    fun loadRoundedWithSizeAndPlaceholder(
        context: Context, url: String?, view: ImageView,
        placeholder: Int, radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType, width: Int, height: Int
    ) {
        // override makes Glide decode to a fixed size instead of measuring the view. For example,
        // override(300, 200) gives a 300×200 request, which CenterCrop fills exactly before the
        // corners are rounded.
        val options = buildOptions(
            placeholder, placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        ).override(
            width,
            height
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadBitmapWithPlaceholders(
        context: Context, bitmap: Bitmap?,
        view: ImageView, radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder,
        type: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL
    ) {
        // This Bitmap loader builds its options with buildOptions, not buildBitmapOptions. It
        // therefore sets no disk strategy itself and lets the caller choose the error drawable.
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    fun loadRoundedSized(
        context: Context,
        url: String?,
        view: ImageView,
        radius: Int,
        margin: Int,
        type: RoundedCornersTransformation.CornerType,
        width: Int,
        height: Int
    ) {
        // Same as loadRoundedWithSize, but with img_placeholder fixed as the error drawable.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        ).override(
            width,
            height
        )
        loadWithOptions(context, url, options, view)
    }

    fun buildBlurOptions(): RequestOptions {
        // DiskCacheStrategy.ALL caches the blurred result, so a repeat load of the same source can
        // skip the costly blur.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        ImageOptions()
        // The two transformations run in the order given: a blur with radius 100, then a color
        // filter tinting the blurred bitmap with a color parsed from a decoded string.
        options.transform(
            BlurTransformation(100),
            ColorFilterTransformation(Color.parseColor(Strings.decode("", "")))
        )
        return options
    }

    /**
     * 加载本地Drawable资源并设置圆角效果
     *
     * @param context 上下文环境，用于加载资源和应用圆角变换
     * @param resourceId 本地Drawable资源的ID，可以是图标或图片等资源
     * @param view 目标ImageView控件，将加载的资源显示到此控件上
     * @param radius 圆角的半径，数值越大圆角越明显
     * @param margin 图片的边距，用于在资源周围留出空间
     * @param type 圆角类型，指定应用圆角的边缘，如顶部、底部等
     */
    fun loadResourceRounded(
        context: Context, resourceId: Int, view: ImageView, radius: Int,
        margin: Int, type: RoundedCornersTransformation.CornerType
    ) {
        // Resources go through the same buildOptions rounding as URLs, so CenterCrop runs before
        // the corners are rounded, even for small icons.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }


    fun loadUrlWithTarget(
        context: Context, url: String, options: RequestOptions,
        view: ImageView, listener: RequestListener<Drawable>?
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // With cross-fade enabled, the placeholder fades out while the image fades in. The
        // placeholder therefore does not show through transparent parts of the loaded image.
        val imgConfig = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        // The listener is told of success or failure. If it returns true, Glide does not set the
        // result on the view itself.
        Glide.with(context).load(url)
            .transition(DrawableTransitionOptions.withCrossFade(imgConfig))
            .apply(options)
            .listener(listener)
            .into(view)
    }

    /**
     * The File counterpart of loadUrlWithTarget. A null file is a null model, which Glide reports
     * as a failure and answers with the error drawable.
     */
    fun loadFileWithTarget(
        context: Context,
        file: File?,
        options: RequestOptions,
        view: ImageView,
        listener: RequestListener<Drawable>?
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        val imgConfig = DrawableCrossFadeFactory.Builder()
            .setCrossFadeEnabled(true)
            .build()

        Glide.with(context).load(file)
            .transition(DrawableTransitionOptions.withCrossFade(imgConfig))
            .apply(options)
            .listener(listener)
            .into(view)
    }

    fun loadExistingFile(
        context: Context,
        path: String?,
        options: RequestOptions,
        view: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // TextUtils.isEmpty runs first, so File is never built from a null or empty path. The
        // exists() check is a file-system call on the calling thread. Either miss returns
        // silently, and no error drawable is shown.
        if (TextUtils.isEmpty(path) || !File(path).exists()) return
        Glide.with(context).load(path).transition(DrawableTransitionOptions().crossFade())
            .apply(options).into(view)
    }

    fun loadPlaceholderRounded(
        context: Context, url: String?, view: ImageView, radius: Int, margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ) {
        // Uses the fit-center builder with all four corners rounded and img_placeholder for both
        // drawables.
        val options = buildFitCenterOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadGrayCircle(context: Context, url: String?, view: ImageView, isCircle: Boolean) {
        // The border color comes from the bg_progress_reached resource. ic_mine_default_avatar is
        // shown when the load fails.
        val color = context.resources.getColor(R.color.bg_progress_reached)
        val options = buildOptions(
            0, R.mipmap.ic_mine_default_avatar,
            isCircle, CircleBorderTransformation(1f, color)
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * Returns the Disposable of the download. The caller disposes it once the view is gone;
     * otherwise the callbacks still run against imageView.
     */
    fun loadAsync(
        context: Context, url: String?, imageView: ImageView, radius: Int,
        margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ): Disposable {
        // downloadFileObservable runs on an IO thread, which keeps the blocking Glide get off the
        // main thread. observeOn then moves both callbacks to the main thread, where into(view)
        // must run. Success shows the file with rounded corners; failure retries the url through
        // loadFallbackOnError.
        return Observable.create { e: ObservableEmitter<File> ->
            downloadFileObservable(context, url, e)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file: File ->
                loadFileIntoView(
                    error,
                    context, imageView, file, radius, margin
                )
            },
                { throwable: Throwable ->
                    loadFallbackOnError(
                        placeholder, error, context,
                        url, imageView, throwable
                    )
                }
            )
    }

    /**
     * A non-empty local path that contains the marker string takes precedence over url. In that
     * case WebpFrameLoader(context, 5) transforms both static bitmaps and animated WebpDrawable
     * frames.
     */
    fun loadWebpOrUrl(context: Context, width: Int, url: String?, path: String?, view: ImageView) {
        if (StringUtils2.isNotEmpty(path) && path!!.contains(Strings.decode("", ""))) {
            val loader = WebpFrameLoader(context, 5)
            // optionalTransform skips a transformation the decoded resource type does not support,
            // instead of failing the load. This branch sets no placeholder; it uses
            // img_placeholder as the error drawable and a 300 ms cross-fade.
            Glide.with(context)
                .load(path)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .error(R.mipmap.img_placeholder)
                .optionalTransform(loader)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(loader))
                .into(view)
        } else {
            // In the fallback, url loads with all corners rounded to 5 dp converted to pixels.
            // img_placeholder serves as the error drawable, since loadRoundedSimple passes 0 as
            // the placeholder.
            loadRoundedSimple(
                context,
                url,
                view,
                R.mipmap.img_placeholder,
                DensityUtil.dp2px(5.0f),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        }
    }

    fun loadRoundedOptions(
        context: Context, url: String?, view: ImageView, radius: Int,
        margin: Int, type: RoundedCornersTransformation.CornerType
    ) {
        // Uses the GIF route. Glide's transform also registers the rounding for GIF frames, so an
        // animated GIF keeps rounded corners on every frame.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadAsGif(context, url, options, view)
    }

    /**
     * Differs from buildBitmapOptions in using fitCenter instead of centerCrop and in letting the
     * caller pick the disk strategy, AUTOMATIC by default. The transformation is appended after
     * FitCenter, and if isCircle is also set, that later transform replaces the circle crop.
     */
    fun buildFitCenterOptions(
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap>?,
        strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): RequestOptions {
        val format =
            if (AppContext.Companion.getInstance().isLowMemoryMode()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        val options =
            RequestOptions().fitCenter().placeholder(placeholder).error(error).format(
                format
            ).diskCacheStrategy(strategy)
        if (isCircle) {
            options.circleCrop()
        }
        if (transformation != null) {
            options.transform(FitCenter(), transformation)
        }
        return options
    }

    fun loadWebpWithTarget(
        context: Context,
        listener: RequestListener<Drawable>?,
        url: String?,
        path: String?,
        view: ImageView
    ) {
        // Branches like loadWebpOrUrl, but attaches the listener on both branches. In the url
        // branch the rounded options are built inline and no placeholder is set.
        if (StringUtils2.isNotEmpty(path) && path!!.contains(Strings.decode("", ""))) {
            val loader = WebpFrameLoader(context, 5)
            Glide.with(context)
                .load(path)
                .listener(listener)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .error(R.mipmap.img_placeholder)
                .optionalTransform(loader)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(loader))
                .into(view)
        } else {
            Glide.with(context)
                .load(url)
                .listener(listener)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(
                    buildOptions(
                        0,
                        R.mipmap.img_placeholder,
                        false,
                        RoundedCornersTransformation(
                            DensityUtil.dp2px(5.0f),
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                )
                .into(
                    view
                )
        }
    }

    /**
     * webp格式加载
     *
     * @param context
     * @param url
     * @param view
     * @param rect
     */
    fun loadWebpWithRadius(context: Context, url: String?, view: ImageView, rect: Int) {
        // Here the marker test runs on url itself. rect is used twice: as the frame loader's
        // parameter and, converted from dp, as the corner radius in the fallback. For example,
        // rect 8 becomes dp2px(8f).
        if (StringUtils2.isNotEmpty(url) && url!!.contains(Strings.decode("", ""))) {
            val loader = WebpFrameLoader(context, rect)
            Glide.with(context)
                .load(url)
                .error(R.mipmap.img_placeholder)
                .optionalTransform(loader)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(loader))
                .into(
                    view
                )
        } else {
            loadRoundedSimple(
                context,
                url,
                view,
                R.mipmap.img_placeholder,
                DensityUtil.dp2px(rect.toFloat()),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        }
    }

    fun loadCircleWhite(context: Context, url: String?, view: ImageView, isCircle: Boolean) {
        // The border color is the base module's white resource; ic_empty_head is shown when the
        // load fails.
        val color = context.resources.getColor(BaseR.color.white)
        val options = buildOptions(
            0, R.mipmap.ic_empty_head, isCircle,
            CircleBorderTransformation(1f, color)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadResourceWebp(context: Context, resourceId: Int, view: ImageView) {
        // Loads a resource with WebpFrameLoader(context, 6) applied to both static and animated
        // results. No placeholder, error drawable or transition is set.
        val loader = WebpFrameLoader(context, 6)
        Glide.with(context).load(resourceId)
            .optionalTransform(loader)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(loader))
            .into(view)
    }

    fun downloadFile(context: Context, url: String?, fileName: String) {
        // Parses url into a Uri, so a malformed or null url shows up as a failed DownloadManager
        // request or an exception from Uri parsing. The file goes into the app's external files
        // directory, under the type directory from FileUtils.
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        //设置文件存放路径
        request.setDestinationInExternalFilesDir(context, FileUtils.getDownloadDirType(), fileName)

        val downloadManager = context.getSystemService(Strings.decode("", "")) as DownloadManager
        //将下载请求加入下载队列,返回一个下载ID
        val downloadId = downloadManager.enqueue(request)
        //获取文件下载的地址
        var cursor: Cursor? = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        // moveToFirst is false when DownloadManager has no row for the id; in that case nothing is
        // logged.
        if (cursor != null && cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(Strings.decode("", "")))
            val allDownloadedUri =
                cursor.getString(cursor.getColumnIndex(Strings.decode("", "")))
            // Each of the five DownloadManager statuses is logged. Only STATUS_SUCCESSFUL also
            // broadcasts an Intent carrying the URI read from the cursor.
            when (status) {
                DownloadManager.STATUS_FAILED -> AppLogger.log(
                    Strings.decode(
                        "",
                        ""
                    ), Strings.decode("", "")
                )

                DownloadManager.STATUS_PAUSED -> AppLogger.log(
                    Strings.decode(
                        "",
                        ""
                    ), Strings.decode("", "")
                )

                DownloadManager.STATUS_PENDING -> AppLogger.log(
                    Strings.decode(
                        "",
                        ""
                    ), Strings.decode("", "")
                )

                DownloadManager.STATUS_RUNNING -> AppLogger.log(
                    Strings.decode(
                        "",
                        ""
                    ), Strings.decode("", "")
                )

                DownloadManager.STATUS_SUCCESSFUL -> {
                    AppLogger.log(Strings.decode("", ""), Strings.decode("", ""))
                    context.sendBroadcast(
                        Intent(
                            Strings.decode(
                                "",
                                ""
                            ), Uri.parse(allDownloadedUri)
                        )
                    )
                }
            }
        }
        // Closes the cursor whether or not a row was found.
        cursor?.close()

    }

    fun loadResourceRoundedAll(
        context: Context, resourceId: Int, view: ImageView, radius: Int, margin: Int
    ) {
        // Same rounding as loadRoundedAll, but the source is a drawable resource.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }

    fun loadResourceRoundedCorners(
        context: Context, resourceId: Int, view: ImageView,
        placeholder: Int, radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // The placeholder id is also the error drawable, and the caller picks the corner type.
        val options = buildOptions(
            placeholder, placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }

    fun loadResourceAll(context: Context, resourceId: Int, view: ImageView, radius: Int, margin: Int) {
        // Produces the same options as loadResourceRoundedAll.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }

    /**
     * 加载圆角带尺寸的图片
     *
     * @param context
     * @param url
     * @param view
     * @param radius
     * @param margin
     * @param width
     * @param height
     * @param placeholder
     * @param error
     */
    fun loadRoundedSizedCornersWithPlaceholder(
        context: Context, url: String?, view: ImageView, radius: Int,
        margin: Int, width: Int, height: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ) {
        // Rounds all corners of a fixed-size request. With override(200, 200), for example,
        // CenterCrop yields a 200×200 square before rounding.
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        ).override(
            width,
            height
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadPlaceholder(context: Context, url: String?, view: ImageView) {
        // Applies DefaultBitmapTransformation after CenterCrop through buildOptions, with
        // img_placeholder as the error drawable.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            DefaultBitmapTransformation()
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * Each call reassigns options. A given transformation replaces the crop set by fitCenter or
     * centerCrop, though the downsampling choice those calls made stays in place. circleCrop comes
     * last, so when isCircle is true it wins over the transformation, which is the reverse of
     * buildOptions.
     */
    fun buildRequestOptions(
        isFitCenter: Boolean = false,
        isCircle: Boolean = false,
        transformation: Transformation<Bitmap>? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): RequestOptions {
        var options = RequestOptions()
        if (isFitCenter) {
            options = options.fitCenter()
        } else {
            options = options.centerCrop()
        }
        if (transformation != null) {
            options = options.transform(transformation)
        }
        if (isCircle) {
            options = options.circleCrop()
        }
        options = options.diskCacheStrategy(strategy)
        return options
    }

    /**
     * Rounds all corners of a resource, with the caller's error drawable.
     */
    fun loadResourceRoundedPlaceholder(
        context: Context,
        resourceId: Int,
        view: ImageView,
        radius: Int,
        margin: Int,
        @DrawableRes placeholder: Int = R.mipmap.img_placeholder,
        @DrawableRes error: Int = R.mipmap.img_placeholder
    ) {
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }

    /**
     * Applies no crop before the transformation, so the transformation sees the whole decoded
     * image. Unlike buildOptions, it sets no priority and takes a disk strategy.
     */
    fun buildTransformedOptions(
        @DrawableRes placeholder: Int, @DrawableRes error: Int, isCircle: Boolean,
        transformation: Transformation<Bitmap>,
        strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
    ): RequestOptions {
        val format =
            if (AppContext.Companion.getInstance().isLowMemoryMode()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        val options =
            RequestOptions().placeholder(placeholder).error(error).format(format).transform(
                transformation
            ).diskCacheStrategy(strategy)
        return options
    }

    /**
     * 加载圆角大小的图片
     *
     * @param context
     * @param bitmap
     * @param view
     * @param radius
     * @param margin
     */
    fun loadBitmapRoundedAll(
        context: Context,
        bitmap: Bitmap?,
        view: ImageView,
        radius: Int,
        margin: Int
    ) {
        // The all-corners Bitmap loader built through buildOptions.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    /**
     * 圆形头像图片
     *
     * @param context
     * @param url
     * @param view
     */
    fun loadCircleDefault(context: Context, url: String?, view: ImageView) {
        // The border color is parsed from a decoded string. The circle flag is set, but the border
        // chain from buildOptions is the transformation applied.
        val borderColor = Color.parseColor(Strings.decode("", ""))
        val border = CircleBorderTransformation(1f, borderColor)
        val strategy = DiskCacheStrategy.AUTOMATIC
        val options = buildOptions(
            0, R.mipmap.ic_mine_default_avatar,
            true, border
        )
        loadWithOptions(context, url, options, view)
    }

    /**
     * Terminal loader for in-memory Bitmaps. The default crossFade lasts 300 ms, the same as the
     * URL loader.
     */
    fun loadBitmapWithOptions(
        context: Context,
        bitmap: Bitmap?,
        options: RequestOptions,
        view: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        Glide.with(context)
            .load(bitmap)
            .transition(DrawableTransitionOptions().crossFade())
            .apply(options)
            .into(view)
    }

    fun loadRoundedWithPlaceholder(
        context: Context, url: String?, view: ImageView, radius: Int,
        margin: Int, @DrawableRes placeholder: Int
    ) {
        // Same as loadRoundedWithPlaceholderAndError with ALL corners, using the placeholder id as
        // the error drawable too.
        val options = buildOptions(
            placeholder, placeholder, false,
            RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadCircleDefaults(context: Context, url: String?, view: ImageView) {
        // Passes no transformation, so buildOptions' circleCrop is what actually shapes the image
        // here.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder,
            true, null
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadBitmapWithResource(
        context: Context,
        bitmap: Bitmap?,
        view: ImageView,
        @DrawableRes resource: Int
    ) {
        // The resource id becomes the error drawable, and the Bitmap is shown without any
        // transformation.
        val options = buildOptions(resource, resource, false, null)
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    /**
     * Main URL loader, used by most wrappers. A null url is a null model, so Glide fails at once
     * and shows the error drawable. The 300 ms cross-fade is set before apply(options).
     */
    fun loadWithOptions(
        context: Context,
        url: String?,
        options: RequestOptions,
        view: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        Glide.with(context)
            .load(url)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .apply(options)
            .into(view)
    }

    fun loadRoundedWithPlaceholderAndError(
        context: Context, url: String?, view: ImageView,
        placeholder: Int, error: Int, radius: Int, margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // Rounds the corners chosen by type, with separate error and placeholder arguments.
        val options = buildOptions(
            placeholder, error, false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadResourceCirclePlaceholder(
        context: Context, resource: Int,
        view: ImageView, @DrawableRes placeholder: Int
    ) {
        // No transformation is passed, so the resource is shown with only the decode format and
        // the error drawable.
        val options = buildOptions(placeholder, placeholder, false, null)
        loadResourceWithOptions(context, resource, options, view)
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param view
     */
    fun loadResourceCircle(context: Context, view: ImageView) {
        // Circle-crops the launcher icon resource, with img_placeholder as the error drawable.
        val options =
            buildOptions(R.mipmap.img_placeholder, R.mipmap.img_placeholder, true, null)
        loadResourceWithOptions(context, com.daltelix.qmx.R.mipmap.ic_launcher, options, view)
    }

    fun preloadFile(context: Context, url: String?, listener: RequestListener<File>) {
        // downloadOnly fetches the source into Glide's disk cache without decoding it for a view.
        // The listener receives the cached File or the failure.
        Glide.with(context).downloadOnly().load(url).addListener(listener).preload()
    }

    fun loadWebpDefault(context: Context, path: String?, view: ImageView) {
        // The path must name an existing local file, and buildRequestOptions' defaults give
        // center-crop with AUTOMATIC caching.
        loadExistingFile(
            context, path,
            buildRequestOptions(), view
        )
    }

    fun loadRoundedSimple(
        context: Context, url: String?, view: ImageView, placeholderRes: Int,
        radius: Int, margin: Int, type: RoundedCornersTransformation.CornerType
    ) {
        // placeholderRes is passed as the error drawable and the placeholder is 0. The WebP
        // loaders fall back to this method.
        val options =
            buildOptions(0, placeholderRes, false, RoundedCornersTransformation(radius, margin, type))
        loadWithOptions(context, url, options, view)
    }

    fun loadPlaceholderOnly(context: Context, url: String?, view: ImageView, @DrawableRes placeholderRes: Int) {
        // The same id serves as both drawables, and no transformation is applied.
        val options = buildOptions(placeholderRes, placeholderRes, false, null)
        loadWithOptions(context, url, options, view)
    }

    fun loadRoundedSizedWithTypes(
        context: Context,
        url: String?,
        view: ImageView,
        placeholder: Int,
        error: Int,
        radius: Int,
        margin: Int,
        type: RoundedCornersTransformation.CornerType
    ) {
        // Uses buildTransformedOptions, so the corners are rounded on the uncropped image rather
        // than after CenterCrop.
        val options = buildTransformedOptions(
            placeholder,
            error,
            false,
            RoundedCornersTransformation(radius, margin, type)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadBlurred(
        context: Context,
        url: String?,
        view: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        radius: Int
    ) {
        // ImageOptions(radius) is passed as the bitmap transformation and runs after CenterCrop.
        val options = buildOptions(placeholderRes, errorRes, false, ImageOptions(radius))
        loadWithOptions(context, url, options, view)
    }

    /**
     * 带占位图的图片显示
     *
     * @param context
     * @param url
     * @param view
     * @param placeholder
     * @param error
     */
    fun loadWithPlaceholders(
        context: Context,
        url: String?,
        view: ImageView,
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int
    ) {
        // Shows the whole image fitted inside the view, without cropping or rounding.
        val options = buildFitCenterOptions(placeholder, error, false, null)
        loadWithOptions(context, url, options, view)
    }

    /**
     * 圆形带边框，先显示占位图
     *
     * @param context
     * @param url
     * @param view
     * @param width
     * @param color
     */
    fun loadCornerRadiusBorder(
        context: Context,
        url: String?,
        view: ImageView,
        width: Float,
        color: Int
    ) {
        // The caller's width and color go to the border transformation; the circle flag is set in
        // buildOptions as well.
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, true,
            CircleBorderTransformation(width, color)
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadFileCircle(
        context: Context,
        file: File?,
        view: ImageView,
        listener: RequestListener<Drawable>?
    ) {
        // Applies the blur-and-tint options from buildBlurOptions to the file.
        val options = buildBlurOptions()
        loadFileWithTarget(context, file, options, view, listener)
    }

    /**
     * 加载文件默认图片
     *
     * @param context
     * @param file
     * @param view
     * @param listener
     */
    fun loadFileDefault(
        context: Context, file: File?, view: ImageView,
        listener: RequestListener<Drawable>?
    ) {
        // Ids of 0 mean no placeholder and no error drawable. The file is center-cropped and
        // cached with ALL.
        val options = buildBitmapOptions(0, 0, false, null)
        loadFileWithTarget(context, file, options, view, listener)
    }

    fun loadFileCircleFlag(
        context: Context, file: File?, view: ImageView, isCircle: Boolean,
        listener: RequestListener<Drawable>?
    ) {
        // isCircle does not reach the options, so the result matches loadFileDefault.
        val options =
            buildBitmapOptions(0, 0, false, null)
        loadFileWithTarget(context, file, options, view, listener)
    }

    /**
     * 圆形图片加载， 占位图和错误图都指定
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeHolder
     * @param errorHolder
     */
    fun loadCircleWithPlaceholders(
        context: Context, url: String?, imageView: ImageView,
        @DrawableRes placeHolder: Int, @DrawableRes errorHolder: Int
    ) {
        // Passes no transformation, so circleCrop from buildOptions shapes the image.
        val options: RequestOptions =
            buildOptions(placeHolder, errorHolder, true, null)
        loadWithOptions(context, url, options, imageView)
    }

    fun loadGifWithPlaceholder(
        activity: Context, url: String?, view: ImageView,
        @DrawableRes placeHolderRes: Int
    ) {
        // The same id is used as the error drawable, and the load is forced to decode as a GIF.
        val options =
            buildOptions(placeHolderRes, placeHolderRes, false, null)
        loadAsGif(activity, url, options, view)
    }

    fun loadPlaceholderImage(context: Context, url: String?, view: ImageView) {
        // img_placeholder is the error drawable; no transformation is applied.
        val options = buildOptions(
            R.mipmap.img_placeholder,
            R.mipmap.img_placeholder,
            false,
            null
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadBitmapPlaceholder(
        context: Context, bitmap: Bitmap?,
        view: ImageView, @DrawableRes placeholderRes: Int
    ) {
        // Uses buildBitmapOptions: center-crop, ALL caching, and the same id for both drawables.
        val options =
            buildBitmapOptions(placeholderRes, placeholderRes, false, null)
        loadBitmapWithOptions(context, bitmap, options, view)
    }

    fun loadRoundedWithSize(
        context: Context,
        url: String?,
        view: ImageView,
        radius: Int,
        margin: Int,
        type: RoundedCornersTransformation.CornerType,
        placeholder: Int,
        width: Int,
        height: Int
    ) {
        // The parameters match loadRoundedSizedWithTypes in different order, but this method goes
        // through buildOptions and override. For example, override(120, 90) gives a center-cropped
        // 120×90 result before rounding.
        val options = buildOptions(
            placeholder, placeholder, false,
            RoundedCornersTransformation(radius, margin, type)
        ).override(
            width,
            height
        )
        loadWithOptions(context, url, options, view)
    }

    fun loadResourceWithOptions(
        context: Context,
        resourceId: Int,
        options: RequestOptions,
        view: ImageView
    ) {
        if (context is Activity) {
            if (context.isDestroyed) {
                return
            }
        }
        // Terminal loader for drawable resource ids, with the default 300 ms cross-fade.
        Glide.with(context).load(resourceId).transition(DrawableTransitionOptions().crossFade())
            .apply(options).into(view)
    }

    fun loadFileIntoView(
        error: Int,
        context: Context,
        view: ImageView,
        file: File,
        radius: Int,
        margin: Int
    ) {
        // No placeholder is set, because this runs only after loadAsync already has the file.
        // ARGB_8888 is always used, and the corners are rounded after CenterCrop.
        val options = RequestOptions()
            .error(error)
            .format(DecodeFormat.PREFER_ARGB_8888)
            .priority(Priority.NORMAL)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transform(CenterCrop(), RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.ALL))
        // The file is loaded by its path string through the main URL loader, so it gets the same
        // destroyed-Activity check and cross-fade.
        loadWithOptions(context, file.path, options, view)
    }

    private fun downloadFileObservable(
        context: Context,
        url: String?,
        emitter: ObservableEmitter<File>
    ) {
        var file: File? = null
        try {
            // Blocks on the IO thread until the source is in Glide's disk cache.
            // skipMemoryCache(true) keeps this download out of the memory cache.
            file =
                Glide.with(context).downloadOnly().load(url).apply(RequestOptions().skipMemoryCache(true))
                    .submit().get()
        } catch (e: Exception) {
            // A failed download or interrupted wait is caught here, leaving file null so that the
            // error branch below runs.
            e.printStackTrace()
        }
        // Emits exactly one event: onNext with an existing file, or onError otherwise. onComplete
        // is never signalled.
        if (file != null && file.exists()) {
            emitter.onNext(file)
        } else {
            emitter.onError(
                Throwable("")
            )
        }
    }

    /**
     * 构建请求选项，包括错误图、解码格式以及变换选项等
     *
     * @param placeholder 占位图资源ID（此处未应用）
     * @param error 错误图资源ID
     * @param isCircle 是否圆形显示图片
     * @param transformation 图片变换效果，如圆角等
     * @return 包含所有配置的请求选项
     */
    fun buildOptions(
        @DrawableRes placeholder: Int,
        @DrawableRes error: Int,
        isCircle: Boolean,
        transformation: Transformation<Bitmap>?
    ): RequestOptions {
        // Chosen on every call from AppContext's low-memory flag. RGB_565 uses 2 bytes per pixel
        // against 4 for ARGB_8888, so a 500×500 decode needs about 0.5 MB instead of 1 MB, at the
        // cost of alpha and colour depth.
        val format =
            if (AppContext.Companion.getInstance().isLowMemoryMode()) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        var options =
            RequestOptions().error(error).format(format).priority(Priority.NORMAL)
        // When a transformation is also given, the transform below replaces this circle crop,
        // since Glide keeps the last bitmap transformation.
        if (isCircle) {
            options = options.circleCrop()
        }
        if (transformation != null) {
            // Prefixes CenterCrop so the image fills the target before the caller's effect runs.
            // For example, rounded corners are cut on the cropped result.
            options = options.transform(CenterCrop(), transformation)
        }
        return options
    }

    /**
     * Loads a resource with default options: img_placeholder as the error drawable, no
     * transformation, and the decode format chosen by low-memory mode.
     */
    fun loadResourceWithOptionsDefault(context: Context, resourceId: Int, view: ImageView) {
        val options = buildOptions(
            R.mipmap.img_placeholder, R.mipmap.img_placeholder, false, null
        )
        loadResourceWithOptions(context, resourceId, options, view)
    }
}
