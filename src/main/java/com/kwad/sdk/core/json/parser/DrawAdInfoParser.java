/*
 * Moves the single forcedWatch flag of a DrawAdInfo between the model and JSON, using optBoolean
 * to read and a conditional put to write. A false flag is never written, and a missing key reads
 * back as false, so both forms agree.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdStyleInfo.PlayDetailInfo.DrawAdInfo} as JSON.
 */
public final class DrawAdInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((AdStyleInfo.PlayDetailInfo.DrawAdInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((AdStyleInfo.PlayDetailInfo.DrawAdInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdStyleInfo.PlayDetailInfo.DrawAdInfo paramDrawAdInfo, JSONObject json)
	{
		if (json == null)
			return;
		// optBoolean also turns a string such as "true" into the boolean. A missing key or any
		// other value gives false.
		paramDrawAdInfo.forcedWatch = json.optBoolean(StringDecoder.decode("", ""));
	}

	private static JSONObject writeFields(AdStyleInfo.PlayDetailInfo.DrawAdInfo paramDrawAdInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Only true is stored. The reader defaults to false, so leaving false out loses nothing.
		if (paramDrawAdInfo.forcedWatch)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramDrawAdInfo.forcedWatch);
		return localJSONObject;
	}
}
