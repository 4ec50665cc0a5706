/*
 * Copies a TargetingInfo model to and from JSON. parseJson and toJson cast the JsonModel and call
 * the static helpers, with keys decoded on each access. Reading resets all five fields from the
 * object, and writing emits only the fields that differ from what a missing key would read back
 * as.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.TargetingInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/* Reads and writes TargetingInfo fields; a JSON null string is stored as "" and empty or default values are not written. */
public final class TargetingJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readTargeting((TargetingInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeTargeting((TargetingInfo) jsonModel, json);
    }

    /**
     * Each field is assigned unconditionally, so a key absent from the object clears the earlier
     * value to "" or 0.
     */
    private static void readTargeting(TargetingInfo targeting, JSONObject json) {
        if (json == null) {
            return;
        }
        targeting.thirdUserId = json.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into "null". The check stores "" in its place, which also
        // applies to a literal "null" string.
        if (JSONObject.NULL.toString().equals(targeting.thirdUserId)) {
            targeting.thirdUserId = "";
        }
        targeting.thirdUserName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(targeting.thirdUserName)) {
            targeting.thirdUserName = "";
        }
        // Age and gender read as 0 when missing or non-numeric. 0 is also the value the writer
        // leaves out.
        targeting.thirdAge = json.optInt(StringDecoder.decode("", ""));
        targeting.thirdGender = json.optInt(StringDecoder.decode("", ""));
        targeting.thirdInterest = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(targeting.thirdInterest)) {
            targeting.thirdInterest = "";
        }
    }

    private static JSONObject writeTargeting(TargetingInfo targeting, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String thirdUserId = targeting.thirdUserId;
        // A null or empty string is not written, and reading treats the absent key as "". Null
        // therefore becomes "" after a round trip.
        if (thirdUserId != null && !thirdUserId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), targeting.thirdUserId);
        }
        String thirdUserName = targeting.thirdUserName;
        if (thirdUserName != null && !thirdUserName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), targeting.thirdUserName);
        }
        // Zero is skipped, so a TargetingInfo with age 0 produces no key for it.
        if (targeting.thirdAge != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), targeting.thirdAge);
        }
        if (targeting.thirdGender != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), targeting.thirdGender);
        }
        String thirdInterest = targeting.thirdInterest;
        if (thirdInterest != null && !thirdInterest.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), targeting.thirdInterest);
        }
        return json;
    }
}
