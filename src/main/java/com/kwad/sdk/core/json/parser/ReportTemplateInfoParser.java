/*
 * Serializes TemplateReporter.ReportExtraInfo: the interface methods cast the model and pass it to
 * static helpers that read or write two string fields and five int fields under keys from
 * StringDecoder.decode. Reading keeps strings from holding the text of JSON null. Writing leaves
 * out any field at its default (null or empty string, or 0), so parsing the output restores the
 * same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.TemplateReporter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportTemplateInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((TemplateReporter.ReportExtraInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((TemplateReporter.ReportExtraInfo) jsonModel, jsonObject);
    }

    private static void parseFields(TemplateReporter.ReportExtraInfo reportExtraInfo, JSONObject jsonObject) {
        // Returning early leaves every field of the model unchanged when no source object is
        // given.
        if (jsonObject == null) {
            return;
        }
        // optString yields the text "null" for JSON null values; store an empty string instead
        reportExtraInfo.templateId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportExtraInfo.templateId)) {
            reportExtraInfo.templateId = "";
        }
        reportExtraInfo.templateExtra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportExtraInfo.templateExtra)) {
            reportExtraInfo.templateExtra = "";
        }
        // Each int falls back to 0 when its key is absent or its value is not numeric, the same
        // value the writer treats as not set.
        reportExtraInfo.renderType = jsonObject.optInt(StringDecoder.decode("", ""));
        reportExtraInfo.renderState = jsonObject.optInt(StringDecoder.decode("", ""));
        reportExtraInfo.loadStep = jsonObject.optInt(StringDecoder.decode("", ""));
        reportExtraInfo.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        reportExtraInfo.costTime = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(TemplateReporter.ReportExtraInfo reportExtraInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null target is replaced by a new object; a supplied one is filled in place, so
            // keys already in it stay unless they are overwritten.
            jsonObject = new JSONObject();
        }
        // Null and empty strings are both left out: a templateId of "t1" is written and "" is not,
        // and on reading, the missing key yields "" again through optString.
        if (reportExtraInfo.templateId != null && !reportExtraInfo.templateId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.templateId);
        }
        if (reportExtraInfo.templateExtra != null && !reportExtraInfo.templateExtra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.templateExtra);
        }
        // A renderType of 0 produces no key; any other value, negatives included, is written.
        if (reportExtraInfo.renderType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.renderType);
        }
        if (reportExtraInfo.renderState != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.renderState);
        }
        if (reportExtraInfo.loadStep != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.loadStep);
        }
        if (reportExtraInfo.errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.errorCode);
        }
        if (reportExtraInfo.costTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), reportExtraInfo.costTime);
        }
        return jsonObject;
    }
}
