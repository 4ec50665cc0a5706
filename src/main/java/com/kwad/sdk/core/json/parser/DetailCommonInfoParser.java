/*
 * Reads and writes the three integer settings of AdStyleInfo.PlayDetailInfo.DetailCommonInfo
 * through a JSONObject. parseJson and toJson cast the model and delegate to readFields and
 * writeFields, which treat 0 as unset.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DetailCommonInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdStyleInfo.PlayDetailInfo.DetailCommonInfo) jsonModel, json);
    }

    private static void readFields(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo, JSONObject json) {
        // A null json leaves the current settings in place.
        if (json == null) {
            return;
        }
        // Each optInt gives 0 for an absent or non-numeric field, and converts a numeric string,
        // so "3" reads as 3.
        detailCommonInfo.middleEndcardShowTime = json.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardFullClickSwitch = json.optInt(StringDecoder.decode("", ""));
        detailCommonInfo.rewardInteractionType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdStyleInfo.PlayDetailInfo.DetailCommonInfo detailCommonInfo,JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int value = detailCommonInfo.middleEndcardShowTime;
        // Only nonzero values are written. A 0 is left out and comes back as 0 from optInt, so
        // rewardFullClickSwitch 0 round-trips with no field written.
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        value = detailCommonInfo.rewardFullClickSwitch;
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        value = detailCommonInfo.rewardInteractionType;
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        return json;
    }
}
