/*
 * Maps the four integer fields of AdInfo.ComplianceInfo to and from a JSONObject for the
 * JsonParser2 interface. The public methods cast the JsonModel and delegate to private static
 * helpers. Parsing reads each key with optInt, and writing puts only nonzero values, so a field of
 * 0 leaves no key and a missing key reads back as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class ComplianceInfoParser implements JsonParser2 {

    /**
     * Throws ClassCastException if entity is not an AdInfo.ComplianceInfo; the same holds for
     * toJson below.
     */
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((AdInfo.ComplianceInfo) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((AdInfo.ComplianceInfo) entity, jsonObject);
    }

    private static void parseFromJson(AdInfo.ComplianceInfo complianceInfo, JSONObject jsonObject) {
        // A null object leaves every field of complianceInfo untouched rather than resetting it to
        // 0.
        if (jsonObject == null) {
            return;
        }

        complianceInfo.materialJumpType = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));

        complianceInfo.actionBarType = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));

        complianceInfo.describeBarType = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));

        complianceInfo.titleBarTextSwitch = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdInfo.ComplianceInfo complianceInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is what optInt yields for an absent key, so skipping it keeps a round trip stable:
        // a type of 0 is written as nothing and parsed back as 0.
        if (complianceInfo.materialJumpType != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), complianceInfo.materialJumpType);
        }

        if (complianceInfo.actionBarType != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), complianceInfo.actionBarType);
        }

        if (complianceInfo.describeBarType != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), complianceInfo.describeBarType);
        }

        if (complianceInfo.titleBarTextSwitch != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), complianceInfo.titleBarTextSwitch);
        }

        return jsonObject;
    }
}
