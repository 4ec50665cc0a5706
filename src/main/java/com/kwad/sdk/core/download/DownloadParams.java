/*
 * Holds download task details: app and file details as strings, a long size, integer task id and
 * place, and flags for install permission and pausing; mVersionCode is a string.
 */
package com.kwad.sdk.core.download;

import com.kwad.sdk.core.response.base.ResponseItem;

public class DownloadParams extends ResponseItem {
    public String mDownloadid, mAppName, mPkgname, mVersion, mVersionCode, mFileMd5, mFileUrl, mAppIcon, mShortDesc, filePath;
    public long mAppSize;
    public int mTaskId, downloadPlace;
    public boolean requestInstallPermission, downloadEnablePause;
}
