/*
 * Maps a RewardWebViewInfo's event, status, URL, source, scene, page type, duration and time type
 * to and from a JSONObject. parseJson and toJson only cast and forward to static helpers, which
 * handle each field in the same order. Strings use optString with a "null"-to-empty fix-up, the
 * int fields use optInt and the duration uses optLong, so absent keys read as 0 or "". toJson
 * leaves out exactly those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.monitor.RewardWebViewInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebViewInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fillFromJson((RewardWebViewInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((RewardWebViewInfo) jsonModel, jsonObject);
    }

    /**
     * Fields are overwritten one by one through keyed opt lookups, so any keys in the input that
     * aren't asked for are ignored.
     */
    private static void fillFromJson(RewardWebViewInfo rewardWebViewInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        rewardWebViewInfo.event = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebViewInfo.event)) {
            rewardWebViewInfo.event = "";
        }
        // status is an int, so a non-numeric value under its key reads as 0 and can't be told
        // apart from a missing one.
        rewardWebViewInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        rewardWebViewInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebViewInfo.url)) {
            rewardWebViewInfo.url = "";
        }
        rewardWebViewInfo.source = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebViewInfo.source)) {
            rewardWebViewInfo.source = "";
        }
        rewardWebViewInfo.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebViewInfo.sceneId)) {
            rewardWebViewInfo.sceneId = "";
        }
        rewardWebViewInfo.pageType = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebViewInfo.pageType)) {
            rewardWebViewInfo.pageType = "";
        }
        // durationMs is read with optLong, so values beyond the int range keep their full 64-bit
        // width; a missing key gives 0L.
        rewardWebViewInfo.durationMs = jsonObject.optLong(StringDecoder.decode("", ""));
        rewardWebViewInfo.timeType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardWebViewInfo rewardWebViewInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String event = rewardWebViewInfo.event;
        if (event != null && !event.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.event);
        }
        // A status of 0 is dropped from the output, so after a round trip a real zero status can't
        // be told apart from no status.
        if (rewardWebViewInfo.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.status);
        }
        String url = rewardWebViewInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.url);
        }
        String source = rewardWebViewInfo.source;
        if (source != null && !source.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.source);
        }
        String sceneId = rewardWebViewInfo.sceneId;
        if (sceneId != null && !sceneId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.sceneId);
        }
        String pageType = rewardWebViewInfo.pageType;
        if (pageType != null && !pageType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.pageType);
        }
        // The duration is compared with 0 as a long. For instance, 1500 ms is written and 0 ms is
        // left out.
        if (rewardWebViewInfo.durationMs != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.durationMs);
        }
        if (rewardWebViewInfo.timeType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardWebViewInfo.timeType);
        }
        return jsonObject;
    }
}
