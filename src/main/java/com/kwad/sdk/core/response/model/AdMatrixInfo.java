/*
 * Holds a tree of plain data classes, each a ResponseItem subclass with public fields and no
 * methods. AdMatrixInfo is the root: styles lists MatrixTemplate entries, adDataV2 groups settings
 * for each card or placement, and tag lists MatrixTag entries. AdDataV2 fans out into one field
 * per card or placement. Five of those types (FullScreenInfo, InterstitialCardInfo, FeedInfo,
 * NeoVideoInfo and SplashInfo) reach shake, rotate, slide and action-bar settings through one
 * shared AdInteractionInfo type. Nothing here assigns a field, so readers must treat every
 * reference and list as possibly null and every number or flag as possibly zero or false.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

/**
 * None of the three root fields is initialized here, so styles, adDataV2 and tag each start null
 * until assigned.
 */
public class AdMatrixInfo extends ResponseItem {
    public Styles styles;
    public AdDataV2 adDataV2;
    public List<MatrixTag> tag;

    public static class ActionBarInfoNew extends ResponseItem {
        public long maxTimeOut;
        public int cardType;
    }

    public static class ActivityMiddlePageInfo extends ResponseItem {
        public boolean showHeaderBar;
    }

    /**
     * Each card or placement gets its own field, so a new placement needs a new field here, backed
     * by a new class or an existing one.
     */
    public static class AdDataV2 extends ResponseItem {
        public List<TemplateData> templateDataList;
        public BottomBannerInfo bottomBannerInfo;
        public ActionBarInfoNew actionBarInfo;
        public AggregationCardInfo aggregationCardInfo;
        /**
         * These thirteen fields share BaseMatrixTemplate, so each of these placements is described
         * only by a templateId and a renderType.
         */
        public BaseMatrixTemplate halfCardInfo, complianceCardInfo, downloadConfirmCardInfo, middleTKCardInfo, actionBarTKInfo, topBarTKInfo, confirmTKInfo, playendTKInfo, activityTKInfo, neoTKInfo, splashActionBarInfo, videoLiveTKInfo, videoImageTKInfo;
        public EndCardInfo endCardInfo;
        public InterstitialCardInfo interstitialCardInfo;
        /**
         * Three fields share FeedInfo, and each reaches its own AdInteractionInfo through
         * interactionInfo.
         */
        public FeedInfo feedInfo, adUnionFeedLiveMediaInfo, adUnionFeedLiveTemplateInfo;
        public FeedTKInfo feedTKCardInfo;
        public SplashInfo splashInfo;
        public NeoVideoInfo neoVideoInfo;
        public FullScreenInfo fullScreenInfo;
        public SplashPlayCardTKInfo splashPlayCardTKInfo;
        public SplashEndCardTKInfo splashEndCardTKInfo;
        public TopFloorTKInfo topFloorTKInfo;
        public ActivityMiddlePageInfo activityMiddlePageInfo;
        public RewardVideoInteractInfo rewardVideoInteractInfo;
        public RewardVideoTaskInfo rewardVideoTaskInfo;
        public RewardWebTaskCloseInfo rewardWebTaskCloseInfo;
        public MerchantLiveReservationInfo merchantLiveReservationInfo;
        public PushTKInfo pushTKInfo;
        public PreLandingPageTKInfo preLandingPageTKInfo;
        public InstalledActivateInfo installedActivateInfo;
    }

    /**
     * FullScreenInfo, InterstitialCardInfo, FeedInfo, NeoVideoInfo and SplashInfo all reuse this
     * type, so a field added here appears under all five.
     */
    public static class AdInteractionInfo extends ResponseItem {
        public int interactiveStyle, interactivityDefaultStyle;
        public boolean isMediaDisable;
        public long switchDefaultTime, tkDefaultTimeout;
        public ShakeInfo shakeInfo;
        public RotateInfo rotateInfo;
        public SplashSlideInfo slideInfo;
        /**
         * This field is typed SplashActionBarInfo, unlike the same-named field in AdDataV2, which
         * is a BaseMatrixTemplate; the owning class decides which shape a reader gets.
         */
        public SplashActionBarInfo splashActionBarInfo;
    }

    public static class StyleInfo extends ResponseItem {
        public String title;
    }

    public static class Styles extends ResponseItem {
        public List<MatrixTemplate> templateList;
    }

    /**
     * changeTime and maxTimesPerDay are ints while intervalTime is a long, so arithmetic mixing
     * them promotes to long.
     */
    public static class AggregationCardInfo extends ResponseItem {
        public int changeTime, maxTimesPerDay;
        public long intervalTime;
    }

    public static class BaseMatrixTemplate extends ResponseItem {
        public String templateId;
        public int renderType;
    }

    public static class BottomBannerInfo extends ResponseItem {
        public int bannerSizeType, bannerAdType;
    }

    public static class CycleAggregateInfo extends ResponseItem {
        public String cutIconUrl, refreshIconUrl, convertIconUrl;
    }

    /**
     * RotateInfo, SplashActionBarInfo and SplashSlideInfo all hold this type, so a change to its
     * three labels reaches all of them.
     */
    public static class DownloadTexts extends ResponseItem {
        public String adActionDescription, installAppLabel, openAppLabel;
    }

    public static class EndCardInfo extends ResponseItem {
        public int cardShowPlayCount, cardType;
    }

    public static class FullScreenInfo extends ResponseItem {
        public AdInteractionInfo interactionInfo;
    }

    public static class InstalledActivateInfo extends ResponseItem {
        public boolean cardSwitch;
        public long showTime;
    }

    public static class InterstitialCardInfo extends ResponseItem {
        public AdInteractionInfo interactionInfo;
        public CycleAggregateInfo cycleAggregateInfo;
    }

    public static class MerchantLiveReservationInfo extends ResponseItem {
        /**
         * liveStartTime is a String, so any time arithmetic on it needs parsing first.
         */
        public String title, userHeadUrl, liveStartTime;
        public int bookUserCount;
        public boolean displayWeakCard, displayBookCount;
        public List<String> bookUserUrlList;
        public LiveReservationPlayEndInfo playEndCard;

        /**
         * Nested one level deeper, so outside code names it
         * MerchantLiveReservationInfo.LiveReservationPlayEndInfo.
         */
        public static class LiveReservationPlayEndInfo extends ResponseItem {
            public String detailBtnTitle, reservationBtnTitle;
        }
    }

    public static class FeedInfo extends ResponseItem {
        public AdInteractionInfo interactionInfo;
    }

    public static class MatrixTag extends ResponseItem {
        public int styleId;
        public String type;
        public boolean isHide;
    }

    public static class MatrixTemplate extends ResponseItem {
        /**
         * The version exists both as the templateVersion String and the templateVersionCode long,
         * and nothing here keeps the two in step.
         */
        public String templateUrl, templateVersion, templateMd5;
        public long templateVersionCode;
    }

    public static class NeoVideoInfo extends ResponseItem {
        public AdInteractionInfo interactionInfo;
    }

    public static class PreLandingPageTKInfo extends ResponseItem {
        public int preLandingPageShowType;
    }

    public static class RewardVideoInteractInfo extends ResponseItem {
        public String templateId, successfulMsg, errorMsg;
        public int showTime, duration, rewardTime, intervalShow, dayMaxLimit, style;
        public StyleInfo styleInfo;
    }

    public static class RewardVideoTaskInfo extends ResponseItem {
        public String templateId;
        public int showTime, duration, taskType, thresholdTime;
    }

    public static class RewardWebTaskCloseInfo extends ResponseItem {
        public String templateId;
        public int webConfirmCardType;
    }

    public static class RotateDegreeInfo extends ResponseItem {
        public int rotateDegree, direction;
    }

    /**
     * Holds one RotateDegreeInfo per axis in x, y and z, each with its own rotateDegree and
     * direction; an axis left unset stays null.
     */
    public static class RotateInfo extends ResponseItem {
        public String title, subTitle;
        public DownloadTexts downloadTexts;
        public RotateDegreeInfo x, y, z;
    }

    public static class ShakeInfo extends ResponseItem {
        public String title, subtitle;
        public int acceleration, componentIndex;
        public boolean clickDisabled;
    }

    public static class SplashActionBarInfo extends ResponseItem {
        public String title;
        public DownloadTexts downloadTexts;
    }

    public static class SplashEndCardTKInfo extends ResponseItem {
        public int endCardCountDaily, endCardShowSecond;
        public boolean endCardFullScreenClick, endCardShowCountDown;
    }

    public static class SplashInfo extends ResponseItem {
        public AdInteractionInfo interactionInfo;
    }

    public static class SplashPlayCardTKInfo extends ResponseItem {
        public int tkTimeout;
    }

    public static class SplashSlideInfo extends ResponseItem {
        public String title, subtitle;
        public int style, convertDistance;
        public DownloadTexts downloadTexts;
    }

    /**
     * The payload stays an unparsed String in data, next to two long timing values.
     */
    public static class TemplateData extends ResponseItem {
        public long templateShowTime, templateDelayTime;
        public String data;
    }

    /**
     * FeedTKInfo, TopFloorTKInfo and PushTKInfo declare no fields, so they carry only what
     * ResponseItem provides.
     */
    public static class FeedTKInfo extends ResponseItem {
    }

    public static class TopFloorTKInfo extends ResponseItem {
    }

    public static class PushTKInfo extends ResponseItem {
    }
}
