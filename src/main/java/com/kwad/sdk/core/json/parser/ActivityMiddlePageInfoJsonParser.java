/*
 * Maps the single boolean flag of an ActivityMiddlePageInfo to and from JSON under one decoded
 * key, with parseJson and toJson only casting the model and handing off to the two private
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.ActivityMiddlePageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActivityMiddlePageInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        ActivityMiddlePageInfo activitymiddlepageinfo = (ActivityMiddlePageInfo) jsonmodel;
        fillMiddlePageInfo(activitymiddlepageinfo, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        ActivityMiddlePageInfo activitymiddlepageinfo = (ActivityMiddlePageInfo) jsonmodel;
        return buildMiddlePageInfoJson(activitymiddlepageinfo, jsonobject);
    }

    /**
     * Null input leaves the model untouched; a missing or non-boolean key makes optBoolean give
     * false.
     */
    private static void fillMiddlePageInfo(ActivityMiddlePageInfo activitymiddlepageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        activitymiddlepageinfo.showHeaderBar = jsonobject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildMiddlePageInfoJson(ActivityMiddlePageInfo activitymiddlepageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Only true is written, so false is left out; reading that output back with optBoolean
        // still gives false, which keeps the round trip intact.
        if (activitymiddlepageinfo.showHeaderBar) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), activitymiddlepageinfo.showHeaderBar);
        }
        return jsonobject;
    }
}
