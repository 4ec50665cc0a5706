/*
 * Reads and writes the single message string of a MessageInfo as a JSONObject entry, with the key
 * from StringDecoder.decode. The public JsonParser2 methods cast the model and delegate to the
 * private static pair.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.MessageInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MessageJsonAdapter implements JsonParser2 {
    private static void parseFromJson(MessageInfo messageInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        messageInfo.message = jSONObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null value into the text "null", and this check maps it back to
        // "". A sender's literal string "null" therefore also ends up as "".
        if (JSONObject.NULL.toString().equals(messageInfo.message)) {
            messageInfo.message = "";
        }
    }

    /**
     * A null or empty message writes no key, which parses back as "" because that is optString's
     * default.
     */
    private static JSONObject toJson(MessageInfo messageInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (messageInfo.message != null && !messageInfo.message.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), messageInfo.message);
        }
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((MessageInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((MessageInfo) jsonModel, jSONObject);
    }
}
