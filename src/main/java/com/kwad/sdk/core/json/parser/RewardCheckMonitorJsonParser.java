/*
 * Serializes a reward check monitor record to and from a JSONObject. The record holds seven
 * numeric fields: check type, request status, code, creative id, load interval, position id and
 * environment type. parseJson and toJson cast the model and delegate to static helpers that share
 * one rule. A zero field is not written, and optInt or optLong reads a missing key back as zero,
 * so zero and absent mean the same.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.check.RewardCheckMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardCheckMonitorJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RewardCheckMonitorInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RewardCheckMonitorInfo) jsonModel, jSONObject);
	}

	private static void readFields(RewardCheckMonitorInfo rewardCheckMonitorInfo, JSONObject jSONObject) {
		// A null input leaves every field of the record unchanged.
		if (jSONObject == null) {
			return;
		}
		// Values that cannot be converted to a number also read as 0, since optInt and optLong
		// fall back to 0.
		rewardCheckMonitorInfo.checkType = jSONObject.optInt(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.requestStatus = jSONObject.optInt(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.code = jSONObject.optInt(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.creativeId = jSONObject.optLong(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.dataLoadInterval = jSONObject.optLong(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.posId = jSONObject.optLong(StringDecoder.decode("", ""));
		rewardCheckMonitorInfo.enviType = jSONObject.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(RewardCheckMonitorInfo rewardCheckMonitorInfo, JSONObject jSONObject) {
		// When the caller passes an object, the fields are added to it and that same object is
		// returned; a null argument yields a fresh one.
		JSONObject jSONObject2 = jSONObject;
		if (jSONObject == null) {
			jSONObject2 = new JSONObject();
		}
		// For example, a record whose only non-zero field is code = 5 yields an object with a
		// single key.
		if (rewardCheckMonitorInfo.checkType != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.checkType);
		}
		if (rewardCheckMonitorInfo.requestStatus != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.requestStatus);
		}
		if (rewardCheckMonitorInfo.code != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.code);
		}
		if (rewardCheckMonitorInfo.creativeId != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.creativeId);
		}
		if (rewardCheckMonitorInfo.dataLoadInterval != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.dataLoadInterval);
		}
		if (rewardCheckMonitorInfo.posId != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.posId);
		}
		if (rewardCheckMonitorInfo.enviType != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), rewardCheckMonitorInfo.enviType);
		}
		return jSONObject2;
	}
}
