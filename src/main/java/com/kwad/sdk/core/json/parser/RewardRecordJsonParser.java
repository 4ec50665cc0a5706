/*
 * Reads and writes a reward record's time and status through a JSONObject, casting the generic
 * model in parseJson and toJson. Missing keys read as 0 and zero fields are not written. A record
 * with time 0 and status 0 therefore serializes to an empty object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.record.RewardRecordInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardRecordJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RewardRecordInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RewardRecordInfo) jsonModel, jSONObject);
	}

	private static void readFields(RewardRecordInfo rewardRecordInfo, JSONObject jSONObject) {
		// A null input returns early and keeps the record's current values.
		if (jSONObject == null) {
			return;
		}
		rewardRecordInfo.time = jSONObject.optLong(StringDecoder.decode("", ""));
		rewardRecordInfo.status = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(RewardRecordInfo rewardRecordInfo, JSONObject jSONObject) {
		JSONObject jSONObject2 = jSONObject;
		// With no target object a new one is created; otherwise fields are added to the one passed
		// in, and that object is returned.
		if (jSONObject == null) {
			jSONObject2 = new JSONObject();
		}
		if (rewardRecordInfo.time != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardRecordInfo.time);
		}
		if (rewardRecordInfo.status != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardRecordInfo.status);
		}
		return jSONObject2;
	}
}
