/*
 * Converts an AdMatrixInfo model to and from JSON, with two nested models (styles and adDataV2)
 * and a list of MatrixTag entries. parseJson and toJson cast the model and delegate to parseFields
 * and buildJson. Nested objects and array elements are parsed by their own model's parseJson. On
 * output, the models go through putModel and the list through putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((AdMatrixInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((AdMatrixInfo) object, jsonObject);
    }

    private static void parseFields(AdMatrixInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Styles and AdDataV2 are created even when their key is absent, in which case
        // optJSONObject passes null to their parseJson. Both fields are therefore non-null after a
        // parse.
        instance.styles = new AdMatrixInfo.Styles();
        instance.styles.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        instance.adDataV2 = new AdMatrixInfo.AdDataV2();
        instance.adDataV2.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        // A fresh tag list is made each parse, so a missing array yields an empty list.
        instance.tag = new ArrayList<AdMatrixInfo.MatrixTag>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdMatrixInfo.MatrixTag item = new AdMatrixInfo.MatrixTag();
                // The item is added whether or not the element was a JSON object, keeping one
                // entry per array slot.
                item.parseJson(jsonArray.optJSONObject(i));
                instance.tag.add(item);
            }
        }
    }

    private static JSONObject buildJson(AdMatrixInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Nested models and the list are written without any emptiness check.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), instance.styles);
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), instance.adDataV2);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.tag);
        return jsonObject;
    }
}
