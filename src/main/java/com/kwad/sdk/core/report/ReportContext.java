/*
 * Nests ClientParams, a wide flat record of integer types, statuses and counts, string tags and
 * extras, long stamps and totals, a double ratio and an embedded ReportExtraInfo.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ReportContext {
    public static class ClientParams extends ResponseItem {
        public int clientType, clientMode, clientStatus, displayType, displayMode, displayCount, adnType, adnStatus, adnLevel, sceneType, sceneStatus, downloadSource, downloadStatus, actionType, actionStatus, pageType, pageStatus, playType, playStatus, playCount, playMode, rewardType, rewardStatus, rewardCount, rewardLevel, resultType, resultStatus, adxResult, adxType, adxStatus, adxLevel, adxCount;
        public String displayTag, adnName, adnExtra, sceneTag, downloadTag, downloadExtra, actionTag, actionExtra, resultTag, adxExtra;
        public long displayStamp, displayTotal, pageStamp, pageOffset, pageTotal, rewardStamp;
        /**
         * Typed as the field-less ReportContext.ReportExtraInfo below, not as
         * TemplateReporter.ReportExtraInfo, which has fields.
         */
        public ReportExtraInfo extraInfo;
        public double ratio;
    }

    public static class ReportExtraInfo extends ResponseItem {
    }
}
