/*
 * Posts the app's notifications: a custom-layout download-progress notification and plain
 * title/content notifications. initChannelAndNotify must run first, because it builds
 * progressNotification and posts it under PROGRESS_NOTIFICATION_ID. updateProgress then rewrites
 * that notification's RemoteViews and reposts it. showDownloadComplete reuses the same object,
 * cancels the progress ID and reposts it under COMPLETE_NOTIFICATION_ID with a click intent. On
 * API 26 and above a channel is created before posting, while older versions use legacy
 * Notification fields or NotificationCompat. Every post is also handed to PushAutoTrackHelper, and
 * the NotificationManager is looked up lazily and cached.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.quaronia.finevideo.AppContext;
import com.quaronia.finevideo.R;
import com.quaronia.finevideo.module.splash.SplashActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Extends ContextWrapper so that getSystemService, getResources, getPackageName and
 * getApplicationContext resolve against the wrapped Context.
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * 通知渠道ID
     */
    public static final String DEFAULT_CHANNEL_ID = StringDecoder.decode("", "");
    /**
     * 进度通知的渠道ID
     */
    public static final String SILENT_CHANNEL_ID = StringDecoder.decode("", "");
    /**
     * Display name of the silent progress channel created in initChannelAndNotify.
     */
    public static final String SILENT_CHANNEL_NAME = StringDecoder.decode("", "");

    /**
     * 进度条通知的ID，主要用于更新和取消通知
     */
    public static final int PROGRESS_NOTIFICATION_ID = 1000;
    /**
     * 下载完成通知的ID
     */
    public static final int COMPLETE_NOTIFICATION_ID = 1001;

    /**
     * 通知管理
     */
    public NotificationManager notificationManager;
    /**
     * 点击操作事件
     */
    public PendingIntent contentIntent;

    /**
     * 用于下载进度
     */
    public Notification progressNotification;

    /**
     * Nothing is created here; the notification manager, channels and notifications are only made
     * when a method needs them.
     */
    public NotificationHelper(Context base) {
        super(base);
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    /**
     * If this is set before showDownloadComplete, it becomes the completion notification's click
     * action instead of the default intent that opens SplashActivity.
     */
    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /**
     * Reads only the app-level on/off switch through NotificationManagerCompat; per-channel
     * settings are not checked here.
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Opens SplashActivity with an action and extras that depend on the API level: 26 and above
     * adds the package name, while older versions add the package name and the app's uid.
     */
    public static void launchFromNotification(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
        } else {
            intent.setAction(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), context.getPackageName());
            intent.putExtra(StringDecoder.decode("", ""), context.getApplicationInfo().uid);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
        // activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 更新进度通知
     *
     * @param progress 当前下载的进度
     */
    public synchronized void updateProgress(int progress) {
        // Does nothing until initChannelAndNotify has built progressNotification. The method is
        // synchronized so that progress updates and showDownloadComplete don't interleave edits to
        // the shared RemoteViews.
        if (progressNotification != null) {
            Logger.log(StringDecoder.decode("", "") + progress);
            // progress is read against a bar maximum of 100. For example, 42 shows 42 followed by
            // a decoded suffix and fills 42 of 100.
            progressNotification.contentView.setTextViewText(R.id.tv_progress, progress + StringDecoder.decode("", ""));
            progressNotification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
            NotificationManager notificationManager = getNotificationManager();
            Notification notification = progressNotification;
            // Reposting under the same ID replaces the visible notification in place instead of
            // adding a second one.
            notificationManager.notify(PROGRESS_NOTIFICATION_ID, notification);
            // After each notify, the same manager, ID and notification are also passed to
            // PushAutoTrackHelper.
            PushAutoTrackHelper.onNotify(notificationManager, PROGRESS_NOTIFICATION_ID, notification);
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int id) {
        // getNotificationManager creates the manager on demand, so this check only guards against
        // a null system-service result.
        if (getNotificationManager() != null) {
            getNotificationManager().cancel(id);
        }
    }

    /**
     * 下载完成通知
     */
    public synchronized void showDownloadComplete() {
        // This default target is used only when no contentIntent was set earlier; once built, it
        // is stored in contentIntent and reused on later calls.
        Intent resultIntent = new Intent(NotificationHelper.this, SplashActivity.class);
        if (contentIntent == null) {
            // API 31 and above requires a mutability flag on every PendingIntent, so FLAG_MUTABLE
            // is added there, while older versions pass 0. The values returned by the
            // PushAutoTrackHelper hooks around getActivity are not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PushAutoTrackHelper.hookIntentGetActivity(this, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                PendingIntent activity = PendingIntent.getActivity(this, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                PushAutoTrackHelper.hookPendingIntentGetActivity(activity, this, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                contentIntent = activity;
            } else {
                PushAutoTrackHelper.hookIntentGetActivity(this, 0, resultIntent, 0);
                PendingIntent activity = PendingIntent.getActivity(this, 0, resultIntent, 0);
                PushAutoTrackHelper.hookPendingIntentGetActivity(activity, this, 0, resultIntent, 0);
                contentIntent = activity;
            }
        }
        // Relies on progressNotification from initChannelAndNotify. Because the same object is
        // reused, the finished state keeps the custom layout.
        progressNotification.contentIntent = contentIntent;
        progressNotification.contentView.setTextViewText(R.id.tv_download_tip, StringDecoder.decode("", ""));
        progressNotification.contentView.setTextViewText(R.id.tv_progress, StringDecoder.decode("", ""));
        progressNotification.contentView.setProgressBar(R.id.pb_download, 100, 100, false);
        // This is a plain assignment, so it replaces any other flags already on the notification
        // with only FLAG_AUTO_CANCEL; tapping then dismisses it.
        progressNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The progress entry is cancelled first, so only the completion entry under its own ID
        // stays visible.
        cancelNotification(PROGRESS_NOTIFICATION_ID);
        NotificationManager notificationManager1 = getNotificationManager();
        Notification notification1 = progressNotification;
        notificationManager1.notify(COMPLETE_NOTIFICATION_ID, notification1);
        PushAutoTrackHelper.onNotify(notificationManager1, COMPLETE_NOTIFICATION_ID, notification1);
    }

    /**
     * Builds on DEFAULT_CHANNEL_ID, which must exist before the result is posted; showNotification
     * calls createDefaultChannel first. Sound and vibration defaults are kept, and a tap
     * auto-cancels the notification and fires pendingIntent.
     */
    @RequiresApi(api = 26)
    public Notification.Builder createBuilderApi26(PendingIntent pendingIntent, String title, String content, long when) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.daltelix.qmx.R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), com.daltelix.qmx.R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * Creates a channel from id, name and importance, with badges, green lights and vibration, but
     * only when the lookup for a decoded channel ID finds nothing. Any exception is printed and
     * swallowed, so callers never see a failure.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannel(String id, String name, int importance) {
        try {
            if (getNotificationManager().getNotificationChannel(StringDecoder.decode("", "")) == null) {
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                channel.setShowBadge(true);
                // The description is the app name from the AppContext singleton followed by a
                // decoded string.
                channel.setDescription(AppContext.getInstance().getString(com.qq.e.R.string.app_name) + StringDecoder.decode("", ""));
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setShowBadge(true);
                channel.setLightColor(Color.GREEN);
                getNotificationManager().createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the only place progressNotification is assigned, so it must run before
     * updateProgress or showDownloadComplete.
     */
    public void initChannelAndNotify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is recreated on each call; creating a channel with an existing ID does
            // not add a second one.
            NotificationChannel channel = new NotificationChannel(SILENT_CHANNEL_ID, SILENT_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            // Importance is high so the notification is shown prominently, while lights, vibration
            // and sound are switched off so repeated progress updates stay quiet.
            channel.setSound(null, null);
            getNotificationManager().createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), SILENT_CHANNEL_ID);
            RemoteViews largeRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
            builder.setCustomContentView(largeRemoteViews);
            builder.setSmallIcon(com.daltelix.qmx.R.mipmap.ic_launcher);
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
            progressNotification = builder.build();
            NotificationManager notificationManager1 = getNotificationManager();
            Notification notification1 = progressNotification;
            notificationManager1.notify(PROGRESS_NOTIFICATION_ID, notification1);
            PushAutoTrackHelper.onNotify(notificationManager1, PROGRESS_NOTIFICATION_ID, notification1);
        } else {
            //适配8.0以下通知
            progressNotification = new Notification();
            // Below API 26 the public Notification fields are filled directly, using the same
            // custom layout as the newer path.
            progressNotification.tickerText = StringDecoder.decode("", "");
            progressNotification.icon = com.daltelix.qmx.R.mipmap.ic_launcher;
            RemoteViews largeRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
            progressNotification.contentView = largeRemoteViews;
            progressNotification.defaults = 8;
            NotificationManager notificationManager1 = getNotificationManager();
            Notification notification1 = progressNotification;
            notificationManager1.notify(PROGRESS_NOTIFICATION_ID, notification1);
            PushAutoTrackHelper.onNotify(notificationManager1, PROGRESS_NOTIFICATION_ID, notification1);
        }
    }

    /**
     * Registers DEFAULT_CHANNEL_ID at high importance, named after the app. It runs before every
     * default notification on API 26 and above, and re-creating an existing ID leaves a single
     * channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createDefaultChannel() {
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                AppUtils.getAppName(), NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Fetches the system NotificationManager once and caches it in the field; every method in this
     * class reaches the manager through this getter.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        }
        return notificationManager;
    }

    /**
     * @param pendingIntent 点击时转跳
     * @param id            通知ID
     * @param title         标题
     * @param content       内容
     */
    public void showNotification(PendingIntent pendingIntent, int id, String title, String content, long when) {
        // On API 26 and above, the default channel is ensured and the platform builder is used;
        // older versions use NotificationCompat, where channels don't apply. In both branches,
        // reusing an id replaces the earlier notification with that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
            Notification notification = createBuilderApi26(pendingIntent, title, content, when).build();
            NotificationManager notificationManager1 = getNotificationManager();
            Notification notification1 = notification;
            notificationManager1.notify(id, notification1);
            PushAutoTrackHelper.onNotify(notificationManager1, id, notification1);
        } else {
            Notification notification = buildCompatBuilder(pendingIntent, title, content, when).build();
            NotificationManager notificationManager1 = getNotificationManager();
            Notification notification1 = notification;
            notificationManager1.notify(id, notification1);
            PushAutoTrackHelper.onNotify(notificationManager1, id, notification1);
        }
    }

    /**
     * Counterpart of createBuilderApi26 for versions below 26, with the same title, text, icons,
     * auto-cancel, sound, vibration, time and click intent, but built without a channel.
     */
    public NotificationCompat.Builder buildCompatBuilder(PendingIntent pendingIntent, String title, String content, long when) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(com.daltelix.qmx.R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), com.daltelix.qmx.R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setWhen(when)
                .setContentIntent(pendingIntent);
        return builder;
    }
}
