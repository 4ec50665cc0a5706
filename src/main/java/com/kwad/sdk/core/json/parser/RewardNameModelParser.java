/*
 * Moves the name string of NameView.RewardNameModel between the model and a JSONObject, treating
 * JSON null and empty values as "" on both sides.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.view.NameView;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardNameModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((NameView.RewardNameModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((NameView.RewardNameModel) model, json);
    }

    private static void readFields(NameView.RewardNameModel model, JSONObject json) {
        if (json != null) {
            model.name = json.optString(StringDecoder.decode("", ""));
            // optString returns a JSON null as the text of JSONObject.NULL; replacing it with ""
            // makes it match a missing key.
            if (JSONObject.NULL.toString().equals(model.name)) {
                model.name = "";
            }
        }
    }

    private static JSONObject writeFields(NameView.RewardNameModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String name = model.name;
        // A null or empty name is not written, and reading the resulting object sets name to "",
        // so a null name is not preserved.
        if (name != null && !name.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.name);
        }
        return json;
    }
}
