/*
 * Copies an AdBrowseInfo's enable flag, duration and reward description between the model and a
 * JSONObject. parseJson and toJson only cast the model and hand it to the static helpers. Reading
 * uses the lenient opt getters, so an absent key gives 0 or an empty string. Writing leaves out
 * every field still at that value, so a written object reads back to the same fields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of {@link AdStyleInfo.AdBrowseInfo} from and to JSON.
 */
public final class AdBrowseInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((AdStyleInfo.AdBrowseInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeToJson((AdStyleInfo.AdBrowseInfo) model, jsonObject);
    }

    private static void fillFromJson(AdStyleInfo.AdBrowseInfo info, JSONObject jsonObject) {
        // A null object leaves every field as it was.
        if (jsonObject == null) {
            return;
        }
        info.enableAdBrowse = jsonObject.optInt(StringDecoder.decode("", ""));
        info.adBrowseDuration = jsonObject.optInt(StringDecoder.decode("", ""));
        info.rewardDescription = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null", which is mapped to an empty string
        // here; a real string "null" is mapped the same way.
        if (JSONObject.NULL.toString().equals(info.rewardDescription)) {
            info.rewardDescription = "";
        }

    }

    private static JSONObject writeToJson(AdStyleInfo.AdBrowseInfo info, JSONObject jsonObject) {
        // Without a target a new object is made; otherwise the given object is filled in and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (info.enableAdBrowse != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.enableAdBrowse);
        }
        if (info.adBrowseDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.adBrowseDuration);
        }
        if (info.rewardDescription != null && !info.rewardDescription.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.rewardDescription);
        }
        return jsonObject;
    }
}
