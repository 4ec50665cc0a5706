/*
 * Maps AdInfo.AdConversionInfo.DeeplinkItemInfo to and from JSON: two integer lists, sceneConf and
 * areaConf, and a url string. parseJson and toJson cast the model and delegate to readFields and
 * writeFields. The lists are rebuilt on every read and always written. The url follows the
 * empty-string rule: a missing field or JSON null reads as "", and a null or "" url is not
 * written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DeeplinkItemInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdInfo.AdConversionInfo.DeeplinkItemInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdInfo.AdConversionInfo.DeeplinkItemInfo) jsonModel, json);
    }

    private static void readFields(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A new list is assigned even when the array is missing, so sceneConf is empty rather than
        // null after reading.
        deeplinkItemInfo.sceneConf = new ArrayList();
        JSONArray sceneArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (sceneArray != null) {
            for (int i = 0; i < sceneArray.length(); i++) {
                // opt returns the element as parsed, and the cast succeeds only for Integer
                // elements, so a value such as 1.5 or a string throws ClassCastException.
                deeplinkItemInfo.sceneConf.add((Integer) sceneArray.opt(i));
            }
        }
        deeplinkItemInfo.areaConf = new ArrayList();
        JSONArray areaArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (areaArray != null) {
            for (int i = 0; i < areaArray.length(); i++) {
                deeplinkItemInfo.areaConf.add((Integer) areaArray.opt(i));
            }
        }
        // optString returns the text "null" for a JSON null; store an empty string instead
        deeplinkItemInfo.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(deeplinkItemInfo.url)) {
            deeplinkItemInfo.url = "";
        }
    }

    private static JSONObject writeFields(AdInfo.AdConversionInfo.DeeplinkItemInfo deeplinkItemInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Both lists go to JsonUtils.putValue with no null or empty check.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), deeplinkItemInfo.sceneConf);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), deeplinkItemInfo.areaConf);
        String url = deeplinkItemInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), deeplinkItemInfo.url);
        }
        return json;
    }
}
