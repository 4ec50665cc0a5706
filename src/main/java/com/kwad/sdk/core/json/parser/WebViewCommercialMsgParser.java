/*
 * Moves a WebViewCommercialMsg between the model and a JSONObject: five strings, two nested JSON
 * objects and one double rate. parseJson and toJson cast the generic model and delegate to the
 * static helpers, which pair each field with its decoded key. Strings default to empty and are
 * skipped when empty or null. The nested objects read as null when absent or not objects, and they
 * are written with no check. The rate reads as NaN when absent and is written whenever it is not
 * 0.0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewCommercialMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewCommercialMsgParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebViewCommercialMsg((WebViewCommercialMsg) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebViewCommercialMsg((WebViewCommercialMsg) jsonmodel, jsonobject);
    }

    /**
     * A null object returns at once; otherwise every field is reassigned, so absent keys overwrite
     * earlier values with empty strings, null or NaN.
     */
    private static void parseWebViewCommercialMsg(WebViewCommercialMsg webviewcommercialmsg, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        webviewcommercialmsg.category = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webviewcommercialmsg.category)) {
            webviewcommercialmsg.category = "";
        }
        webviewcommercialmsg.tag = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webviewcommercialmsg.tag)) {
            webviewcommercialmsg.tag = "";
        }
        webviewcommercialmsg.primaryKey = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webviewcommercialmsg.primaryKey)) {
            webviewcommercialmsg.primaryKey = "";
        }
        // optJSONObject returns null when the key is missing or holds a non-object such as a
        // string or array; otherwise it returns the instance held inside the input, so later edits
        // to msg also show in the input JSON.
        webviewcommercialmsg.msg = jsonobject.optJSONObject(StringDecoder.decode("", ""));
        webviewcommercialmsg.extraParam = jsonobject.optJSONObject(StringDecoder.decode("", ""));
        webviewcommercialmsg.eventId = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webviewcommercialmsg.eventId)) {
            webviewcommercialmsg.eventId = "";
        }
        // optDouble yields NaN for a missing or non-numeric key, and NaN passes the != 0.0 test in
        // the builder.
        webviewcommercialmsg.rate = jsonobject.optDouble(StringDecoder.decode("", ""));
        // suffixRatio is read as a string rather than a number, so a JSON value of 1.5 arrives as
        // the text 1.5.
        webviewcommercialmsg.suffixRatio = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webviewcommercialmsg.suffixRatio)) {
            webviewcommercialmsg.suffixRatio = "";
        }
    }

    private static JSONObject buildWebViewCommercialMsg(WebViewCommercialMsg webviewcommercialmsg, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (webviewcommercialmsg.category != null && !webviewcommercialmsg.category.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.category);
        }
        if (webviewcommercialmsg.tag != null && !webviewcommercialmsg.tag.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.tag);
        }
        if (webviewcommercialmsg.primaryKey != null && !webviewcommercialmsg.primaryKey.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.primaryKey);
        }
        // msg and extraParam are passed on without the null or empty check that the string fields
        // around them get, so a null from parsing goes straight to putValue.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.msg);
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.extraParam);
        if (webviewcommercialmsg.eventId != null && !webviewcommercialmsg.eventId.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.eventId);
        }
        // A rate of exactly 0.0 is left out and parses back as NaN, not 0.0, because optDouble has
        // no 0 fallback.
        if (webviewcommercialmsg.rate != 0.0D) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.rate);
        }
        if (webviewcommercialmsg.suffixRatio != null && !webviewcommercialmsg.suffixRatio.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewcommercialmsg.suffixRatio);
        }
        return jsonobject;
    }
}
