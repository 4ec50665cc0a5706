/*
 * Groups the display style settings for an ad into plain ResponseItem classes with public fields
 * and no methods. The root AdStyleInfo points to play-detail, play-end, feed, browse and
 * extra-display records. PlayDetailInfo and PlayEndInfo in turn hold their own nested card and
 * toolbar records. Unset references stay null, and unset numbers and flags stay zero or false.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class AdStyleInfo extends ResponseItem {
    public PlayDetailInfo playDetailInfo;
    public PlayEndInfo playEndInfo;
    public FeedAdInfo feedAdInfo;
    public AdBrowseInfo adBrowseInfo;
    public ExtraDisplayInfo extraDisplayInfo;
    public String playableExtraData;
    public boolean slideClick;

    public static class PlayDetailInfo extends ResponseItem {
        public int type;
        public DetailWebCardInfo detailWebCardInfo;
        public DetailTopToolBarInfo detailTopToolBarInfo;
        public ActionBarInfo actionBarInfo;
        public PatchAdInfo patchAdInfo;
        public DetailCommonInfo detailCommonInfo;
        public DrawAdInfo drawAdInfo;

        /**
         * Pairs weak-style and strong-style settings: each style has a title, ad mark, appear
         * time, show time and close flag. The downloading title and icon belong only to the weak
         * style, and the subtitle and card URL only to the strong one.
         */
        public static class PatchAdInfo extends ResponseItem {
            public String weakStyleIcon, weakStyleTitle, weakStyleDownloadingTitle, weakStyleAdMark, strongStyleCardUrl, strongStyleTitle, strongStyleSubTitle, strongStyleAdMark;
            public long weakStyleAppearTime, strongStyleAppearTime, weakStyleShowTime, strongStyleShowTime;
            public boolean weakStyleEnableClose, strongStyleEnableClose;
            /**
             * typePortrait is an int here but a long in DetailWebCardInfo and AdWebCardInfo, so
             * copying between them needs a conversion.
             */
            public int typePortrait;
        }

        /**
         * Every item value, prices included, is a String; platformTypeCode is the only number.
         */
        public static class PatchEcInfo extends ResponseItem {
            public String strongStyleItemId, strongStylePicUrl, strongStyleItemUrl, strongStyleItemPrice, strongStylePriceAfterComm, strongStyleUserCommAmountBuying, strongStyleUserCommAmountSharing, nebulaKwaiLink, linkCode;
            public int platformTypeCode;
        }

        public static class ActionBarInfo extends ResponseItem {
            public long translateBtnShowTime, lightBtnShowTime, cardShowTime;
        }

        public static class DetailCommonInfo extends ResponseItem {
            public int middleEndcardShowTime, rewardFullClickSwitch, rewardInteractionType;
        }

        public static class DrawAdInfo extends ResponseItem {
            public boolean forcedWatch;
        }

        public static class DetailTopToolBarInfo extends ResponseItem {
            public long callButtonShowTime, maxTimeOut;
            public String callButtonDescription, rewardIconUrl, rewardCallDescription;
            public int style;
        }

        public static class DetailWebCardInfo extends ResponseItem {
            public int style, cardType;
            public long maxTimeOut, typeLandscape, typePortrait, cardShowTime;
            public String cardUrl, cardData;
        }

        public static class WidgetAdInfo extends ResponseItem {
            public String widgetAdIcon, downloadStartLabel, downloadOngoingLabel, downloadResumeLabel, installAppLabel, openAppLabel;
            public int type;
        }
    }

    public static class AdBrowseInfo extends ResponseItem {
        /**
         * enableAdBrowse is an int rather than a boolean, so readers compare it against a value
         * instead of testing it directly.
         */
        public int enableAdBrowse, adBrowseDuration;
        public String rewardDescription;
    }

    public static class PlayEndInfo extends ResponseItem {
        public int type, showLandingPage3;
        public AdWebCardInfo adWebCardInfo;
        public EndTopToolBarInfo endTopToolBarInfo;

        public static class AdWebCardInfo extends ResponseItem {
            /**
             * Shares cardUrl, cardData, cardShowTime and the typeLandscape and typePortrait pair
             * with DetailWebCardInfo, and adds cardDelayTime and cardShowPlayCount.
             */
            public long typeLandscape, typePortrait, cardShowTime, cardDelayTime;
            public String cardUrl, cardData;
            public int cardShowPlayCount;
        }

        public static class EndTopToolBarInfo extends ResponseItem {
            public String callButtonDescription, rewardIconUrl;
        }
    }

    public static class ExposeTagInfo extends ResponseItem {
        public String text;
    }

    public static class ExtraDisplayInfo extends ResponseItem {
        /**
         * Null until set; a null list and an empty list are distinct states for code that reads
         * it.
         */
        public List<ExposeTagInfo> exposeTagInfoList;
    }

    public static class FeedAdInfo extends ResponseItem {
        public String templateConfig;
        /**
         * heightRatio defaults to 0.0, which any code scaling or dividing by it must handle.
         */
        public double heightRatio;
    }
}
