/*
 * Converts FeedPageInfo.FeedMaterialInfo between its fields and a JSONObject. The JsonParser2
 * entry points cast the model and delegate to static helpers, which read a type, a URL and a
 * creative id under keys from StringDecoder.decode and write back only non-default values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.feed.monitor.FeedPageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedMaterialParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        parseFeedMaterial((FeedPageInfo.FeedMaterialInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return toJsonFeedMaterial((FeedPageInfo.FeedMaterialInfo) object, json);
    }

    private static void parseFeedMaterial(FeedPageInfo.FeedMaterialInfo feedMaterialInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        feedMaterialInfo.materialType = json.optInt(StringDecoder.decode("", ""));
        feedMaterialInfo.materialUrl = json.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null", so that text is mapped to an empty
        // string, the same value an absent key gives.
        if (JSONObject.NULL.toString().equals(feedMaterialInfo.materialUrl)) {
            feedMaterialInfo.materialUrl = "";
        }
        feedMaterialInfo.creativeId = json.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object when one is given, otherwise into a new one, and returns it;
     * zero numbers and null or empty URLs are skipped, so a later parse restores them as the
     * defaults.
     */
    private static JSONObject toJsonFeedMaterial(FeedPageInfo.FeedMaterialInfo feedMaterialInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (feedMaterialInfo.materialType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedMaterialInfo.materialType);
        }
        if (feedMaterialInfo.materialUrl != null && !feedMaterialInfo.materialUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedMaterialInfo.materialUrl);
        }
        if (feedMaterialInfo.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), feedMaterialInfo.creativeId);
        }
        return json;
    }
}
