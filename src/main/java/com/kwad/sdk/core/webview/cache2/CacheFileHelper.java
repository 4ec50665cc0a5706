/*
 * Builds file-system paths under a cache root inside the app's files directory, reads parts of a
 * URL, and extracts a zip archive into a directory. Every path method goes through
 * getCacheRootPath, which resolves the base directory, adds a fixed subdirectory name and creates
 * that directory on demand, so asking for any path also creates the root. unzip works on its own:
 * it streams the entries in order, checks that each resolved path stays inside the destination,
 * then writes files or creates directories.
 */
package com.kwad.sdk.core.webview.cache2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.StringDecoder;

public final class CacheFileHelper {
    /**
     * Joins the cache root and fileName with the platform separator, e.g. fileName "a" gives
     * "<root>/a"; the root directory is created as a side effect, but the file itself is not.
     */
    public static String getCachePath(Context context, String fileName) {
        String root = getCacheRootPath(context);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root + File.separator + fileName;
    }

    /**
     * Same join as getCachePath, with a fixed decoded suffix added after fileName.
     */
    public static String getCachePathWithSuffix(Context context, String fileName) {
        String root = getCacheRootPath(context);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root + File.separator + fileName + StringDecoder.decode("", "");
    }

    public static String getSubDirPath(Context context, String dirName) {
        String root = getCacheRootPath(context);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root + File.separator + dirName;
    }

    /**
     * Gives root/dirName/<fixed decoded name>; only the root is created here, not dirName or the
     * last part.
     */
    public static String getNestedCachePath(Context context, String dirName) {
        String root = getCacheRootPath(context);
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        return root + File.separator + dirName + File.separator + StringDecoder.decode("", "");
    }

    /**
     * Falls back to a path built around the package name when getFilesDir returns null.
     */
    private static File getBaseDir(Context context) {
        File dir = context.getFilesDir();
        if (dir == null) {
            dir = new File(StringDecoder.decode("", "") + context.getPackageName() + StringDecoder.decode("", ""));
        }
        return dir;
    }

    /**
     * The path string is returned whatever mkdirs returns, so callers get a path even if the
     * directory could not be made.
     */
    private static String getCacheRootPath(Context context) {
        File baseDir = getBaseDir(context);
        String cacheDirPath = baseDir + File.separator + StringDecoder.decode("", "");
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDirPath;
    }

    /**
     * createNewFile makes a regular empty file, not a directory, and an existing file is returned
     * unchanged with its contents.
     */
    public static File createCacheFile(Context context) throws IOException {
        String cacheRoot = getCacheRootPath(context);
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        ensureDir(cacheRoot);

        File tmpDir = new File(cacheRoot, StringDecoder.decode("", ""));
        if (!tmpDir.exists()) {
            tmpDir.createNewFile();
        }
        return tmpDir;
    }

    /**
     * Reads one fixed query parameter, which is null when absent; any throwable, such as the one
     * raised for an opaque URI like mailto:a@b, is logged and gives an empty result.
     */
    public static String getQueryParam(String urlStr) {
        String result;
        try {
            Uri uri = Uri.parse(urlStr);
            result = uri.getQueryParameter(StringDecoder.decode("", ""));
        } catch (Throwable error) {
            KsLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + urlStr);
            result = "";
        }
        return result;
    }

    /**
     * Keeps the text of the last path segment before the first fixed marker, e.g. a last segment
     * "id<marker>rest" gives "id"; with no segments or no marker the result stays empty.
     */
    public static String getFileNameFromUrl(String urlStr) {
        String id = "";
        try {
            Uri uri = Uri.parse(urlStr);
            List<String> segments = uri.getPathSegments();
            String lastSegment = null;
            if (segments != null && segments.size() > 0) {
                lastSegment = segments.get(segments.size() - 1);
            }

            if (!TextUtils.isEmpty(lastSegment) && lastSegment.contains(StringDecoder.decode("", ""))) {
                int marker = lastSegment.indexOf(StringDecoder.decode("", ""));
                id = lastSegment.substring(0, marker);
            }
        } catch (Throwable error) {
            KsLogger.error(StringDecoder.decode("", ""), StringDecoder.decode("", "") + urlStr);
        }
        return id;
    }

    /**
     * Returns true when the directory already exists, otherwise the mkdirs result; createCacheFile
     * ignores this value.
     */
    private static boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    public static void unzip(Context ctx, String zipFilePath, String destDir) throws IOException {
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        for (ZipEntry entry = zipIn.getNextEntry(); entry != null; entry = zipIn.getNextEntry()) {
            String filePath = entry.getName();
            String destPath = new File(destDir).getCanonicalPath();
            // Canonical forms resolve ".." and symlinks, and the separator added in the check
            // below keeps a sibling such as /d/out2 from passing as inside /d/out; an entry like
            // "../x" ends the loop, so later entries are not extracted.
            String outPath = new File(destDir, filePath).getCanonicalPath();
            // Stop at the first entry that resolves outside the destination directory
            if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                break;
            }

            if (!entry.isDirectory()) {
                File file = new File(destDir + File.separator + filePath);
                // Parent directories are made only for a new file; an existing file is truncated
                // by FileOutputStream and overwritten.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] bytesIn = new byte[1024];
                int read;
                // read returns only the bytes of the current entry and -1 at its end, so each file
                // gets exactly its own entry's data.
                while ((read = zipIn.read(bytesIn)) != -1) {
                    fos.write(bytesIn, 0, read);
                    fos.flush();
                }

                IoUtils.closeQuietly(fos);
            } else if (!filePath.contains(StringDecoder.decode("", ""))) {
                filePath = filePath.substring(0, filePath.length() - 1);
                File dir = new File(destDir + File.separator + filePath);
                dir.mkdirs();
            }
        }
        IoUtils.closeQuietly(zipIn);
    }
}
