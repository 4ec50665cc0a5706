/*
 * Serializes and restores a WebStatusInfo, which holds a status code and two flags, through the
 * parseJson and toJson pair; both cast the model and delegate. Absent keys read as 0 or false, and
 * only non-zero and true values are written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebStatusInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebStatusInfo((WebStatusInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebStatusInfo((WebStatusInfo) jsonmodel, jsonobject);
    }

    private static void parseWebStatusInfo(WebStatusInfo webstatusinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // Each read falls back to 0 or false, so an empty object resets all three fields.
        webstatusinfo.statusCode = jsonobject.optInt(StringDecoder.decode("", ""));
        webstatusinfo.isVisible = jsonobject.optBoolean(StringDecoder.decode("", ""));
        webstatusinfo.isFinished = jsonobject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject buildWebStatusInfo(WebStatusInfo webstatusinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (webstatusinfo.statusCode != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webstatusinfo.statusCode);
        }
        // A false flag adds no key; a reader of the output has to treat a missing flag as false,
        // as parseWebStatusInfo does.
        if (webstatusinfo.isVisible) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webstatusinfo.isVisible);
        }
        if (webstatusinfo.isFinished) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webstatusinfo.isFinished);
        }
        return jsonobject;
    }
}
