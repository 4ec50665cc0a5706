/*
 * Reads and writes a reward state's time and count through a JSONObject, casting the generic model
 * in parseJson and toJson. A missing key reads as 0 and a zero field is omitted. For example, time
 * 0 with count 3 writes only the count key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.state.RewardStateInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStateJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RewardStateInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RewardStateInfo) jsonModel, jSONObject);
	}

	private static void readFields(RewardStateInfo rewardStateInfo, JSONObject jSONObject) {
		// A null input leaves the state's existing time and count untouched.
		if (jSONObject == null) {
			return;
		}
		rewardStateInfo.time = jSONObject.optLong(StringDecoder.decode("", ""));
		rewardStateInfo.count = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(RewardStateInfo rewardStateInfo, JSONObject jSONObject) {
		JSONObject jSONObject2 = jSONObject;
		// Fields are added to the caller's object when one is given, and that same object is
		// returned; otherwise a new object is built.
		if (jSONObject == null) {
			jSONObject2 = new JSONObject();
		}
		if (rewardStateInfo.time != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardStateInfo.time);
		}
		if (rewardStateInfo.count != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardStateInfo.count);
		}
		return jSONObject2;
	}
}
