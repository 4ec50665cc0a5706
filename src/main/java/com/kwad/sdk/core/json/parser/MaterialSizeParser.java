/*
 * Reads and writes the width and height of AdInfo.MaterialSize as integers in a JSONObject,
 * through JsonParser2 entry points that cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MaterialSizeParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        parseMaterialSize((AdInfo.MaterialSize) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return toJsonMaterialSize((AdInfo.MaterialSize) object, json);
    }

    private static void parseMaterialSize(AdInfo.MaterialSize materialSize, JSONObject json) {
        if (json == null) {
            return;
        }
        // An absent or non-numeric dimension becomes 0.
        materialSize.width = json.optInt(StringDecoder.decode("", ""));
        materialSize.height = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonMaterialSize(AdInfo.MaterialSize materialSize, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A 0 dimension produces no key; for example, width 320 and height 0 write only the width,
        // and parsing that output sets height back to 0.
        if (materialSize.width != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), materialSize.width);
        }
        if (materialSize.height != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), materialSize.height);
        }
        return json;
    }
}
