/*
 * Moves the fields of an AdStatusInfo between the model and a JSONObject for the JsonParser2
 * interface, casting the generic model in parseJson and toJson and delegating to private static
 * helpers. Every field is optional in both directions. Parsing takes false or 0 for an absent or
 * unconvertible key. Serializing passes a field to JsonUtils.putValue only when it is true or
 * nonzero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStatusInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseStatusInfo((AdStatusInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toStatusJson((AdStatusInfo) jsonModel, jsonObject);
    }

    private static void parseStatusInfo(AdStatusInfo adStatusInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adStatusInfo.loadFromCache = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // The two times and the size are read as long, so values past the int range survive; a
        // string that org.json can convert to a number is accepted as well.
        adStatusInfo.loadDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
        adStatusInfo.downloadFinishTime = jsonObject.optLong(StringDecoder.decode("", ""));
        adStatusInfo.downloadType = jsonObject.optInt(StringDecoder.decode("", ""));
        adStatusInfo.downloadSize = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toStatusJson(AdStatusInfo adStatusInfo, JSONObject jsonObject) {
        // A null target is replaced with a new object; a supplied one is filled in place and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (adStatusInfo.loadFromCache) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStatusInfo.loadFromCache);
        }
        if (adStatusInfo.loadDataTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStatusInfo.loadDataTime);
        }
        if (adStatusInfo.downloadFinishTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStatusInfo.downloadFinishTime);
        }
        if (adStatusInfo.downloadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStatusInfo.downloadType);
        }
        if (adStatusInfo.downloadSize != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adStatusInfo.downloadSize);
        }
        return jsonObject;
    }
}
