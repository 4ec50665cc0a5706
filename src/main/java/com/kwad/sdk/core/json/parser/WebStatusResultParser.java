/*
 * Maps the single integer status of a WebStatusResult to and from a JSONObject; a missing key
 * reads as 0, and a status of 0 is not written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebStatusHandler.WebStatusResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebStatusResultParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebStatusResult((WebStatusResult) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebStatusResult((WebStatusResult) jsonmodel, jsonobject);
    }

    /**
     * With a null object the status keeps its old value; otherwise optInt sets it, truncating a
     * fractional number such as 2.9 to 2.
     */
    private static void parseWebStatusResult(WebStatusResult webstatusresult, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        webstatusresult.status = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * A given target is reused, so the status key lands beside whatever keys the caller already
     * put there; a null target gets a new object.
     */
    private static JSONObject buildWebStatusResult(WebStatusResult webstatusresult, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (webstatusresult.status != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webstatusresult.status);
        }
        return jsonobject;
    }
}
