/*
 * Moves the three int fields of a ReportParams model between the model and a JSONObject: parseJson
 * fills all three, and toJson writes back only the non-zero ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportParamsJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((com.kwad.sdk.utils.report.ReportParams) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.sdk.utils.report.ReportParams) model, json);
    }

    private static void readFields(com.kwad.sdk.utils.report.ReportParams model, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key reads as 0, so an object carrying just one key leaves the other two fields
        // at zero.
        model.firstValue = json.optInt(StringDecoder.decode("", ""));
        model.secondValue = json.optInt(StringDecoder.decode("", ""));
        model.thirdValue = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.sdk.utils.report.ReportParams model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // For example, values 3, 0 and 7 produce an object with only the first and third keys,
        // which parseJson reads back as 3, 0 and 7.
        if (model.firstValue != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.firstValue);
        }

        if (model.secondValue != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.secondValue);
        }

        if (model.thirdValue != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.thirdValue);
        }

        return json;
    }
}
