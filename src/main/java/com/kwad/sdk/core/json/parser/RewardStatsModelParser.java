/*
 * Copies RewardStatsModel's long time and int count to and from a JSONObject, writing only
 * non-zero values, so the output holds just the fields a read would not default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardStatsModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStatsModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((RewardStatsModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((RewardStatsModel) model, json);
    }

    private static void readFields(RewardStatsModel model, JSONObject json) {
        if (json != null) {
            // Missing or non-numeric entries read as 0; with a null object both fields keep their
            // earlier values.
            model.time = json.optLong(StringDecoder.decode("", ""));
            model.count = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(RewardStatsModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        long time = model.time;
        // For example, time 0 and count 3 give an object with only the count entry, which reads
        // back as time 0 and count 3.
        if (time != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), time);
        }
        int count = model.count;
        if (count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), count);
        }
        return json;
    }
}
