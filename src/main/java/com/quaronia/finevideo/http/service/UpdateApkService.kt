/*
 * onStartCommand reads a URL, an optional MD5 and a target path from the Intent and runs download
 * on a new thread for each start. When the thread ends, the service stops itself for that start
 * id. download streams the response body to the path and updates a single progress notification,
 * then removes it. Any exception deletes the partial file. Every start returns START_NOT_STICKY,
 * so the system does not restart a download that was killed.
 */
package com.quaronia.finevideo.http.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.quaronia.finevideo.R
import com.quaronia.finevideo.utils.FileUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.FileMd5
import unnamed.Strings
import java.io.File
import java.io.IOException

/**
 * Downloads the new version's APK in the background, shows the progress as a notification and installs the
 * file when its MD5 matches.
 */
class UpdateApkService : Service() {

    companion object {
        private const val CHANNEL_ID = "update_apk"
        private const val NOTIFICATION_ID = 1031
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(Strings.decode("", ""))
        val md5 = intent?.getStringExtra(Strings.decode("", ""))
        val path = intent?.getStringExtra(Strings.decode("", ""))
        // With no URL or no path there is nothing to fetch. A missing MD5 is allowed and only
        // skips the check later.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // execute() blocks, so the download runs off the main thread. stopSelf(startId) stops the
        // service only if no later start has arrived since this one.
        Thread {
            download(url, md5, path)
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }

    private fun download(url: String, md5: String?, path: String) {
        val manager = NotificationManagerCompat.from(this)
        // From API 26 a notification must name an existing channel. Creating a channel that
        // already exists leaves it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(getString(R.string.app_name))
            .setOnlyAlertOnce(true)
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("empty body")
                // contentLength is -1 when the server sends no length. total is then not positive,
                // so the bar is indeterminate and percent stays 0.
                val total = body.contentLength()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        // Starting at -1 makes the first chunk post a notification, even at 0%.
                        var shown = -1
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            // Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                            // 12,000,000 = 25. Multiplying first, in Long, keeps the precision and
                            // cannot overflow Int.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Posting only when the whole percent changes limits a download to
                            // about 101 updates, instead of one for each 8 KB chunk.
                            if (percent != shown) {
                                shown = percent
                                manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, total <= 0).build())
                            }
                        }
                    }
                }
            }
            manager.cancel(NOTIFICATION_ID)
            // The newlines in the computed hash are stripped before the comparison. When the
            // hashes differ, nothing is installed and the file stays on disk.
            if (md5.isNullOrEmpty() || FileMd5.calculate(file).replace("\n", "") == md5) {
                FileUtils.installApk(this, path)
            }
        } catch (e: Exception) {
            Log.e("UpdateApkService", "update download failed", e)
            // A non-2xx status, a missing body or an I/O error all end here: the error is logged,
            // and the partial file and the notification are removed.
            File(path).delete()
            manager.cancel(NOTIFICATION_ID)
        }
    }
}
