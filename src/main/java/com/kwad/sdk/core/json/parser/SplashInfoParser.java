/*
 * Serialises a splash matrix entry whose only content is a nested interaction-info model. Parsing
 * a non-null object replaces interactionInfo with a new AdInteractionInfo that parses the nested
 * object itself. Writing hands that model to JsonUtils.putModel under one key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((AdMatrixInfo.SplashInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((AdMatrixInfo.SplashInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(AdMatrixInfo.SplashInfo splashInfo,
                                      JSONObject jsonobject) {
        if (jsonobject == null) {
            // Returning before the assignment leaves the existing interactionInfo in place.
            return;
        }
        // The nested model is created even when the key is missing, and it then receives null from
        // optJSONObject.
        splashInfo.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        splashInfo.interactionInfo.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(AdMatrixInfo.SplashInfo splashInfo,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // The model is passed on without a null guard, unlike the field checks in the sibling
        // parsers.
        JsonUtils.putModel(jsonobject, StringDecoder.decode("", ""), splashInfo.interactionInfo);
        return jsonobject;
    }
}
