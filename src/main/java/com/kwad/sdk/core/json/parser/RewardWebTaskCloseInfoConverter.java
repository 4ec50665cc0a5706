/*
 * Converts an AdMatrixInfo.RewardWebTaskCloseInfo to and from a JSONObject through the JsonParser2
 * methods, which cast the model and delegate to the private read and write helpers; both fields
 * follow the skip-when-default rule.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardWebTaskCloseInfoConverter implements JsonParser2 {
    /**
     * A null json leaves the model untouched; otherwise a missing webConfirmCardType reads as 0,
     * and a JSON null templateId becomes an empty string.
     */
    private static void readWebTaskCloseInfo(AdMatrixInfo.RewardWebTaskCloseInfo rewardWebTaskCloseInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardWebTaskCloseInfo.templateId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardWebTaskCloseInfo.templateId)) {
            rewardWebTaskCloseInfo.templateId = "";
        }
        rewardWebTaskCloseInfo.webConfirmCardType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeWebTaskCloseInfo(AdMatrixInfo.RewardWebTaskCloseInfo rewardWebTaskCloseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardWebTaskCloseInfo.templateId != null && !rewardWebTaskCloseInfo.templateId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardWebTaskCloseInfo.templateId);
        }
        // 0 is omitted on write and reads back as 0, so the round trip keeps this field's value;
        // both branches return the same object.
        if (rewardWebTaskCloseInfo.webConfirmCardType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardWebTaskCloseInfo.webConfirmCardType);
            return json;
        }
        return json;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readWebTaskCloseInfo((AdMatrixInfo.RewardWebTaskCloseInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeWebTaskCloseInfo((AdMatrixInfo.RewardWebTaskCloseInfo) jsonModel, json);
    }
}
