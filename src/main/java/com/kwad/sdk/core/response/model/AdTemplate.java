/*
 * Holds one ad response entry: ids and bid values, a list of AdInfo records, many runtime flags
 * and timing fields, and links to scene, player status, page, load status and pre-cache config
 * objects. Every field is public and mutable, so any holder can change state such as watched or
 * converted.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.internal.api.SceneImpl;
import java.util.List;

public class AdTemplate extends ResponseItem {
    public String mOriginJString, impAdExtra, extra, mUniqueId;
    public long posId, llsid, mBidEcpm, mOutClickTimeParam, mVisibleTimeParam, loadDataTime, showStartTime, downloadDuration, adLoadTotalTime, adShowStartTimeStamp;
    public int adStyle, type, contentType, realShowType, mInitVoiceStatus, mMediaPlayerType, mIsLeftSlipStatus, mPhotoResponseType;
    public List<AdInfo> adInfoList;
    public boolean mIsFromContent, mIsForceJumpLandingPage, mIsAudioEnable, mRewardVerifyCalled, isWebViewDownload, watched, converted, fromCache, notNetworkRequest, isNativeRewardPreview, mInstallApkFromSDK, mInstallApkFormUser, mClickOpenAppStore;
    public SceneImpl mAdScene;
    public VideoPlayerStatus mVideoPlayerStatus;
    public PageInfo mPageInfo;
    public AdStatusInfo mAdStatusInfo;
    public AdVideoPreCacheConfig adVideoPreCacheConfig;
}
