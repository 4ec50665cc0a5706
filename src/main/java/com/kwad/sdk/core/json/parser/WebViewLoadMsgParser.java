/*
 * Moves a WebViewLoadMsg between the model and a JSONObject: url, an int state, and interval,
 * failReason and costTime, which are held as strings. Each read uses an opt getter, so an absent
 * key gives 0 or an empty string. Each write skips a field still at that value. As a result a
 * message survives a write followed by a read unchanged, apart from a literal "null" string.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of {@link WebViewLoadMsg} from and to JSON.
 */
public final class WebViewLoadMsgParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((WebViewLoadMsg) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeToJson((WebViewLoadMsg) model, jsonObject);
    }

    private static void fillFromJson(WebViewLoadMsg msg, JSONObject jsonObject) {
        // A null object leaves the message unchanged.
        if (jsonObject == null) {
            return;
        }
        msg.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null; this and the three string fields below map it
        // to an empty string.
        if (JSONObject.NULL.toString().equals(msg.url)) {
            msg.url = "";
        }

        // optInt gives 0 when the key is absent or not numeric, which the write side treats as
        // "not set".
        msg.state = jsonObject.optInt(StringDecoder.decode("", ""));
        // interval is stored as text, so a numeric JSON value arrives as its string form.
        msg.interval = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(msg.interval)) {
            msg.interval = "";
        }

        msg.failReason = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(msg.failReason)) {
            msg.failReason = "";
        }

        msg.costTime = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(msg.costTime)) {
            msg.costTime = "";
        }

    }

    private static JSONObject writeToJson(WebViewLoadMsg msg, JSONObject jsonObject) {
        // When no target is passed a new object is created; otherwise the given one is filled in
        // and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are left out, since both would read back as an empty string
        // anyway.
        if (msg.url != null && !msg.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), msg.url);
        }
        // A zero state is omitted; reading an absent key gives 0 again.
        if (msg.state != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), msg.state);
        }
        if (msg.interval != null && !msg.interval.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), msg.interval);
        }
        if (msg.failReason != null && !msg.failReason.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), msg.failReason);
        }
        if (msg.costTime != null && !msg.costTime.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), msg.costTime);
        }

        return jsonObject;
    }
}
