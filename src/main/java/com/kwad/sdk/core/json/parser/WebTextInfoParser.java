/*
 * Copies the single text field of a WebTextInfo between the model and a JSONObject, treating a
 * missing key, a JSON null and an empty string as the same empty value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebTextHandler.WebTextInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebTextInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseWebTextInfo((WebTextInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildWebTextInfo((WebTextInfo) jsonmodel, jsonobject);
    }

    private static void parseWebTextInfo(WebTextInfo webtextinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        webtextinfo.text = jsonobject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the word null; that word is swapped for an empty
        // string, whether it came from a null or from a real string.
        if (JSONObject.NULL.toString().equals(webtextinfo.text)) {
            webtextinfo.text = "";
        }
    }

    private static JSONObject buildWebTextInfo(WebTextInfo webtextinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Empty or null text adds no key, matching the empty string the parser produces when the
        // key is absent.
        if (webtextinfo.text != null && !webtextinfo.text.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webtextinfo.text);
        }
        return jsonobject;
    }
}
