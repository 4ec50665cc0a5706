/*
 * Turns download-task events into status-bar notifications that use custom RemoteViews layouts.
 * Each listener callback takes a NotificationInfo snapshot, either from a live task or from cached
 * DownloadParams, and fills a builder with it. It then wraps the result in a low-priority
 * notification and hands it to a main-looper Handler that throttles posts per notification id.
 * Finished downloads leave their params in DownloadParamsCache under the file path and package
 * name, so later install callbacks can rebuild a notification after the task is gone. A lazily
 * registered receiver handles clicks and user dismissals, and a dismissal flags the task so later
 * progress updates are skipped.
 */
package com.kwad.sdk.core.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.DownloadManager2;
import com.kwad.sdk.DownloadNotifyListener;
import com.kwad.sdk.DownloadTask;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ExceptionReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.interfaces.AppContextService;
import com.kwad.sdk.service.interfaces.DownloadFileService;
import com.kwad.sdk.utils.NotificationIntents;
import com.kwad.sdk.utils.ResourceUtils2;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.StringDecoder;

/**
 * Every listener callback fetches the Context from AppContextService and returns without posting
 * anything when it is absent.
 */
public final class DownloadNotifier implements DownloadNotifyListener {

    // bitmap cache, map of path to bitmap
    private static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * This one handler carries every notification post, so pendingTimes is only touched on the
     * main looper.
     */
    private static final Handler mainHandler = new NotificationHandler();
    /**
     * Stays null until the first post, after which registerReceiverOnce sees it set and skips
     * registering again; this class never unregisters it.
     */
    private static NotificationReceiver receiver;

    /**
     * Message protocol: what is the notification id, obj is the built Notification, arg1 == 1
     * forces an immediate post, arg2 == 1 cancels the old notification before posting, and arg2 ==
     * 2 marks a status change that must be posted even when the task no longer exists.
     */
    public static final class NotificationHandler extends Handler {
        public NotificationHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Time of the last post for each notification id, used to space updates at least 110 ms
         * apart.
         */
        private final SparseArray<Long> pendingTimes = new SparseArray<>();

        @Override
        public void handleMessage(Message message) {
            boolean force = message.arg1 == 1;
            boolean recreate = message.arg2 == 1;
            boolean statusChanged = message.arg2 == 2;
            Long pendingTimeObj = pendingTimes.get(message.what);
            NotificationManager nm = (NotificationManager) DownloadManager2.getInstance().getContext()
                .getSystemService(StringDecoder.decode("", ""));
            if (nm == null) {
                return;
            }
            // A missing task means the download was removed, so the notification and any queued
            // messages for it are cleared. The status-change flag exempts install and installed
            // notifications, which are posted after the task may be gone.
            if (null == DownloadManager2.getInstance().getTask(message.what) && !statusChanged) {
                removeMessages(message.what);
                nm.cancel(message.what);
            } else {
                // Example: last post at t=1000 and an unforced message arriving at t=1050 is
                // re-queued with delay 1000+110-1050 = 60 ms. A forced message, or the first
                // message for an id, posts at once.
                boolean shouldUpdate = force ||
                    pendingTimeObj == null || System.currentTimeMillis() - pendingTimeObj >= 110L;
                if (!shouldUpdate) {
                    // A copy is needed because the handler recycles the original message once
                    // handleMessage returns.
                    sendMessageDelayed(Message.obtain(message),
                        pendingTimeObj + 110L - System.currentTimeMillis());
                } else {
                    // Cancelling first makes the system drop the old notification rather than
                    // update it in place; this is used when a download completes.
                    if (recreate) {
                        nm.cancel(message.what);
                    }
                    notifyById(message.what, (Notification) message.obj);
                    // The time is stored after posting, so the 110 ms window counts from the
                    // actual post.
                    pendingTimes.put(message.what, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Starts fetching the app icon early so later notifications can show it. Until the file
     * exists, the update methods fall back to the default resource icon.
     */
    @Override
    public void onDownloadPrepared(DownloadTask task) {
        Object tag = task.getTag();
        if (tag instanceof DownloadParams) {
            DownloadParams downloadParams = (DownloadParams) tag;
            String appIconUrl = downloadParams.mAppIcon;
            if (!TextUtils.isEmpty(appIconUrl)) {
                File file = ServiceProvider.get(DownloadFileService.class).getDownloadedFile(appIconUrl);
                // The icon is downloaded only when no existing file is found for the URL, which
                // avoids a second download on each prepare.
                if (file == null || !file.exists()) {
                    ServiceProvider.get(DownloadFileService.class).download(true, appIconUrl, "", "");
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }
        // A flag set by NotificationReceiver when the user swipes the notification away; after
        // that, progress updates no longer re-post it.
        if (task.isNotificationRemoved()) {
            return;
        }
        String encodedStatus;
        String statusKey;
        if (task.getSmallFileSoFarBytes() > 0 && task.getSmallFileTotalBytes() > 0) {
            encodedStatus = "";
            statusKey = "";
        } else {
            encodedStatus = "";
            statusKey = "";
        }
        // The install text is null because the progress layout only shows name, status, size,
        // percent and progress.
        NotificationInfo info = NotificationInfo.ofTask(task, StringDecoder.decode(encodedStatus, statusKey), null);
        ProgressNotificationBuilder progressBuilder = ProgressNotificationBuilder.create(context, task.getId(),
            task.downloadEnablePause);
        if (progressBuilder == null) {
            return;
        }
        updateProgressNotification(context, progressBuilder, info);
        // Progress posts are always forced (arg1 1), but their arg2 becomes 1 once the task is
        // completed, so the final progress view replaces the notification.
        showNotification(context, progressBuilder.build(), false, true, null, task.getId(),
            1, task.isCompleted() ? 1 : 0);
    }

    @Override
    public void onDownloadUpdate(DownloadTask task, boolean force) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }
        if (task.isNotificationRemoved()) {
            return;
        }

        // create can return null, for example when the layout cannot be built, and then nothing is
        // posted.
        ProgressNotificationBuilder progressBuilder = ProgressNotificationBuilder.create(context, task.getId(),
            task.downloadEnablePause);
        if (progressBuilder == null) {
            return;
        }
        updateProgressNotification(context, progressBuilder,
            NotificationInfo.ofTask(task, StringDecoder.decode("", ""), null));
        // Unlike onDownloadProgress, this path is throttled unless the caller passes force.
        showNotification(context, progressBuilder.build(), false, true, null, task.getId(),
            force ? 1 : 0, task.isCompleted() ? 1 : 0);
    }

    @Override
    public void onDownloadCompleted(DownloadTask task) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }
        DownloadParams params = toDownloadParams(task);
        if (params == null) {
            return;
        }
        NotificationBuilder builder = NotificationBuilder.create(context);
        if (builder == null) {
            return;
        }
        updateNotification(context, builder,
            NotificationInfo.ofTask(task, StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        // Stored under two keys: onInstallRequired looks up by the file's absolute path, and
        // onInstalled looks up by the key it receives.
        DownloadParamsCache.getInstance().putParams(task.getTargetFilePath(), params);
        DownloadParamsCache.getInstance().putParams(params.mPkgname, params);
        PendingIntent pendingIntent = NotificationIntents.createInstallIntent(context, new File(task.getTargetFilePath()),
            params.mTaskId, params.requestInstallPermission);
        // arg1 1 and arg2 1 post immediately and replace the progress notification with the
        // completed one for the same id.
        showNotification(context, builder.build(), false, false, pendingIntent, task.getId(), 1, 1);
    }

    @Override
    public void onInstalled(String uuid) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        // The entry is removed before the null checks, so a repeated call with the same key finds
        // nothing and returns.
        DownloadParams params = DownloadParamsCache.getInstance().getParams(uuid);
        DownloadParamsCache.getInstance().removeParams(uuid);
        if (context == null || params == null) {
            return;
        }
        // Also drops the file-path entry stored at completion, so onInstallRequired no longer
        // finds params for the installed file.
        DownloadParamsCache.getInstance().removeParams(params.filePath);
        NotificationInfo info = NotificationInfo.ofParams(params, StringDecoder.decode("", ""),
            StringDecoder.decode("", ""));
        NotificationBuilder builder = NotificationBuilder.create(context);
        if (builder == null) {
            return;
        }
        updateNotification(context, builder, info);
        PendingIntent pendingIntent = NotificationIntents.createLaunchIntent(context, params.mPkgname, params.mTaskId);
        // arg2 2 lets the handler post even though the download task may already have been
        // removed.
        showNotification(context, builder.build(), false, false, pendingIntent, params.mTaskId, 1, 2);
    }

    @Override
    public void onInstallRequired(File file) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }
        // Lookup and removal happen together, so only the first install request for a file shows a
        // notification.
        DownloadParams params = DownloadParamsCache.getInstance().getParams(file.getAbsolutePath());
        DownloadParamsCache.getInstance().removeParams(file.getAbsolutePath());
        if (params == null) {
            return;
        }
        // When an ad template is cached under the download id, its installFrom field is
        // overwritten before the install notification is shown.
        AdTemplate adTemplate = DownloadParamsCache.getInstance().getAdTemplate(params.mDownloadid);
        if (adTemplate != null) {
            adTemplate.installFrom = StringDecoder.decode("", "");
        }
        NotificationInfo info = NotificationInfo.ofParams(params, StringDecoder.decode("", ""),
            StringDecoder.decode("", ""));
        NotificationBuilder builder = NotificationBuilder.create(context);
        if (builder == null) {
            return;
        }
        updateNotification(context, builder, info);
        PendingIntent pendingIntent = NotificationIntents.createInstallIntent(context, file, params.mTaskId,
            params.requestInstallPermission);
        showNotification(context, builder.build(), false, false, pendingIntent, params.mTaskId, 1, 2);
    }

    @Override
    public void cancelNotification(int downloadId) {
        Context context = ServiceProvider.get(AppContextService.class).getContext();
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(StringDecoder.decode("", ""));
        nm.cancel(downloadId);
    }

    /**
     * Reuses the task's DownloadParams tag when present, or creates a fresh one. Either way it
     * copies the total size, task id and target path from the task, and returns null only for a
     * null task.
     */
    private static DownloadParams toDownloadParams(DownloadTask task) {
        if (task != null) {
            DownloadParams params;
            Object tag = task.getTag();
            if (tag instanceof DownloadParams) {
                params = (DownloadParams) tag;
            } else {
                params = new DownloadParams();
            }
            params.mAppSize = task.getSmallFileTotalBytes();
            params.mTaskId = task.getId();
            params.filePath = task.getTargetFilePath();
            return params;
        }
        return null;
    }

    /**
     * Registered at runtime by registerReceiverOnce. Intents without extras are ignored, because
     * both actions need the id extra.
     */
    public static final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null && null != intent.getExtras()) {
                String action = intent.getAction();
                // The two filtered actions are told apart here: one routes to the click handler
                // and the other to the dismissal handler.
                if (StringDecoder.decode("", "").equals(action)) {
                    handleDownloadClick(intent);
                } else if (StringDecoder.decode("", "").equals(action)) {
                    handleNotificationRemoved(intent);
                }
            }
        }

        /**
         * Marks the task's notification as removed by the user.
         */
        private static void handleNotificationRemoved(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task == null) {
                return;
            }
            task.setNotificationRemoved(true);
        }

        private static void handleDownloadClick(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task == null) {
                return;
            }
            DownloadManager2.getInstance().onDownloadClicked(task.getId());
        }

        @Nullable
        private static DownloadTask getTaskFromIntent(Intent intent) {
            // 0 is both the missing-extra default and a value treated as no id, so a notification
            // id of 0 can never be resolved to a task.
            int notificationId = intent.getExtras().getInt(StringDecoder.decode("", ""), 0);
            if (notificationId == 0) {
                return null;
            }
            return DownloadManager2.getInstance().getTask(notificationId);
        }
    }

    /**
     * Immutable-from-outside snapshot of what a notification shows. ofTask fills progress, size
     * and pause fields. ofParams fills only name, icon, status, total size and install text,
     * leaving progress at 0, paused false and sizeText null, which updateNotification never reads.
     */
    public static final class NotificationInfo {

        private static String defaultIconName = StringDecoder.decode("", "");

        private File iconFile = null;
        private String name;
        private String installText;
        private String status;
        private String sizeText;
        private String totalSizeText;
        private int progress;
        private boolean paused = false;

        private NotificationInfo() {
        }

        public static NotificationInfo ofTask(DownloadTask task, String status, String installText) {
            NotificationInfo info = new NotificationInfo();
            Object tag = task.getTag();
            if (tag instanceof DownloadParams) {
                DownloadParams downloadParams = (DownloadParams) tag;
                File file = ServiceProvider.get(DownloadFileService.class).getDownloadedFile(downloadParams.mAppIcon);
                // The icon is used only if the file already exists on disk; otherwise iconFile
                // stays null and the default icon is used.
                if (file != null && file.exists()) {
                    info.iconFile = file;
                }
                info.name = downloadParams.mAppName;
            }
            info.paused = task.isPaused();
            info.status = status;
            info.installText = installText;
            info.sizeText = formatSize(task.getSmallFileSoFarBytes()) + StringDecoder.decode("", "")
                + formatSize(task.getSmallFileTotalBytes());
            info.totalSizeText = formatSize(task.getSmallFileTotalBytes());
            // Example: 3,000,000 of 12,000,000 bytes gives 3e6*100f/12e6 = 25. When both counts
            // are 0, 0f/0 is NaN and the int cast yields 0.
            info.progress = (int) (task.getSmallFileSoFarBytes() * 100f / task.getSmallFileTotalBytes());
            return info;
        }

        public static NotificationInfo ofParams(DownloadParams params, String status, String installText) {
            NotificationInfo info = new NotificationInfo();
            info.name = params.mAppName;
            if (!TextUtils.isEmpty(params.mAppIcon)) {
                File file = ServiceProvider.get(DownloadFileService.class).getDownloadedFile(params.mAppIcon);
                if (file != null && file.exists()) {
                    info.iconFile = file;
                }
            }
            info.status = status;
            info.totalSizeText = formatSize(params.mAppSize);
            info.installText = installText;
            return info;
        }

        public static String getDefaultIconName() {
            return defaultIconName;
        }

        /**
         * Never returns null, so builders always receive a string for the name view.
         */
        public String getName() {
            if (name == null) {
                return "";
            }
            return name;
        }

        public String getStatus() {
            return status;
        }

        public File getIconFile() {
            return iconFile;
        }

        public int getProgress() {
            return progress;
        }

        public String getSizeText() {
            return sizeText;
        }

        /**
         * Builds the percent label as a decoded prefix, the integer progress, then a decoded
         * suffix.
         */
        public String getPercentText() {
            return new StringBuilder(StringDecoder.decode("", "")).append(progress)
                .append(StringDecoder.decode("", "")).toString();
        }

        public String getTotalSizeText() {
            return totalSizeText;
        }

        public String getInstallText() {
            return installText;
        }

        public boolean isPaused() {
            return paused;
        }

    }

    /**
     * Not synchronized; it relies on callers reaching it through postNotification, which the
     * handler runs on the main looper.
     */
    private static void registerReceiverOnce() {
        // add receiver
        if (receiver != null) {
            return;
        }
        receiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode("", ""));
        intentFilter.addAction(StringDecoder.decode("", ""));
        // From API 33 a runtime receiver can be marked not exported, so only this app's own
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ServiceProvider.getApplicationContext().registerReceiver(receiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        } else {
            ServiceProvider.getApplicationContext().registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Looks up the resource name in the shared cache and decodes the drawable again when the weak
     * reference is cleared or the bitmap was recycled, then caches the new result.
     */
    private static Bitmap loadResourceBitmap(Context context, String name) {
        WeakReference<Bitmap> bitmapRef = bitmapCache.get(name);
        Bitmap bitmap = null;
        if (bitmapRef != null) {
            bitmap = bitmapRef.get();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            int id = ResourceUtils2.getDrawableId(context, name);
            bitmap = BitmapFactory.decodeResource(ResourceUtils2.getResources(context), id);
            bitmapCache.put(name, new WeakReference<>(bitmap));
        }
        return bitmap;
    }

    /**
     * Same cache logic as loadResourceBitmap, keyed by absolute path; decodeFile can return null
     * for an unreadable file, and that null is cached and returned.
     */
    private static Bitmap loadFileBitmap(File file) {
        String path = file.getAbsolutePath();
        WeakReference<Bitmap> bitmapRef = bitmapCache.get(path);
        Bitmap bitmap = null;
        if (bitmapRef != null) {
            bitmap = bitmapRef.get();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(path);
            bitmapCache.put(path, new WeakReference<>(bitmap));
        }
        return bitmap;
    }


    /**
     * Each of these four helpers logs and reports any exception and returns false, so the caller
     * can fall back to the default icon instead of failing the whole notification.
     */
    private boolean setIconFromFile(ProgressNotificationBuilder builder, File file) {
        try {
            builder.setIcon(loadFileBitmap(file));
            return true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ExceptionReporter.gatherException(e);
            return false;
        }
    }

    private boolean setIconFromResource(Context context, ProgressNotificationBuilder builder, String file) {
        try {
            builder.setIcon(loadResourceBitmap(context, file));
            return true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ExceptionReporter.gatherException(e);
            return false;
        }
    }

    private boolean setIconFromFile(NotificationBuilder builder, File file) {
        try {
            builder.setIcon(loadFileBitmap(file));
            return true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ExceptionReporter.gatherException(e);
            return false;
        }
    }

    private boolean setIconFromResource(Context context, NotificationBuilder builder, String file) {
        try {
            builder.setIcon(loadResourceBitmap(context, file));
            return true;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            ExceptionReporter.gatherException(e);
            return false;
        }
    }

    /**
     * isOngoing is accepted, but the builder always sets ongoing false. The content intent may be
     * null for progress notifications.
     */
    private static void showNotification(Context context, RemoteViews remoteView,
                                         boolean isOngoing, boolean shouldUseProgressStatus,
                                         @Nullable PendingIntent pendingIntent,
                                         int notificationId, int forceWhat, int statusChangeWhat) {
        KsNotificationCompat.Builder cb = new KsNotificationCompat.Builder(context, StringDecoder.decode("", ""));
        cb.setContent(remoteView);
        cb.setWhen(System.currentTimeMillis())
            .setOngoing(false)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setPriority(Notification.PRIORITY_LOW)
            .setContentIntent(pendingIntent)
            .setSmallIcon(ResourceUtils2.getDrawableId(context, StringDecoder.decode("", "")));
        // Only progress notifications get a delete intent. Its broadcast carries the notification
        // id, and NotificationReceiver uses it to mark the task removed.
        if (shouldUseProgressStatus) {
            Intent deleteIntent = new Intent(StringDecoder.decode("", ""));
            deleteIntent.putExtra(StringDecoder.decode("", ""), notificationId);
            cb.setDeleteIntent(NotificationIntents.createBroadcastIntent(context, notificationId, deleteIntent));
        }
        // Dropping queued messages for this id first means only the newest notification for a
        // download waits in the handler.
        mainHandler.removeMessages(notificationId);
        mainHandler.obtainMessage(notificationId, forceWhat, statusChangeWhat, cb.build()).sendToTarget();
    }

    /**
     * The fields set here map one-to-one onto the progress layout; the icon comes from the
     * downloaded file when possible, otherwise from the default resource.
     */
    private void updateProgressNotification(Context context, ProgressNotificationBuilder builder, NotificationInfo info) {
        builder.setName(info.getName());
        File file = info.getIconFile();
        boolean success;
        // Short-circuit order matters: the file is decoded only when it is non-null and exists,
        // and any failure leaves success false.
        success = file != null && file.exists() && setIconFromFile(builder, file);
        if (!success) {
            setIconFromResource(context, builder, NotificationInfo.getDefaultIconName());
        }
        builder.setStatus(info.getStatus());
        builder.setSize(info.getSizeText());
        builder.setPercentNum(info.getPercentText());
        // Max is fixed at 100 because getProgress already returns a percentage.
        builder.setProgress(100, info.getProgress(), false);
        builder.setControlBtnPaused(info.isPaused());
    }

    /**
     * Used for completed, install-required and installed states, so it shows the total size and
     * install text instead of progress.
     */
    private void updateNotification(Context context, NotificationBuilder builder, NotificationInfo info) {
        builder.setName(info.getName());
        File file = info.getIconFile();
        boolean success;
        success = file != null && file.exists() && setIconFromFile(builder, file);
        if (!success) {
            setIconFromResource(context, builder, NotificationInfo.getDefaultIconName());
        }
        builder.setStatus(info.getStatus());
        builder.setSize(info.getTotalSizeText());
        builder.setInstallText(info.getInstallText());
    }

    /**
     * Divides by 1000 twice, giving decimal megabytes: 25,300,000 bytes becomes 25.3f before
     * formatting with the decoded pattern.
     */
    @SuppressLint("DefaultLocale")
    private static String formatMegabytes(long bytes) {
        return String.format(StringDecoder.decode("", ""), (float) bytes / 1000 / 1000);
    }

    public static String formatSize(long bytesTotal) {
        return formatMegabytes(bytesTotal);
    }

    public static void notifyById(int notificationId, Notification notification) {
        postNotification(notificationId, notification);
    }

    /**
     * Called on the main looper from the handler. It ensures the receiver exists before any
     * notification carrying a broadcast intent is shown.
     */
    private static void postNotification(int notificationId, Notification notification) {
        registerReceiverOnce();
        NotificationManager nm = (NotificationManager) ServiceProvider.getApplicationContext()
            .getSystemService(StringDecoder.decode("", ""));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its importance, so
                // calling this on every post is harmless.
                String channelID = StringDecoder.decode("", "");
                NotificationChannel channel = new NotificationChannel(channelID,
                    StringDecoder.decode("", ""), NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
            }
            nm.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(nm, notificationId, notification);
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        }
    }
}
