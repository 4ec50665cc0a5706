/*
 * Converts JsCallHandler.JsCallParams, which holds a success flag, an error message, an error code
 * and a nested WebViewModel, to and from JSON. parseJson and toJson cast the model and delegate to
 * readFields and writeFields. The nested object is read through WebViewModel.parseJson and written
 * through JsonUtils.putJsonModel, so its layout is left to that model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsCallHandler.JsCallParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.WebViewModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsCallParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((JsCallParams) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((JsCallParams) jsonModel, json);
    }

    private static void readFields(JsCallParams jsCallParams, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean gives false for a missing field, which matches writeFields, since that only
        // writes true.
        jsCallParams.success = json.optBoolean(StringDecoder.decode("", ""));
        // optString returns the text "null" for a JSON null; store an empty string instead
        jsCallParams.errorMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(jsCallParams.errorMsg)) {
            jsCallParams.errorMsg = "";
        }
        jsCallParams.errorCode = json.optInt(StringDecoder.decode("", ""));
        // A new WebViewModel replaces any previous one on every read. Its parseJson receives null
        // when the nested object is missing or is not an object.
        WebViewModel model = new WebViewModel();
        jsCallParams.webViewModel = model;
        model.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(JsCallParams jsCallParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        boolean success = jsCallParams.success;
        if (success) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), success);
        }
        String errorMsg = jsCallParams.errorMsg;
        if (!(errorMsg == null || errorMsg.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), jsCallParams.errorMsg);
        }
        // An errorCode of 0 is omitted and reads back as 0 through optInt.
        int errorCode = jsCallParams.errorCode;
        if (errorCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), errorCode);
        }
        // The nested model is handed over without a null check.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), jsCallParams.webViewModel);
        return json;
    }
}
