/*
 * Converts the single text field of a RewardTexts.RewardTextInfo between the model and JSON.
 * Reading maps absent and null values to "", and writing puts the text only when it is non-empty.
 * Parsing the object that was written therefore restores the same value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardTexts;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link RewardTexts.RewardTextInfo} as JSON.
 */
public final class RewardTextInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((RewardTexts.RewardTextInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((RewardTexts.RewardTextInfo) jsonModel, jSONObject);
	}

	private static void readFields(RewardTexts.RewardTextInfo paramRewardTextInfo, JSONObject json)
	{
		if (json == null)
			return;
		// A non-string value comes back in its text form; for example, the number 5 reads as "5".
		paramRewardTextInfo.text = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramRewardTextInfo.text))
			paramRewardTextInfo.text = "";
	}

	private static JSONObject writeFields(RewardTexts.RewardTextInfo paramRewardTextInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		// With no target supplied, the returned object holds at most this one key.
		if (json == null)
			localJSONObject = new JSONObject();
		if ((paramRewardTextInfo.text != null) && (!paramRewardTextInfo.text.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramRewardTextInfo.text);
		return localJSONObject;
	}
}
