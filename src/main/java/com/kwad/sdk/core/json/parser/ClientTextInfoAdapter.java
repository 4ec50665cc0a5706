/*
 * Maps the single text field of a ClientTextInfo to and from a JSONObject under one decoded key.
 * parseJson and toJson only cast the generic model and delegate to the private static reader and
 * writer.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.DownloadProgressHandler.ClientTextInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ClientTextInfoAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((ClientTextInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((ClientTextInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final ClientTextInfo clientTextInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        clientTextInfo.text = jsonObject.optString(StringDecoder.decode("", ""));
        // For a JSON null value, optString yields the text "null", so it is turned into "" here,
        // as is a real string "null". A missing key already gives "", so toInfoJson then leaves
        // the text out.
        if (JSONObject.NULL.toString().equals(clientTextInfo.text)) {
            clientTextInfo.text = "";
        }
    }

    private static JSONObject toInfoJson(final ClientTextInfo clientTextInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (clientTextInfo.text != null && !clientTextInfo.text.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), clientTextInfo.text);
        }
        return jsonObject;
    }
}
