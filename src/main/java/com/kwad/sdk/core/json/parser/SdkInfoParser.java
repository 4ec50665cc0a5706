/*
 * Serialises an SdkInfo's version string, three long numbers and three further strings. readFields
 * reads each long with optLong, using a fallback built by parsing a decoded string with new Long.
 * It reads the strings with optString and replaces a JSON null with "". writeFields writes the
 * three longs with no zero check, but writes the strings only when they are non-null and
 * non-empty. As in the other parsers, parseJson and toJson only cast the model and delegate to
 * these static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.info.model.SdkInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link SdkInfo} as JSON.
 */
public final class SdkInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((SdkInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((SdkInfo) jsonModel, jSONObject);
	}

	private static void readFields(SdkInfo paramSdkInfo, JSONObject json)
	{
		if (json == null)
			return;
		paramSdkInfo.sdkVersion = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramSdkInfo.sdkVersion))
			paramSdkInfo.sdkVersion = "";
		// The fallback is parsed on every call, even when the key is present. It is used only when
		// the key is absent or its value cannot be read as a number; a numeric string is coerced.
		paramSdkInfo.firstNumber = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
		paramSdkInfo.secondNumber = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
		paramSdkInfo.thirdNumber = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")).longValue());
		// Each of the three texts gets the same "null"-to-"" mapping as sdkVersion.
		paramSdkInfo.firstText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramSdkInfo.firstText))
			paramSdkInfo.firstText = "";
		paramSdkInfo.secondText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramSdkInfo.secondText))
			paramSdkInfo.secondText = "";
		paramSdkInfo.thirdText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramSdkInfo.thirdText))
			paramSdkInfo.thirdText = "";
	}

	private static JSONObject writeFields(SdkInfo paramSdkInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Checking for null before calling equals keeps an unset version from throwing; an unset
		// or empty version is simply left out.
		if ((paramSdkInfo.sdkVersion != null) && (!paramSdkInfo.sdkVersion.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.sdkVersion);
		// Unlike the strings, the numbers are passed to putValue with no zero check. A 0 read back
		// through optLong's fallback is therefore not simply skipped on output.
		JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.firstNumber);
		JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.secondNumber);
		JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.thirdNumber);
		if ((paramSdkInfo.firstText != null) && (!paramSdkInfo.firstText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.firstText);
		if ((paramSdkInfo.secondText != null) && (!paramSdkInfo.secondText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.secondText);
		if ((paramSdkInfo.thirdText != null) && (!paramSdkInfo.thirdText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramSdkInfo.thirdText);
		return localJSONObject;
	}
}
