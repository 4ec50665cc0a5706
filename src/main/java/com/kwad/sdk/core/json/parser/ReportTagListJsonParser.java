/*
 * Converts a ReportTagList's string tags to and from a JSON array stored under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.report.model.ReportTagList;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportTagListJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ReportTagList) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((ReportTagList) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(ReportTagList reportTagList, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The list is replaced before the array is read, so a missing or non-array value leaves
        // tags empty rather than null or holding earlier entries.
        reportTagList.tags = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element is cast to String, so a number or a JSON null inside the array
                // throws ClassCastException.
                reportTagList.tags.add((String) optJSONArray.opt(i));
            }
        }
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(ReportTagList reportTagList, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The list is passed on with no emptiness check, unlike the zero-skipping fields
        // elsewhere.
        com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), reportTagList.tags);
        return jsonObject;
    }
}
