/*
 * Serializes the adStyle and styleFlag ints of a PageAdStyleInfo into a JSONObject and reads them
 * back, with toJson skipping either value when it is zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageAdStyleJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((com.kwad.components.core.page.style.PageAdStyleInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.components.core.page.style.PageAdStyleInfo) model, json);
    }

    private static void readFields(com.kwad.components.core.page.style.PageAdStyleInfo model, JSONObject json) {
        // With a null object the model keeps its current adStyle and styleFlag.
        if (json == null) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric, the same value toJson omits.
        model.adStyle = json.optInt(StringDecoder.decode("", ""));
        model.styleFlag = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.components.core.page.style.PageAdStyleInfo model, JSONObject json) {
        // When no target is given, a new object is created and returned.
        if (json == null) {
            json = new JSONObject();
        }

        if (model.adStyle != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.adStyle);
        }

        if (model.styleFlag != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.styleFlag);
        }

        return json;
    }
}
