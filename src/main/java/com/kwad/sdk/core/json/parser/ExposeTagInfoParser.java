/*
 * Reads and writes the one text field of an ExposeTagInfo, under a key obtained from
 * StringDecoder.decode. A null or empty text is not written, and reading gives "" when the key is
 * absent or null, so the two directions match.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdStyleInfo.ExposeTagInfo} as JSON.
 */
public final class ExposeTagInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((AdStyleInfo.ExposeTagInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdStyleInfo.ExposeTagInfo paramExposeTagInfo, JSONObject json)
	{
		// A null object returns at once, so the model keeps whatever text it already held.
		if (json == null)
			return;
		paramExposeTagInfo.text = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramExposeTagInfo.text))
			paramExposeTagInfo.text = "";
	}

	private static JSONObject writeFields(AdStyleInfo.ExposeTagInfo paramExposeTagInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Only a non-null, non-empty text is written. For an empty tag, toJson returns the target
		// object with no key added.
		if ((paramExposeTagInfo.text != null) && (!paramExposeTagInfo.text.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramExposeTagInfo.text);
		return localJSONObject;
	}
}
