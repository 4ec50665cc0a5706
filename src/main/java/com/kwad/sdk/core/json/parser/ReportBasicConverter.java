/*
 * Converts a BasicReportInfo to and from a JSONObject. parseJson casts the model and copies five
 * keyed values into its fields. toJson casts the model and writes back only the fields that are
 * non-zero or non-empty. Each key is obtained from StringDecoder at the point of use.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.BasicReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportBasicConverter implements JsonParser2 {
    /**
     * The cast is unchecked, so a model that is not a BasicReportInfo throws ClassCastException
     * before any field is read.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseInfo((BasicReportInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonInfo((BasicReportInfo) jsonModel, json);
    }

    /**
     * A null json leaves info unchanged. Otherwise every field is overwritten: a missing key gives
     * 0 from optLong and optInt and an empty string from optString, so a reused instance loses
     * values the json does not carry.
     */
    private static void parseInfo(BasicReportInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.llsid = json.optLong(StringDecoder.decode("", ""));
        info.creativeId = json.optLong(StringDecoder.decode("", ""));
        info.score = json.optInt(StringDecoder.decode("", ""));
        info.scoreLevel = json.optInt(StringDecoder.decode("", ""));
        info.source = json.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null as the text null, so that text is stored as an empty
        // string, the same as an absent key.
        if (JSONObject.NULL.toString().equals(info.source)) {
            info.source = "";
        }
    }

    /**
     * Fields equal to 0 or empty are skipped, so they read back as the same defaults. Keys already
     * in a passed-in json stay as they are when their field is skipped.
     */
    private static JSONObject toJsonInfo(BasicReportInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (info.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.llsid);
        }
        if (info.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.creativeId);
        }
        if (info.score != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.score);
        }
        if (info.scoreLevel != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.scoreLevel);

        }
        if (info.source != null && !info.source.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.source);
        }
        return json;
    }

}
