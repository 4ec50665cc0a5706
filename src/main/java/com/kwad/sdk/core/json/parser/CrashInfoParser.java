/*
 * Converts CrashInfo between a JSONObject and three string lists plus a double ratio. parseJson
 * and toJson cast to CrashInfo and delegate to readFields and writeFields. When json is non-null,
 * reading always builds fresh lists, so they are never null afterwards even when an array is
 * missing. Writing puts every field without any emptiness check.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((CrashInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((CrashInfo) jsonModel, json);
    }

    private static void readFields(CrashInfo crashInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A fresh list replaces any earlier one, and a missing or non-array field leaves it empty.
        crashInfo.processNames = new ArrayList();
        JSONArray processArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (processArray != null) {
            for (int i = 0; i < processArray.length(); i++) {
                // Each element is cast to String, so a number or a JSON null in the array makes
                // the cast throw ClassCastException.
                crashInfo.processNames.add((String) processArray.opt(i));
            }
        }
        crashInfo.threadNames = new ArrayList();
        JSONArray threadArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (threadArray != null) {
            for (int i = 0; i < threadArray.length(); i++) {
                crashInfo.threadNames.add((String) threadArray.opt(i));
            }
        }
        crashInfo.libraries = new ArrayList();
        JSONArray libraryArray = json.optJSONArray(StringDecoder.decode("", ""));
        if (libraryArray != null) {
            for (int i = 0; i < libraryArray.length(); i++) {
                crashInfo.libraries.add((String) libraryArray.opt(i));
            }
        }
        // optDouble falls back to a value parsed from a decoded string when the field is absent or
        // not numeric.
        crashInfo.ratio = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
    }

    private static JSONObject writeFields(CrashInfo crashInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Unlike the reader, there is no null or empty check: the lists and ratio are passed to
        // JsonUtils.putValue as they are.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), crashInfo.processNames);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), crashInfo.threadNames);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), crashInfo.libraries);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), crashInfo.ratio);
        return json;
    }
}
