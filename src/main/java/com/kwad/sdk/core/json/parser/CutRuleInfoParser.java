/*
 * Reads and writes the three integer sizes of an AdInfo.CutRuleInfo (picHeight, viewTopMargin,
 * safeAreaHeight) through a JSONObject. parseJson and toJson cast the model and delegate to
 * readFields and writeFields, which treat 0 as unset.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CutRuleInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdInfo.CutRuleInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdInfo.CutRuleInfo) jsonModel, json);
    }

    private static void readFields(AdInfo.CutRuleInfo cutRuleInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric field, so absent sizes read as 0.
        cutRuleInfo.picHeight = json.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.viewTopMargin = json.optInt(StringDecoder.decode("", ""));
        cutRuleInfo.safeAreaHeight = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdInfo.CutRuleInfo cutRuleInfo, JSONObject json){
        if (json == null) {
            json = new JSONObject();
        }
        int value;
        value = cutRuleInfo.picHeight;
        // Zero is omitted, and reading the absent field back through optInt still yields 0. For
        // example, picHeight 0 writes nothing and parses back as 0.
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        value = cutRuleInfo.viewTopMargin;
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        value = cutRuleInfo.safeAreaHeight;
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        return json;
    }
}
