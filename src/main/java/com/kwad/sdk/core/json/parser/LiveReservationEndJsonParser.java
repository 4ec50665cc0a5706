/*
 * Reads and writes the two button titles of a LiveReservationPlayEndInfo as JSON strings:
 * parseJson fills the model, and toJson adds both keys to the given object or to a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveReservationEndJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) model, json);
    }

    private static void readFields(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo model, JSONObject json) {
        if (json == null) {
            return;
        }
        // When the key is absent, optString falls back to the decoded default passed as its second
        // argument instead of an empty string.
        model.detailBtnTitle = json.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        model.reservationBtnTitle = json.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo model, JSONObject json) {
        // A null target is replaced by a fresh object, so callers must use the return value rather
        // than their argument.
        if (json == null) {
            json = new JSONObject();
        }

        // Both titles go to putValue with no null or empty check, unlike the guarded writes in the
        // other parsers here.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.detailBtnTitle);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.reservationBtnTitle);
        return json;
    }
}
