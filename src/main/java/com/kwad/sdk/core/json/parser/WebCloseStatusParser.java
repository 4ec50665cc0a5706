/*
 * Converts a WebCloseStatus, which holds a success flag and a close type, to and from a JSONObject
 * through the parseJson and toJson delegates. Absent keys read as false and 0. Building writes
 * only a true flag and a non-zero type, so default values round-trip as missing keys.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebCloseStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCloseStatusParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebCloseStatus((WebCloseStatus) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebCloseStatus((WebCloseStatus) jsonmodel, jsonobject);
    }

    private static void parseWebCloseStatus(WebCloseStatus webclosestatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optBoolean yields false for a missing key and also accepts the strings true and false in
        // any letter case.
        webclosestatus.interactSuccess = jsonobject.optBoolean(StringDecoder.decode("", ""));
        webclosestatus.closeType = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildWebCloseStatus(WebCloseStatus webclosestatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Only true is written; a false flag produces no key, which parses back as false.
        if (webclosestatus.interactSuccess) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webclosestatus.interactSuccess);
        }
        if (webclosestatus.closeType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webclosestatus.closeType);
        }
        return jsonobject;
    }
}
