/*
 * Reads and writes an AdStyleInfo.PlayEndInfo, which holds two int fields and two nested models,
 * AdWebCardInfo and EndTopToolBarInfo. The nested models parse themselves through their own
 * parseJson and are written through JsonUtils.putJsonModel. The interface methods cast the model
 * and pass it to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayEndInfoJsonParser implements JsonParser2 {
    private static void readJson(AdStyleInfo.PlayEndInfo info, JSONObject json) {
        if (json == null)
            return;
        info.type = json.optInt(StringDecoder.decode("", ""));
        info.showLandingPage3 = json.optInt(StringDecoder.decode("", ""));
        // Each parse builds new nested objects and replaces any earlier ones. Each is handed the
        // result of optJSONObject, which is null when the key is missing or its value is not an
        // object.
        AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
        info.adWebCardInfo = adWebCardInfo;
        adWebCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        AdStyleInfo.PlayEndInfo.EndTopToolBarInfo endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
        info.endTopToolBarInfo = endTopToolBarInfo;
        endTopToolBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeJson(AdStyleInfo.PlayEndInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // The ints are left out when they are 0.
        if (info.type != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.type);
        if (info.showLandingPage3 != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.showLandingPage3);
        // Unlike the ints, both nested models are handed to putJsonModel with no check on their
        // content.
        JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.adWebCardInfo);
        JsonUtils.putJsonModel(result, StringDecoder.decode("", ""), info.endTopToolBarInfo);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((AdStyleInfo.PlayEndInfo)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((AdStyleInfo.PlayEndInfo)model, json);
    }
}
