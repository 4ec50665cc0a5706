/*
 * Describes a photo item in two parts: BaseInfo with ids, counters, texts and display sizes, and
 * VideoInfo with the media URL, dimensions and four position and size ratios.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PhotoInfo extends ResponseItem {
    public String mOriginJString;
    public BaseInfo baseInfo;
    public VideoInfo videoInfo;

    public static class BaseInfo extends ResponseItem {
        /**
         * Counters such as likeCount and viewCount are longs, so large totals fit.
         */
        public long photoId, waterMarkShowDuration, likeCount, commentCount, viewCount, createTime, playTimes, videoUrlCacheTime;
        public String sdkExtraData, title, shareUrl, recoExt, videoDesc;
        public int photoDescribeSize, photoTitleSize, waterMarkPosition, contentSourceType;
        public boolean toolbarDisable;
    }

    public static class VideoInfo extends ResponseItem {
        public String videoUrl, manifest, firstFrame;
        public long duration;
        public int size, width, height;
        /**
         * The four ratios are doubles defaulting to 0.0, separate from the int width and height.
         */
        public double leftRatio, topRatio, widthRatio, heightRatio;
    }
}
