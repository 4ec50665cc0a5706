/*
 * Maps the web view configuration between the model and a JSONObject: flags, type codes, a
 * creative id, a payload text and a nested web view model. The interface methods cast the generic
 * model and delegate to private helpers. Most fields use the plain opt defaults and are written
 * only when not false, 0 or empty. Four fields read with fallbacks parsed from decoded text and
 * are always written, along with the nested model, which is always replaced on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.handlers.WebViewHandler.WebViewModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewConfigJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.sdk.core.webview.handlers.WebViewHandler.WebViewConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.sdk.core.webview.handlers.WebViewHandler.WebViewConfig) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.sdk.core.webview.handlers.WebViewHandler.WebViewConfig config, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // These single-argument reads default to false or 0 when the key is missing.
        config.clickable = jsonObject.optBoolean(StringDecoder.decode("", ""));
        config.areaType = jsonObject.optInt(StringDecoder.decode("", ""));
        config.itemType = jsonObject.optInt(StringDecoder.decode("", ""));
        // The two-argument form uses the fallback when the key is missing or not numeric; that
        // fallback is parsed from decoded text on every call.
        config.convertType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // A new nested model is always assigned, so earlier contents are dropped, and
        // optJSONObject may hand it null.
        WebViewModel webViewModel = new WebViewModel();
        config.webViewModel = webViewModel;
        webViewModel.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // needReport and creativeId follow the same pattern as convertType, each with its own
        // decoded fallback.
        config.needReport = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
        config.creativeId = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        config.payload = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null read by optString arrives as the text "null" and is stored as empty text
        // instead.
        if (JSONObject.NULL.toString().equals(config.payload)) {
            config.payload = "";
        }
        config.clickType = jsonObject.optInt(StringDecoder.decode("", ""));
        config.adStyle = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        config.autoConvert = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.sdk.core.webview.handlers.WebViewHandler.WebViewConfig config, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields whose read default is false or 0 are written only when set, since a missing key
        // restores that default.
        if (config.clickable) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.clickable);
        }
        if (config.areaType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.areaType);
        }
        if (config.itemType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.itemType);
        }
        // These fields are written unconditionally because their read fallbacks come from decoded
        // text rather than the type's zero, so leaving a zero out could read back as the fallback
        // instead.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.convertType);
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), config.webViewModel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.needReport);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.creativeId);
        // Null and empty payloads are omitted, matching the empty text the read side produces for
        // a missing key.
        if (config.payload != null && !config.payload.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.payload);
        }
        if (config.clickType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.clickType);
        }
        // adStyle is always written for the same reason as convertType: it too has a decoded read
        // fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.adStyle);
        // A false autoConvert is left out, and reading that output gives false again through
        // optBoolean's default.
        if (config.autoConvert) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.autoConvert);
        }
        return jsonObject;
    }
}
