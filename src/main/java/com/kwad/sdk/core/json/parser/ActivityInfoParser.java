/*
 * Maps an ActivityInfo model to and from a JSONObject. parseJson and toJson cast the generic
 * JsonModel to ActivityInfo and hand it to two static helpers, which read or write its two integer
 * fields under keys returned by StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        parseActivityInfo((ActivityInfo) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return toJsonActivityInfo((ActivityInfo) object, json);
    }

    private static void parseActivityInfo(ActivityInfo activityInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric key yields 0 from optInt, the same value toJson treats as
        // absent.
        activityInfo.actTypeId = json.optInt(StringDecoder.decode("", ""));
        activityInfo.sceneTypeId = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonActivityInfo(ActivityInfo activityInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero fields are left out, so parsing the output gives 0 back: an actTypeId of 0 writes
        // no key, and optInt then returns 0.
        if (activityInfo.actTypeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), activityInfo.actTypeId);
        }
        if (activityInfo.sceneTypeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), activityInfo.sceneTypeId);
        }
        return json;
    }
}
