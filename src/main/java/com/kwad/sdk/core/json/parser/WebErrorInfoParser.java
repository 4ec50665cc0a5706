/*
 * Carries a web page error report between a WebErrorInfo and a JSONObject: the URL, a numeric
 * code, the reason text and an error type. parseJson and toJson cast the model and call the static
 * helpers. Missing strings become empty strings and missing numbers become 0, and the builder
 * skips exactly those values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebErrorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebErrorInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebErrorInfo((WebErrorInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebErrorInfo((WebErrorInfo) jsonmodel, jsonobject);
    }

    /**
     * Returns without change on null input; otherwise all four fields are assigned, so values from
     * an earlier parse are replaced by defaults when their keys are absent.
     */
    private static void parseWebErrorInfo(WebErrorInfo weberrorinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        weberrorinfo.errorUrl = jsonobject.optString(StringDecoder.decode("", ""));
        // A JSON null read by optString arrives as the text null and is turned into an empty
        // string, so callers never see that literal.
        if (JSONObject.NULL.toString().equals(weberrorinfo.errorUrl)) {
            weberrorinfo.errorUrl = "";
        }
        weberrorinfo.errorCode = jsonobject.optInt(StringDecoder.decode("", ""));
        weberrorinfo.errorReason = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(weberrorinfo.errorReason)) {
            weberrorinfo.errorReason = "";
        }
        weberrorinfo.errorType = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildWebErrorInfo(WebErrorInfo weberrorinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Null and empty strings are skipped alike, so both come back as an empty string after
        // parsing.
        if (weberrorinfo.errorUrl != null && !weberrorinfo.errorUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), weberrorinfo.errorUrl);
        }
        // A code of 0 is left out, while a negative code is still written.
        if (weberrorinfo.errorCode != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), weberrorinfo.errorCode);
        }
        if (weberrorinfo.errorReason != null && !weberrorinfo.errorReason.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), weberrorinfo.errorReason);
        }
        if (weberrorinfo.errorType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), weberrorinfo.errorType);
        }
        return jsonobject;
    }
}
