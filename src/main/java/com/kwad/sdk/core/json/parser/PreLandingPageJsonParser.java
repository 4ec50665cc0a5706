/*
 * Reads and writes preLandingPageShowType, the single field of an
 * AdMatrixInfo.PreLandingPageTKInfo. parseJson and toJson cast the model and pass it to the
 * private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PreLandingPageJsonParser implements JsonParser2 {
    private static void readJson(AdMatrixInfo.PreLandingPageTKInfo info, JSONObject json) {
        if (json == null)
            return;
        // When the value is missing or non-numeric, the field takes the number parsed from a
        // decoded string instead of 0.
        info.preLandingPageShowType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeJson(AdMatrixInfo.PreLandingPageTKInfo info, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // Written even when 0, so reading it back gives that 0 and not the fallback.
        JsonUtils.putValue(result, StringDecoder.decode("", ""), info.preLandingPageShowType);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((AdMatrixInfo.PreLandingPageTKInfo)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((AdMatrixInfo.PreLandingPageTKInfo)model, json);
    }
}
