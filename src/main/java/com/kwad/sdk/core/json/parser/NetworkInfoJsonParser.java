/*
 * Converts a NetworkInfo model to and from a JSONObject through the JsonParser2 contract.
 * parseJson casts the model and copies six keyed values into its fields; toJson casts it and
 * writes back only the fields holding a non-default value. Each field's key comes from a
 * StringDecoder.decode call in both directions, so a key changed on one side must be changed on
 * the other.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.network.NetworkInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NetworkInfoJsonParser implements JsonParser2 {
    /**
     * 将json中的字段设置给 NetworkInfo
     */
    private static void parseNetworkInfo(NetworkInfo networkInfo, JSONObject jsonObject) {
        // A null object leaves the model untouched; otherwise every field below is overwritten, so
        // an absent key gives "" or 0 rather than keeping the old value.
        if (jsonObject == null) {
            return;
        }
        networkInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null"; this maps it, and a real "null" string
        // too, to "", so callers see one empty value.
        if (JSONObject.NULL.toString().equals(networkInfo.url)) {
            networkInfo.url = "";
        }
        networkInfo.host = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo.host)) {
            networkInfo.host = "";
        }
        // optInt yields 0 when the key is missing or its value is not numeric, which is the same
        // value toJson treats as unset.
        networkInfo.httpCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkInfo.netType = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo.netType)) {
            networkInfo.netType = "";
        }
        networkInfo.netCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkInfo.netMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo.netMessage)) {
            networkInfo.netMessage = "";
        }
    }

    /**
     * 将 NetworkInfo 中的字段添加到json中
     */
    private static JSONObject toNetworkInfoJson(NetworkInfo networkInfo, JSONObject jsonObject) {
        // Without a target a fresh object is made; otherwise the fields are added into the
        // caller's object and that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null or empty strings and zero codes are left out, so httpCode 0 is not written and
        // reads back as 0; a null url is also left out but reads back as "".
        if (networkInfo.url != null && !networkInfo.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.url);
        }
        if (networkInfo.host != null && !networkInfo.host.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.host);
        }
        if (networkInfo.httpCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.httpCode);
        }
        if (networkInfo.netType != null && !networkInfo.netType.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.netType);
        }
        if (networkInfo.netCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.netCode);
        }
        if (networkInfo.netMessage != null && !networkInfo.netMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo.netMessage);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if a model of another type is passed.
        parseNetworkInfo((NetworkInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toNetworkInfoJson((NetworkInfo) jsonModel, jsonObject);
    }
}
