/*
 * Maps a PosInfo (id, index, validity, expiry, flag, weight) to and from JSON. expireTime and
 * weight are read with a fallback parsed from a decoded string. They are also written even when 0,
 * so they always appear in the output. The other four fields are left out when 0 or false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PosInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PosInfoJsonParser implements JsonParser2 {
    private static void readJson(PosInfo info, JSONObject json) {
        if (json == null)
            return;
        info.posId = json.optLong(StringDecoder.decode("", ""));
        info.index = json.optInt(StringDecoder.decode("", ""));
        info.valid = json.optBoolean(StringDecoder.decode("", ""));
        // The fallback for a missing or non-numeric expireTime comes from parsing a decoded string
        // with new Long, and that parse runs on every call.
        info.expireTime = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
        info.flag = json.optInt(StringDecoder.decode("", ""));
        info.weight = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeJson(PosInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // posId, index, valid and flag are skipped when 0 or false. expireTime and weight are
        // always written, so an explicit 0 reads back as 0 and not as the fallback.
        if (info.posId != 0L)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.posId);
        if (info.index != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.index);
        if (info.valid)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.valid);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.expireTime);
        if (info.flag != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.flag);
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.weight);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((PosInfo)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((PosInfo)model, json);
    }
}
