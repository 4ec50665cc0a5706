/*
 * Runs a foreground service whose ongoing notification shows a custom layout with a receive button
 * and four banner slots. onCreate builds the RemoteViews, wiring click intents from the shared
 * banner list in SpecialEffectNotifier, then wraps them in a notification on CHANNEL_ID and posts
 * it with startForeground under id 102. Only after that does it request each banner's image into
 * the same views and notification. Every tap opens MainActivity with extras naming the banner
 * index, its parsed redirect target and whether the button was tapped.
 */
package com.quaronia.finevideo.module.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.MainActivity
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.lang.reflect.Type
import unnamed.Logger
import unnamed.SpecialEffectNotifier
import unnamed.StringDecoder

/**
 * 通知栏banner前台服务
 */
class NiceForegroundService : Service() {

    /**
     * Request code for the next PendingIntent, incremented on each use. Extras do not count when
     * Android matches PendingIntents, so distinct codes keep each banner's extras from being
     * merged into an earlier intent.
     */
    @JvmField
    var nextRequestCode = 40000

    /**
     * Removes the notification when the service leaves the foreground; the boolean overload is the
     * pre-N equivalent of STOP_FOREGROUND_REMOVE.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        Logger.logStop(CHANNEL_ID, StringDecoder.decode("", ""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        Logger.logStart(CHANNEL_ID, StringDecoder.decode("", ""))
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means the service cannot be bound; it only runs as a started service.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Logger.logStart(CHANNEL_ID, StringDecoder.decode("", ""))
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val remoteViews = buildRemoteViews()

        val notification = buildNotification(remoteViews)

        SpecialEffectNotifier.trackNotificationEnabled(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            getSystemService(StringDecoder.decode("", "")) as NotificationManager
        )

        // The id 102 is the same id passed to each image load in attachBannerImages.
        startForeground(102, notification)

        // Runs after startForeground, so the notification is already posted before any banner
        // image is requested.
        attachBannerImages(notification, remoteViews)

        Logger.logStart(CHANNEL_ID, StringDecoder.decode("", ""))
    }

    /**
     * Only the button is wired when the list has fewer than four banners, and only the first four
     * are used. On a fresh service with four banners, the button gets request code 40000 and
     * banners 1 to 4 get 40001 to 40004.
     */
    fun buildRemoteViews(): RemoteViews {
        val remoteViews =
            RemoteViews(packageName, R.layout.notification_foreground_banner_list)
        val bannerConfigs = SpecialEffectNotifier.banners

        remoteViews.setOnClickPendingIntent(
            R.id.iv_btn_receive,
            createPendingIntent(receiveBtnClick = true)
        )
        if (bannerConfigs.isEmpty() || bannerConfigs.size < 4) {
            return remoteViews
        }
        remoteViews.setOnClickPendingIntent(
            R.id.iv_banner1,
            createPendingIntent(
                0,
                parseExtraConfig(bannerConfigs[0].redirectUrl).redirectUrl ?: ""
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.iv_banner2,
            createPendingIntent(
                1,
                parseExtraConfig(bannerConfigs[1].redirectUrl).redirectUrl ?: ""
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.iv_banner3,
            createPendingIntent(
                2,
                parseExtraConfig(bannerConfigs[2].redirectUrl).redirectUrl ?: ""
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.iv_banner4,
            createPendingIntent(
                3,
                parseExtraConfig(bannerConfigs[3].redirectUrl).redirectUrl ?: ""
            )
        )
        return remoteViews
    }

    /**
     * Uses the same four-banner threshold as buildRemoteViews, so images are loaded only into
     * slots that also have click intents.
     */
    fun attachBannerImages(notification: Notification, remoteViews: RemoteViews) {
        val bannerConfigs = SpecialEffectNotifier.banners
        if (bannerConfigs.isEmpty() || bannerConfigs.size < 4) {
            return
        }
        SpecialEffectNotifier.loadBigImageWithTransform(
            this,
            notification,
            R.id.iv_banner1,
            remoteViews,
            bannerConfigs[0].backPicUrl,
            R.mipmap.ic_appwidget_default_banner4,
            102
        )
        SpecialEffectNotifier.loadBigImageWithTransform(
            this,
            notification,
            R.id.iv_banner2,
            remoteViews,
            bannerConfigs[1].backPicUrl,
            R.mipmap.ic_appwidget_default_banner4,
            102
        )
        SpecialEffectNotifier.loadBigImageWithTransform(
            this,
            notification,
            R.id.iv_banner3,
            remoteViews,
            bannerConfigs[2].backPicUrl,
            R.mipmap.ic_appwidget_default_banner4,
            102
        )
        SpecialEffectNotifier.loadBigImageWithTransform(
            this,
            notification,
            R.id.iv_banner4,
            remoteViews,
            bannerConfigs[3].backPicUrl,
            R.mipmap.ic_appwidget_default_banner4,
            102
        )
    }

    fun buildNotification(remoteViews: RemoteViews): Notification {
        val notificationManager =
            getSystemService(StringDecoder.decode("", "")) as NotificationManager

        // The channel uses CHANNEL_ID as its id, name and description. Creating a channel whose id
        // already exists does not add a second one, so repeated onCreate calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_ID,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = CHANNEL_ID
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The notification is ongoing and not auto-cancelled, so tapping a banner leaves it in
        // place.
        val builder = NotificationCompat.Builder(this)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(StringDecoder.decode("", ""))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setCategory(StringDecoder.decode("", ""))
            .setContent(remoteViews)
            .setAutoCancel(false)
            .setOngoing(true)
        // The same RemoteViews serve as both the collapsed and the expanded layout.
        builder.setCustomBigContentView(remoteViews)
        builder.setChannelId(CHANNEL_ID)

        return builder.build()
    }

    /**
     * The defaults describe the receive button: index -1 and an empty target.
     */
    fun createPendingIntent(
        imgIndex: Int = -1,
        targetId: String = "",
        receiveBtnClick:Boolean = false
    ): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = StringDecoder.decode("", "")
        intent.putExtra(StringDecoder.decode("", ""), targetId)
        intent.putExtra(StringDecoder.decode("", ""), receiveBtnClick)
        intent.putExtra(StringDecoder.decode("", ""), imgIndex)
        // The tracking helper is handed the same request code, intent and flags both before and
        // after the PendingIntent is created.
        PushAutoTrackHelper.hookIntentGetActivity(this, nextRequestCode, intent, PendingIntent.FLAG_IMMUTABLE)
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            nextRequestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            this,
            nextRequestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        nextRequestCode++
        return pendingIntent
    }

    /**
     * Any failure yields an empty config. Input such as abc parses as a JSON primitive, so
     * asJsonObject throws and is caught, while {"redirectUrl":"x"} yields x.
     */
    fun parseExtraConfig(redirectUrl: String): ForegroundServiceExtraConfig {
        return try {
            val jsonObject = JsonParser.parseString(redirectUrl).asJsonObject
            val beanType: Type = object : TypeToken<ForegroundServiceExtraConfig?>() {}.type
            val extraConfig: ForegroundServiceExtraConfig =
                Gson().fromJson<ForegroundServiceExtraConfig>(jsonObject, beanType)
            extraConfig
        } catch (ignored: Exception) {
            ForegroundServiceExtraConfig("")
        }
    }

    companion object {
        /**
         * Also serves as the logging tag in the lifecycle callbacks.
         */
        @JvmField
        val CHANNEL_ID: String = StringDecoder.decode("", "")
    }

}
