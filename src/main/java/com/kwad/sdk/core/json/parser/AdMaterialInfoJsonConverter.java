package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMaterialInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((AdInfo.AdMaterialInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((AdInfo.AdMaterialInfo) object, jsonObject);
    }

    private static void parseFields(AdInfo.AdMaterialInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback is built by parsing a decoded string with new Integer, which throws
        // NumberFormatException if that text is not an integer.
        instance.materialType = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        // new Boolean(String) is true only when the text equals "true", ignoring case.
        instance.videoVoice = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")));
        // The list is replaced on every parse, so an absent array leaves an empty list rather than
        // null or the old entries.
        instance.materialFeatureList = new ArrayList<AdInfo.AdMaterialInfo.MaterialFeature>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                AdInfo.AdMaterialInfo.MaterialFeature item = new AdInfo.AdMaterialInfo.MaterialFeature();
                // optJSONObject gives null for a non-object element, and the item is still added.
                // The list length therefore always equals the array length.
                item.parseJson(jsonArray.optJSONObject(i));
                instance.materialFeatureList.add(item);
            }
        }
    }

    private static JSONObject buildJson(AdInfo.AdMaterialInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // These three values are written without a default check, so 0, false and an empty list
        // still appear in the output.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.materialType);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.videoVoice);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.materialFeatureList);
        return jsonObject;
    }
}
