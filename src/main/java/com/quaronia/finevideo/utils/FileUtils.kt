/*
 * Builds the app's storage paths from AppContext's internal files and cache folders and the
 * external download and DCIM folders, creating each folder through dir. It also wraps common
 * java.io file operations. copyFile reports failure as false, while saveBitmap and readFileBytes
 * let I/O exceptions reach the caller.
 */
package com.quaronia.finevideo.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.Locale

/** Where the app keeps its files, and the file operations the pages share. */
object FileUtils {

    /**
     * The mkdirs result is ignored, so the path comes back even if creation failed. With an empty
     * name the path is the parent itself.
     */
    private fun dir(parent: File?, name: String): String = File(parent, name).apply { mkdirs() }.absolutePath

    private val files: File get() = AppContext.getInstance().filesDir

    fun getCacheDirPath(): String = AppContext.getInstance().cacheDir.absolutePath

    fun tempDir(): String = dir(AppContext.getInstance().cacheDir, "temp")

    fun getDir(): String = files.absolutePath

    fun getDownloadPath(): String = dir(AppContext.getInstance().getExternalFilesDir(getDownloadDirType()), "")

    fun getDownloadDirType(): String = Environment.DIRECTORY_DOWNLOADS

    fun getVideoCacheDir(): String = dir(AppContext.getInstance().cacheDir, "video")

    fun getImageSaveDir(): String = dir(files, "image")

    fun getAlbumDir(): String = dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "")

    /** A new file in the public album, named by the time with [suffix] appended. */
    fun newPublicFilePath(suffix: String): String = getAlbumDir() + File.separator + createFileName(suffix)

    fun getMaterialDownloadDir(): String = dir(files, "material")

    fun getMaterialUnzipDir(): String = dir(files, "material_unzip")

    /**
     * The subfolder itself is not created here; callers create it, for example with ensureDir.
     */
    fun getMaterialDir(directoryName: String): String = getMaterialUnzipDir() + File.separator + directoryName

    fun getMaterialPath(fileName: String): String = getMaterialDownloadDir() + File.separator + fileName

    fun getFontFilePath(fileName: String): String = dir(files, "font") + File.separator + fileName

    fun getApkPath(versionName: String): String = dir(AppContext.getInstance().cacheDir, "apk") + File.separator + versionName + ".apk"

    fun installApk(context: Context, path: String) = AppUtils.installApp(path)

    /**
     * Names only by milliseconds, so two calls in the same millisecond get the same name.
     */
    fun createFileName(suffix: String): String = System.currentTimeMillis().toString() + suffix

    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * An existing folder gives true at once; a plain file at the path makes mkdirs fail.
     */
    fun ensureDir(path: String): Boolean = File(path).run { isDirectory || mkdirs() }

    /**
     * File.delete returns false for a folder that is not empty.
     */
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()

    /** Deletes everything under the directory [path], keeping the directory. */
    fun deleteDir(path: String) {
        // listFiles is null when the path is not a folder, so nothing happens.
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * walkBottomUp includes the root, so a plain file returns its own length.
     */
    fun getFolderSize(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    /**
     * 1023 gives "1023B", and 1536 gives "1.50KB"; Locale.US keeps the decimal point a dot.
     */
    fun formatSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
        else -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
    }

    fun copyFile(source: File, targetPath: String): Boolean = try {
        // Overwrites the target, and copyTo creates missing parent folders; any exception becomes
        // false.
        source.copyTo(File(targetPath), true)
        true
    } catch (e: Exception) {
        false
    }

    fun saveBitmap(bitmap: Bitmap, path: String): Boolean =
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    fun getFileLength(path: String): Long = File(path).length()

    fun readFileBytes(path: String, offset: Int, length: Int): ByteArray = RandomAccessFile(path, "r").use {
        ByteArray(length).also { bytes ->
            it.seek(offset.toLong())
            // readFully throws EOFException when fewer than length bytes follow the offset.
            it.readFully(bytes)
        }
    }
}
