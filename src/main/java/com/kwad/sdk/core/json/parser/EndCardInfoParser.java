/*
 * Moves the two int fields of an EndCardInfo, cardShowPlayCount and cardType, between the model
 * and JSON. readFields reads each with optInt, so a missing or non-numeric value becomes 0.
 * writeFields puts a field only when it is non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdMatrixInfo.EndCardInfo} as JSON.
 */
public final class EndCardInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((AdMatrixInfo.EndCardInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdMatrixInfo.EndCardInfo paramEndCardInfo, JSONObject json)
	{
		if (json == null)
			return;
		// optInt also coerces numeric strings and doubles, so "3" and 3.7 both read as 3.
		paramEndCardInfo.cardShowPlayCount = json.optInt(StringDecoder.decode("", ""));
		paramEndCardInfo.cardType = json.optInt(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(AdMatrixInfo.EndCardInfo paramEndCardInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Zero is left out because it is what optInt returns for an absent key. A negative count
		// is still written.
		if (paramEndCardInfo.cardShowPlayCount != 0)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramEndCardInfo.cardShowPlayCount);
		if (paramEndCardInfo.cardType != 0)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramEndCardInfo.cardType);
		return localJSONObject;
	}
}
