/*
 * Reads and writes the templateId string of a TemplateInfo as one JSONObject entry, with the key
 * from StringDecoder.decode. The JsonParser2 methods cast the model and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.TemplateInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateJsonAdapter implements JsonParser2 {
    private static void parseFromJson(TemplateInfo templateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        templateInfo.templateId = jSONObject.optString(StringDecoder.decode("", ""));
        // The text "null", which is what optString returns for a JSON null value, becomes "". A
        // missing key already gives "".
        if (JSONObject.NULL.toString().equals(templateInfo.templateId)) {
            templateInfo.templateId = "";
        }
    }

    /**
     * A null or empty templateId writes no key, and reading that object back yields "".
     */
    private static JSONObject toJson(TemplateInfo templateInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (templateInfo.templateId != null && !templateInfo.templateId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), templateInfo.templateId);
        }
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((TemplateInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((TemplateInfo) jsonModel, jSONObject);
    }
}
