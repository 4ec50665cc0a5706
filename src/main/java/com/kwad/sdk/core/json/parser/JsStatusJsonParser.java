/*
 * Converts a JsStatus between JSON and the model, covering an int status and an error message
 * string. parseJson and toJson cast the model and call fillJsStatus or buildJsStatusJson, which
 * share the same decoded keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsStatusHandler.JsStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        JsStatus jsstatus = (JsStatus) jsonmodel;
        fillJsStatus(jsstatus, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        JsStatus jsstatus = (JsStatus) jsonmodel;
        return buildJsStatusJson(jsstatus, jsonobject);
    }

    /**
     * Null input leaves both fields unchanged; a missing status reads as 0 and a missing message
     * as "".
     */
    private static void fillJsStatus(JsStatus jsstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        String s;
        jsstatus.status = jsonobject.optInt(StringDecoder.decode("", ""));
        s = "";
        jsstatus.errorMsg = jsonobject.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null
        if (JSONObject.NULL.toString().equals(jsstatus.errorMsg)) {
            jsstatus.errorMsg = s;
        }
    }

    /**
     * Fills the passed object in place, or a new one if null, and returns it.
     */
    private static JSONObject buildJsStatusJson(JsStatus jsstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // A status of 0 is left out; since optInt defaults to 0, parsing the result gives status 0
        // again. For example, status 5 with message "" writes only the status key.
        if (jsstatus.status != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), jsstatus.status);
        }
        if (jsstatus.errorMsg != null && !jsstatus.errorMsg.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), jsstatus.errorMsg);
        }
        return jsonobject;
    }
}
