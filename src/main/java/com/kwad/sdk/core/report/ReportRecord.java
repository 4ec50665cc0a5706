/*
 * One wide, flat report entry: long ids, times and counters, string labels and device details, int
 * types and states, a boolean auto flag, plus nested JSON and URLPackage references. It has no
 * behaviour beyond ResponseItem's parser-based JSON mapping.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.scene.URLPackage;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRecord extends ResponseItem {
    public long timestamp, pageId, pageSequence, actionType, llsid, posId, photoId, position, playDuration, playCount, stayDuration, loadDuration, blockDuration, firstFrameTime, bufferCount, bufferDuration, seekCount, referId, creativeId, downloadDuration, clickTime, touchTime, touchX, touchY, touchRawX, touchRawY, sourceId, sourceType, sourceTime, networkSpeed, networkLatency, networkDelay;
    public String sessionId, actionLabel, entryPageSource, referPageName, showMessage, errorMsg, adTag, autoTag, touchTag, touchPath, sourceTag, eventTag, eventName, eventParam, eventExtra, eventUrl, eventLabel, eventDesc, trace, sdkVersion, appVersion, osVersion, deviceId, deviceModel;
    /**
     * Kept as raw JSONObject values, not typed models.
     */
    public JSONObject clientInfo, extraInfo, adInfo;
    public int contentType, realShowType, contentSourceType, playerType, pageStatus, pageMode, loadType, subType, showType, errorCode, pageType, downloadState, installState, openState, autoType, touchType, sourceState, eventType, traceType, traceLevel, networkType;
    public URLPackage urlPackage, referUrlPackage;
    /**
     * Raw JSONArray values whose element types are not fixed by this class.
     */
    public JSONArray tagList, extraTagList, adInfoList, extraList, sourceList, sourceItems;
    /**
     * Typed as the nested ReportRecord.PageExtra, which has no fields, not as
     * ReportCounter.PageExtra with its counts.
     */
    public PageExtra pageExtra;
    public boolean isAuto;

    public static class PageExtra extends ResponseItem {
    }
}
