/*
 * Converts ReportCounter.PageExtra counts to and from JSON through the JsonParser2 entry points,
 * which cast the model and delegate to static helpers keyed by StringDecoder.decode strings.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportCounter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportCountInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ReportCounter.PageExtra) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((ReportCounter.PageExtra) jsonModel, jsonObject);
    }

    private static void parseFields(ReportCounter.PageExtra pageExtra, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, which matches the writer leaving zero
        // counts out.
        pageExtra.count = jsonObject.optInt(StringDecoder.decode("", ""));
        pageExtra.failCount = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(ReportCounter.PageExtra pageExtra, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is skipped, so a count of 0 is written as no key at all and still reads back as 0,
        // while a count of 3 is written as 3.
        if (pageExtra.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageExtra.count);
        }
        if (pageExtra.failCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageExtra.failCount);
        }
        return jsonObject;
    }
}
