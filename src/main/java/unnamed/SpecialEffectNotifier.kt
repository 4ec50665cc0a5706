/*
 * Fetches special-effect banner configs through RetrofitHelper and reacts by posting a custom
 * big-image notification or by starting NiceForegroundService. preloadBanners sends a
 * background-picture request and a banner-list request. The first response stores backPicUrl and
 * calls showBigImageNotification, and the second replaces banners and starts the service.
 * showNotification builds the notification with a channel and a tap PendingIntent to
 * SplashActivity, posts it under a fixed id and records tracking events. Only then does it hand
 * the same RemoteViews to Glide through loadBigImage. backPicUrl, banners and requestCode are
 * mutable state on this singleton, shared by all of these calls.
 */
package unnamed

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.daltelix.qmx.R

object SpecialEffectNotifier {
    /**
     * Decoded once when the object initializes, and used both as the notification channel id and
     * as the tag for the Logger.log calls.
     */
    private val CHANNEL_ID = StringDecoder.decode("", "")
    private const val NOTIFY_REQUEST = 53
    private const val BANNER_LIST_REQUEST = 55
    private const val BACK_PIC_REQUEST = 56
    /**
     * Counter for PendingIntent request codes; attachContentIntent advances it before each use and
     * wraps it, so the codes it hands out stay between 2 and 10001.
     */
    private var requestCode = 1
    /**
     * Set from the first config of a background-picture response; showNotification returns early
     * while it is null or empty.
     */
    var backPicUrl: String? = ""
    /**
     * Replaced as a whole by a banner-list response with at least four entries; any shorter or
     * empty response leaves it as it was.
     */
    var banners = arrayListOf<SpecialEffectTopBannerConfig>()

    fun preloadBanners() {
        requestBanner(BACK_PIC_REQUEST)
        requestBanner(BANNER_LIST_REQUEST)
    }

    fun requestBanner(requestType: Int) {
        // Both request types are skipped whenever the package-level ChannelConfig.isAdEnabled()
        // returns true; this is not the nested ChannelConfig declared further down.
        if (unnamed.ChannelConfig.isAdEnabled()) return

        RetrofitHelper.request(StringDecoder.decode("", ""), SpecialEffectTopBannerRequest(requestType),
            object : HttpResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
                override fun onSuccess(result: HttpResult<List<SpecialEffectTopBannerConfig>>) {
                    // The callback captures requestType, so one anonymous callback serves both
                    // request kinds, and a response for any other type value does nothing.
                    when (requestType) {
                        BANNER_LIST_REQUEST -> {
                            if (!result.data.isNullOrEmpty()) {
                                // With fewer than four configs, banners stays untouched and the
                                // service is not started; for example, a response with three
                                // configs changes nothing.
                                if (result.data.size >= 4) {
                                    // The old list is emptied before being swapped for a fresh
                                    // copy, so any code still holding the previous list reference
                                    // sees it empty.
                                    banners.clear()
                                    val temp = arrayListOf<SpecialEffectTopBannerConfig>()
                                    temp.addAll(result.data)
                                    banners = temp
                                    startNotificationService()
                                }
                            }
                        }
                        BACK_PIC_REQUEST -> {
                            if (!result.data.isNullOrEmpty()) {
                                // Only the first config's backPicUrl is used, and it is stored
                                // even when it is null or empty, which then also makes later
                                // showNotification calls return early.
                                backPicUrl = result.data[0].backPicUrl
                                if (backPicUrl.isNullOrEmpty()) {
                                    return
                                }
                                // 显示大图通知
                                showBigImageNotification()
                            }
                        }
                    }
                }
            })
    }

    /**
     * 显示大图通知
     */
    fun showBigImageNotification() {
        Logger.log(CHANNEL_ID, StringDecoder.decode("", ""))
        val context = Utils.getApp()
        // Inflates a fresh RemoteViews from the big-image layout on each call; the same instance
        // later serves as both the collapsed and the expanded content.
        val views = RemoteViews(context.packageName, com.quaronia.finevideo.R.layout.layout_notification_style_big_img)
        showNotification(views)
    }

    /**
     * 显示通知的通用方法
     * @param views 自定义通知布局
     */
    private fun showNotification(views: RemoteViews) {
        // This early return is what makes the later backPicUrl!! hold, since nothing between here
        // and that call reassigns the field.
        if (backPicUrl.isNullOrEmpty()) {
            return
        }

        val context = Utils.getApp()

        // 创建通知管理器
        val notificationManager =
            context.getSystemService(StringDecoder.decode("", "")) as NotificationManager
        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true) // 设置点击后自动取消通知，
            .setPriority(NotificationCompat.PRIORITY_MAX) // 设置通知优先级为最高
            .setCategory(StringDecoder.decode("", "")) // 设置通知类别

            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setCategory(
                StringDecoder.decode("", "")
            )

        // 设置Android 8.0及以上版本的通知频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs an existing channel, so the channel is created
            // on every call with the same CHANNEL_ID. Its IMPORTANCE_HIGH takes the place that
            // PRIORITY_MAX has on older versions.
            val channel = NotificationChannel(
                CHANNEL_ID,
                StringDecoder.decode("", ""),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(CHANNEL_ID)
        }

        // 设置通知内容
        builder.setContent(views)
        // The same RemoteViews is given as the normal and the big content, so the image loaded
        // into it later belongs to both layouts.
        builder.setCustomBigContentView(views)
        // 设置点击意图
        attachContentIntent(builder)

        // 创建通知
        val notification = builder.build()
        // 发送通知
        val notificationId = NotificationIds.BANNER_NOTIFY_ID

        // Posting under the fixed BANNER_NOTIFY_ID makes each new banner notification replace the
        // previous one instead of stacking.
        notificationManager.notify(
            notificationId,
            notification
        )
        PushAutoTrackHelper.onNotify(
            notificationManager,
            notificationId,
            notification
        )

        track(StringDecoder.decode("", ""), StringDecoder.decode("", ""))

        // Records whether the user has notifications enabled at the moment the banner is posted.
        trackNotificationEnabled(
            context,
            location = StringDecoder.decode("", ""),
            event = StringDecoder.decode("", ""),
            notificationManager
        )

        // 加载大图
        loadBigImage(
            context,
            notification,
            com.quaronia.finevideo.R.id.iv_big_img,
            views,
            backPicUrl!!,
            com.quaronia.finevideo.R.mipmap.img_notification_style_fallback,
            notificationId
        )
    }

    /**
     * 关联通知的内容意图
     * @param builder 通知构建器
     */
    private fun attachContentIntent(builder: NotificationCompat.Builder) {
        val context = Utils.getApp()
        // 创建点击意图
        val intent = Intent().apply {
            setClass(context, SplashActivity::class.java)
            putExtra(StringDecoder.decode("", ""), true)
        }

        // Wraps the counter before incrementing it: a counter at 10001 resets to 1, and the code
        // used is then 2.
        if (requestCode > 10000) {
            requestCode = 1
        }
        // A distinct request code for each notification stops the system from treating the
        // PendingIntents as one, which FLAG_UPDATE_CURRENT would otherwise overwrite with the
        // newest extras.
        val code = ++requestCode
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

        // 创建PendingIntent
        PushAutoTrackHelper.hookIntentGetActivity(context, code, intent, flags)
        val pendingIntent = PendingIntent.getActivity(
            context, code, intent,
            flags
        )
        // The tracking helper receives the same context, code, intent and flags both before and
        // after creation, and also the resulting PendingIntent afterwards.
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, code, intent, flags)

        builder.setContentIntent(pendingIntent)
    }

    /**
     * Reached only from a banner-list response with at least four configs, after banners has been
     * replaced; it logs, tracks and then starts NiceForegroundService.
     */
    private fun startNotificationService() {
        Logger.log(CHANNEL_ID, StringDecoder.decode("", ""))
        val context = Utils.getApp()
        val intent = Intent(
            context,
            NiceForegroundService::class.java
        )
        track(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        // From Android 8.0 the service is started with startForegroundService, and the service
        // must then call startForeground promptly or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    object NotificationIds {
        const val BANNER_NOTIFY_ID = 101
        const val SPECIAL_NOTIFY_ID = 102
    }

    /**
     * 检查指定通知开关状态
     * @param context 应用上下文
     * @param location 埋点位置
     * @param event 事件类型
     */
    fun trackNotificationEnabled(
        context: Context,
        location: String,
        event: String,
        notificationManager: NotificationManager
    ) {
        // NotificationManager.areNotificationsEnabled exists from API 24, and earlier versions
        // fall back to NotificationManagerCompat. Either branch sends one event whose name is a
        // decoded prefix joined to one of two decoded labels chosen by the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val switch = if (notificationManager.areNotificationsEnabled()) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            TrackUtils.track(StringDecoder.decode("", "") + switch, location, -1, event, -1)
        } else {
            val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            val switch = if (enabled) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            TrackUtils.track(StringDecoder.decode("", "") + switch, location, -1, event, -1)
        }
    }

    /**
     * 埋点的核心方法
     * @param location 位置信息
     * @param event 事件类型
     */
    private fun track(location: String, event: String) {
        // Every event sent through this helper shares one decoded name; only location and event
        // vary, and both numeric fields are -1.
        TrackUtils.track(StringDecoder.decode("", ""), location, -1, event, -1)
    }

    /**
     * 加载大图
     * @param context 上下文
     * @param notification 通知对象
     * @param imageViewId ImageView的ID
     * @param views RemoteViews对象
     * @param url 图片URL
     * @param resId_Error 错误时显示的资源ID
     * @param notifyId 通知ID
     */
    fun loadBigImage(
        context: Context,
        notification: Notification,
        imageViewId: Int,
        views: RemoteViews,
        url: String,
        resId_Error: Int,
        notifyId: Int
    ) {
        // The notification is already posted when this runs. Only URLs that isHttpUrl accepts go
        // to Glide, through a BigImageTarget that holds the views, the notification and the id.
        // Otherwise, or if setting up the load throws, the fallback resource is written into
        // views, and this method does not re-post the notification.
        try {
            if (url.isHttpUrl()) {
                val bigImageTarget = BigImageTarget(
                    context,
                    imageViewId,
                    views,
                    notification,
                    notifyId
                )
                Glide.with(context).asBitmap().load(Uri.parse(url))
                    .into(bigImageTarget)
            } else {
                views.setImageViewResource(imageViewId, resId_Error)
            }
        } catch (e: Exception) {
            // 使用错误图片
            views.setImageViewResource(imageViewId, resId_Error)
        }
    }

    /**
     * 加载图片，指定尺寸并做变换
     * @param context 上下文
     * @param notification 通知对象
     * @param imageViewId ImageView的ID
     * @param views RemoteViews对象
     * @param url 图片URL
     * @param resId_Error 错误时显示的资源ID
     * @param notifyId 通知ID
     */
    fun loadBigImageWithTransform(
        context: Context,
        notification: Notification,
        imageViewId: Int,
        views: RemoteViews,
        url: String,
        resId_Error: Int,
        notifyId: Int
    ) {
        try {
            if (url.isHttpUrl()) {
                val bigImageTarget = BigImageTarget(
                    context,
                    imageViewId,
                    views,
                    notification,
                    notifyId
                )
                // Works like loadBigImage, except that Glide resizes the bitmap to the dp
                // extension of 68 by 108 and rounds its corners by 12 through the same extension
                // before handing it to the target.
                Glide.with(context)
                    .asBitmap()
                    .load(Uri.parse(url))
                    .override(68.dp(context), 108.dp(context))
                    .transform(RoundedCorners(12.dp(context)))
                    .into(bigImageTarget)
            } else {
                views.setImageViewResource(imageViewId, resId_Error)
            }
        } catch (e: Exception) {
            // 使用错误图片
            views.setImageViewResource(imageViewId, resId_Error)
        }
    }

    private fun isForegroundServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(StringDecoder.decode("", "")) as? ActivityManager
        manager?.let {
            val runningServices = it.getRunningServices(Int.MAX_VALUE)
            for (service in runningServices) {
                if (NiceForegroundService::class.qualifiedName == service.service.className
                    && service.foreground
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 通知渠道配置
     */
    object ChannelConfig {
        val CHANNEL_NAME = StringDecoder.decode("", "")
        val CHANNEL_DESCRIPTION = StringDecoder.decode("", "")
    }
}
