/*
 * Converts a ranger pair info model, an int type and a list of key-value pairs, to and from a
 * JSONObject. The type is skipped on write when it is 0, while the pair list is always put. On
 * read the list is rebuilt, so it is never left null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.ranger.info.model.KeyValuePair;
import com.kwad.sdk.ranger.info.model.RangerPairInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerPairInfoJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RangerPairInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RangerPairInfo) jsonModel, jSONObject);
	}

	private static void readFields(RangerPairInfo rangerPairInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		rangerPairInfo.type = jSONObject.optInt(StringDecoder.decode("", ""));
		// The list is replaced before the array lookup, so a missing key leaves an empty list.
		rangerPairInfo.pairs = new ArrayList();
		JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				KeyValuePair keyValuePair = new KeyValuePair();
				// Each array element goes to a fresh pair's own parseJson, and a non-object
				// element arrives there as null from optJSONObject.
				keyValuePair.parseJson(optJSONArray.optJSONObject(i));
				rangerPairInfo.pairs.add(keyValuePair);
			}
		}
	}

	private static JSONObject writeFields(RangerPairInfo rangerPairInfo, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		if (rangerPairInfo.type != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerPairInfo.type);
		}
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerPairInfo.pairs);
		return jSONObject;
	}
}
