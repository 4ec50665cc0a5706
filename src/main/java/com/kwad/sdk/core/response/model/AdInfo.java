/*
 * Models one ad as a tree of JSON-mapped records: top-level fields refer to the nested info
 * classes below, and several of those refer to further ones, as AdRewardInfo holds
 * CallBackStrategyInfo. Every nested class extends ResponseItem, so each level is read and written
 * by whatever parser JsonParsers.get returns for it. Object and list fields start null, and
 * AdTemplateHelper.getTaskType reads adBaseInfo without a check, so it must be set before such
 * calls.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class AdInfo extends ResponseItem {
    public AdBaseInfo adBaseInfo;
    public AdvertiserInfo advertiserInfo;
    public AdConversionInfo adConversionInfo;
    public AdMaterialInfo adMaterialInfo;
    /**
     * Each entry is an AdTrackInfo pairing an integer type with its URL list; null until assigned.
     */
    public List<AdTrackInfo> adTrackInfoList;
    public DownloadSafeInfo downloadSafeInfo;
    public UnDownloadConf unDownloadConf;
    /**
     * Download status and progress sit directly on AdInfo next to the byte counters below, not in
     * a nested record.
     */
    public int status, progress, ocpcActionType;
    public long soFarBytes, totalBytes, mStartDownloadTime;
    public String downloadFilePath, downloadId, serverExt, trace;
    public AdPreloadInfo adPreloadInfo;
    public AdSplashInfo adSplashInfo;
    /**
     * Two independent fields of the same AdStyleInfo type; setting one does not affect the other.
     */
    public AdStyleInfo adStyleInfo, adStyleInfo2;
    public AdAggregateInfo adAggregateInfo;
    public AdRewardInfo adRewardInfo;
    public AdStyleConfInfo adStyleConfInfo;
    public FullScreenVideoInfo fullScreenVideoInfo;
    public AdFeedInfo adFeedInfo;
    public AdInsertScreenInfo adInsertScreenInfo;
    public AdProductInfo adProductInfo;
    public AdMatrixInfo adMatrixInfo;

    /**
     * Aggregate-ad settings: an integer type and two strings for a tab and a tag URL.
     */
    public static class AdAggregateInfo extends ResponseItem {
        public int aggregateAdType;
        public String upperTab, hotTagUrl;
    }

    /**
     * Core ad data in one flat record; AdTemplateHelper.getTaskType reads taskType from here. It
     * also embeds ABParams as mABParams, H5Config as apiExpParam and MaterialSize as appImageSize.
     */
    public static class AdBaseInfo extends ResponseItem {
        public long creativeId, viewCount, packageSize, adCacheSecond;
        /**
         * skipSecond here is a field of its own, separate from AdSplashInfo.skipSecond.
         */
        public int adSourceType, universeLiveType, adOperationType, adShowDuration, appScore, enableSkipAd, adCacheSwitch, adCacheStrategy, adCacheSize, skipSecond, ecpm, adAttributeType, taskType, campaignType, itemType, industryFirstLevelId;
        public String liveStreamId, sdkExtraData, adDescription, installAppLabel, openAppLabel, adMarkIcon, adGrayMarkIcon, adSourceDescription, adActionDescription, adActionBarColor, appName, appIconUrl, appPackageName, appDownloadCountDesc, appCategory, appVersion, corporationName, appDescription, videoPlayedNS, videoPlayedNSConfig, productName, showUrl, clickUrl, convUrl;
        /**
         * A list of image URLs paired with one MaterialSize below, not one size per image.
         */
        public List<String> appImageUrl;
        public MaterialSize appImageSize;
        public ABParams mABParams;
        public H5Config apiExpParam;
        public boolean extraClickReward, enableClientProofreadTime;
    }

    /**
     * Conversion targets as URL strings, integer options and flags, with a DeeplinkItemInfo list,
     * a PlayableStyleInfo and a SmallAppJumpInfo nested inside.
     */
    public static class AdConversionInfo extends ResponseItem {
        public String h5Url, deeplinkUrl, deeplinkExtra, appDownloadUrl, marketUrl, playableUrl, callbackUrl, callbackUrlInfo;
        public int h5Type, supportThirdDownload, retryH5TimeStep, webUriSourceType, h5DeeplinkLimitedTimeMs, playableDeeplinkLimitedTimeMs;
        public List<DeeplinkItemInfo> deeplinkConf;
        public PlayableStyleInfo playableStyleInfo;
        public SmallAppJumpInfo smallAppJumpInfo;
        public boolean blockCallbackIfSpam, needDeeplinkReplaceAdapta, isSupportKeepPlaying;
        public long keepPlayingBackOffTime;

        /**
         * Ties one deeplink URL to lists of scene and area integers held as boxed Integer values.
         */
        public static class DeeplinkItemInfo extends ResponseItem {
            public List<Integer> sceneConf, areaConf;
            public String url;
        }
    }

    public static class AdFeedInfo extends ResponseItem {
        public int videoSoundType, videoAutoPlayType;
    }

    /**
     * Cycle-aggregation and retain-window settings: a switch, integer counts, styles and times,
     * and the window text.
     */
    public static class AdInsertScreenInfo extends ResponseItem {
        public boolean cycleAggregateSwitch;
        public int cycleAggregateDailyShowCount, cycleAggregateStyle, cycleAggregateInterval, autoCloseTime, retainWindowStyle, retainWindowBasedAdShowCount, retainWindowDailyShowCount;
        public String retainWindowText;
    }

    /**
     * Material type and voice flag, plus a list of MaterialFeature entries for individual items.
     */
    public static class AdMaterialInfo extends ResponseItem {
        public int materialType;
        public boolean videoVoice;
        public List<MaterialFeature> materialFeatureList;

        /**
         * One material item: integer kind, duration and size, URL strings for media and covers,
         * and long ids and counts.
         */
        public static class MaterialFeature extends ResponseItem {
            public int featureType, videoDuration, videoWidth, videoHeight, source;
            public String materialUrl, coverUrl, firstFrame, blurBackgroundUrl, webpCoverUrl, ruleId;
            public long photoId, likeCount, commentCount;
        }
    }

    /**
     * Preload id and tips strings with integer type and validity period.
     */
    public static class AdPreloadInfo extends ResponseItem {
        public String preloadId, preloadTips;
        public int preloadType, validityPeriod;
    }

    /**
     * Reward timing and switch values, with CallBackStrategyInfo nested for callback timing.
     */
    public static class AdRewardInfo extends ResponseItem {
        public int skipShowTime, rewardTime, showLandingPage;
        public boolean rewardVideoEndCardSwitch, recommendAggregateSwitch;
        public CallBackStrategyInfo callBackStrategyInfo;
    }

    /**
     * A page type and three video flags, reached through AdStyleConfInfo.adShowVideoH5Info.
     */
    public static class AdShowVideoH5Info extends ResponseItem {
        public int showPageType;
        public boolean videoAutoLoopAtH5, videoMutedAtH5, videoClickAtH5;
    }

    /**
     * Splash display settings as integer options, skip and speaker strings, a double impression
     * size and a nested CutRuleInfo.
     */
    public static class AdSplashInfo extends ResponseItem {
        public int logoPosition, mute, skipType, imageDisplaySecond, videoDisplaySecond, countdownShow, fullScreenClickSwitch, skipButtonPosition, splashShowClickButtonSwitch, skipSecond;
        public String skipTips, speakerMuteIconUrl, speakerIconUrl;
        public boolean impressionStatisticalChangeSwitch;
        public double impressionLimitSize;
        public CutRuleInfo cutRuleInfo;
    }

    /**
     * Style settings: integer times and types, long close delays, three flags, and nested
     * AdShowVideoH5Info and NativeAdInfo records.
     */
    public static class AdStyleConfInfo extends ResponseItem {
        public int fullScreenSkipShowTime, rewardSkipConfirmSwitch, adPushShowAfterTime, adPushIntervalTime, adPushDownloadJumpType, actionBarType, endCardType, confirmCardType, innerAdType;
        public long closeDelaySeconds, playableCloseSeconds;
        public boolean rewardVideoInteractSwitch, adPushSwitch, useNativeForOuterLiveAd;
        public AdShowVideoH5Info adShowVideoH5Info;
        public NativeAdInfo nativeAdInfo;
    }

    /**
     * One tracking entry: an integer type and the list of URLs for it.
     */
    public static class AdTrackInfo extends ResponseItem {
        public int type;
        public List<String> urls;
    }

    /**
     * Advertiser profile: long user id, name and portrait strings, a followed flag and an integer
     * fan count.
     */
    public static class AdvertiserInfo extends ResponseItem {
        public long userId;
        public String userName, rawUserName, userGender, portraitUrl, adAuthorText, authorIconGuide, brief;
        public boolean followed;
        public int fansCount;
    }

    /**
     * Reached through AdRewardInfo.callBackStrategyInfo: two integer timings and two switches.
     */
    public static class CallBackStrategyInfo extends ResponseItem {
        public int impressionCheckMs, callBackAdvanceMs;
        public boolean serverCheckSwitch, rewardAdvanceSwitch;
    }

    /**
     * Four integer display options nested in DownloadSafeInfo; three of its names recur in
     * UnDownloadRegionConf, which is a separate class.
     */
    public static class ComplianceInfo extends ResponseItem {
        public int materialJumpType, actionBarType, describeBarType, titleBarTextSwitch;
    }

    /**
     * Three integer layout values, nested in AdSplashInfo as cutRuleInfo.
     */
    public static class CutRuleInfo extends ResponseItem {
        public int picHeight, viewTopMargin, safeAreaHeight;
    }

    /**
     * Download safety details: app, permission and introduction strings, a long package size, four
     * switches and a nested ComplianceInfo.
     */
    public static class DownloadSafeInfo extends ResponseItem {
        public String permissionInfo, appName, corporationName, appVersion, appPrivacyUrl, appPermissionInfoUrl, introductionInfo, introductionInfoUrl, windowPopUrl, webPageTipbarText, autoDownloadUrl;
        public long packageSize;
        public boolean secWindowPopNoWifiSwitch, secWindowPopSwitch, downloadPauseEnable, webPageTipbarSwitch;
        public ComplianceInfo complianceInfo;
    }

    /**
     * A single end-card switch for full-screen video.
     */
    public static class FullScreenVideoInfo extends ResponseItem {
        public boolean fullScreenEndCardSwitch;
    }

    /**
     * Embedded in AdBaseInfo as apiExpParam: three integer options, a tag tip string and one
     * switch.
     */
    public static class H5Config extends ResponseItem {
        public int apiMisTouch, apiAdTag, apiBreathLamp;
        public String tagTip;
        public boolean aggregateMiddlePageShowPathSwitch;
    }

    /**
     * Integer width and height, used as AdBaseInfo.appImageSize.
     */
    public static class MaterialSize extends ResponseItem {
        public int width, height;
    }

    /**
     * Only wraps a NativeAdShakeInfo, so the shake settings sit one level further down.
     */
    public static class NativeAdInfo extends ResponseItem {
        public NativeAdShakeInfo shakeInfo;
    }

    /**
     * Shake settings: an integer acceleration and an enable flag.
     */
    public static class NativeAdShakeInfo extends ResponseItem {
        public int acceleration;
        public boolean enableShake;
    }

    /**
     * One integer orientation, nested in AdConversionInfo as playableStyleInfo.
     */
    public static class PlayableStyleInfo extends ResponseItem {
        public int playableOrientation;
    }

    /**
     * A jump URL and two id strings, held by AdConversionInfo as smallAppJumpInfo.
     */
    public static class SmallAppJumpInfo extends ResponseItem {
        public String smallAppJumpUrl, originId, mediaSmallAppId;
    }

    /**
     * Only wraps an UnDownloadRegionConf, which holds the actual values.
     */
    public static class UnDownloadConf extends ResponseItem {
        public UnDownloadRegionConf unDownloadRegionConf;
    }

    /**
     * Three integer options that share names with ComplianceInfo fields but belong to a distinct
     * type.
     */
    public static class UnDownloadRegionConf extends ResponseItem {
        public int materialJumpType, actionBarType, describeBarType;
    }
}
