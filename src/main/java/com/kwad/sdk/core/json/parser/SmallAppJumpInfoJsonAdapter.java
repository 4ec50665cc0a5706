/*
 * Copies three string fields of an AdInfo.SmallAppJumpInfo (jump URL, origin id and media app id)
 * to and from a JSONObject. Both directions go through private static helpers that the JsonParser2
 * methods call after casting the model. Reading and writing are symmetric in that an omitted
 * string parses back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SmallAppJumpInfoJsonAdapter implements JsonParser2 {
    /**
     * Returns without change for a null object; otherwise all three strings are overwritten, with
     * "" for missing keys.
     */
    private static void parseFromJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        smallAppJumpInfo.smallAppJumpUrl = jSONObject.optString(StringDecoder.decode("", ""));
        // JSON null comes back from optString as "null", so it is reset to "". The same applies to
        // originId and mediaSmallAppId.
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.smallAppJumpUrl)) {
            smallAppJumpInfo.smallAppJumpUrl = "";
        }
        smallAppJumpInfo.originId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.originId)) {
            smallAppJumpInfo.originId = "";
        }
        smallAppJumpInfo.mediaSmallAppId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(smallAppJumpInfo.mediaSmallAppId)) {
            smallAppJumpInfo.mediaSmallAppId = "";
        }
    }

    /**
     * Creates the target when it is null and returns whichever object was filled.
     */
    private static JSONObject toJson(AdInfo.SmallAppJumpInfo smallAppJumpInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Each string is written only when it is non-null and non-empty. A model whose three
        // fields are all "" therefore yields an object with no entries.
        if (smallAppJumpInfo.smallAppJumpUrl != null && !smallAppJumpInfo.smallAppJumpUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), smallAppJumpInfo.smallAppJumpUrl);
        }
        if (smallAppJumpInfo.originId != null && !smallAppJumpInfo.originId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), smallAppJumpInfo.originId);
        }
        if (smallAppJumpInfo.mediaSmallAppId != null && !smallAppJumpInfo.mediaSmallAppId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), smallAppJumpInfo.mediaSmallAppId);
        }
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((AdInfo.SmallAppJumpInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((AdInfo.SmallAppJumpInfo) jsonModel, jSONObject);
    }
}
