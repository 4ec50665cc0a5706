/*
 * Handles the two string fields of an EndTopToolBarInfo, the call button description and the
 * reward icon URL, in both directions. Reading replaces a JSON null with "" and leaves the model
 * untouched when given no object. Writing builds or reuses the target object and adds only
 * non-empty texts. parseJson and toJson do nothing but cast and delegate to these two static
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdStyleInfo.PlayEndInfo.EndTopToolBarInfo} as JSON.
 */
public final class EndTopToolBarInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((AdStyleInfo.PlayEndInfo.EndTopToolBarInfo) jsonModel, jSONObject);
	}

	private static void readFields(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo paramEndTopToolBarInfo, JSONObject json)
	{
		if (json == null)
			return;
		// A missing key yields "", and a non-string value such as a number comes back in its text
		// form.
		paramEndTopToolBarInfo.callButtonDescription = json.optString(StringDecoder.decode("", ""));
		// Without this check, a JSON null would leave the literal text "null" in the field.
		if (JSONObject.NULL.toString().equals(paramEndTopToolBarInfo.callButtonDescription))
			paramEndTopToolBarInfo.callButtonDescription = "";
		paramEndTopToolBarInfo.rewardIconUrl = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramEndTopToolBarInfo.rewardIconUrl))
			paramEndTopToolBarInfo.rewardIconUrl = "";
	}

	private static JSONObject writeFields(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo paramEndTopToolBarInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Checking for null before calling equals avoids a NullPointerException when the field was
		// never set.
		if ((paramEndTopToolBarInfo.callButtonDescription != null) && (!paramEndTopToolBarInfo.callButtonDescription.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramEndTopToolBarInfo.callButtonDescription);
		if ((paramEndTopToolBarInfo.rewardIconUrl != null) && (!paramEndTopToolBarInfo.rewardIconUrl.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramEndTopToolBarInfo.rewardIconUrl);
		return localJSONObject;
	}
}
