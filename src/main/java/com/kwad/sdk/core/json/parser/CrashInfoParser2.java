/*
 * Maps a CrashInfo to and from a JSONObject: parseJson and toJson only cast the model and hand it
 * to the static readFields and writeFields, which share no state. Two int fields and six string
 * fields are handled, and each key comes from a StringDecoder.decode call at the point of use.
 * Writing skips zero ints and null or empty strings, and reading turns absent keys back into 0 or
 * "". A model that is written out and read back therefore keeps the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.model.CrashInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link CrashInfo} as JSON.
 */
public final class CrashInfoParser2
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		// The cast throws ClassCastException if a model of another type is passed in.
		readFields((CrashInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((CrashInfo) jsonModel, jSONObject);
	}

	private static void readFields(CrashInfo paramCrashInfo, JSONObject json)
	{
		// A null object leaves every field of the model unchanged rather than resetting it.
		if (json == null)
			return;
		paramCrashInfo.firstCode = json.optInt(StringDecoder.decode("", ""));
		paramCrashInfo.firstText = json.optString(StringDecoder.decode("", ""));
		// optString turns a JSON null into the text "null", and this check maps it to "". A real
		// string "null" in the input is also mapped to "".
		if (JSONObject.NULL.toString().equals(paramCrashInfo.firstText))
			paramCrashInfo.firstText = "";
		paramCrashInfo.secondCode = json.optInt(StringDecoder.decode("", ""));
		paramCrashInfo.secondText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramCrashInfo.secondText))
			paramCrashInfo.secondText = "";
		paramCrashInfo.thirdText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramCrashInfo.thirdText))
			paramCrashInfo.thirdText = "";
		paramCrashInfo.version = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramCrashInfo.version))
			paramCrashInfo.version = "";
		paramCrashInfo.fourthText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramCrashInfo.fourthText))
			paramCrashInfo.fourthText = "";
		paramCrashInfo.fifthText = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramCrashInfo.fifthText))
			paramCrashInfo.fifthText = "";
	}

	private static JSONObject writeFields(CrashInfo paramCrashInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		// With a null target a new object is built. Otherwise the keys are added to the caller's
		// object and that same instance is returned.
		if (json == null)
			localJSONObject = new JSONObject();
		// A code of 0 is left out because optInt reads a missing key back as 0. For example,
		// firstCode 0 writes nothing and parses back as 0.
		if (paramCrashInfo.firstCode != 0)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.firstCode);
		if ((paramCrashInfo.firstText != null) && (!paramCrashInfo.firstText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.firstText);
		if (paramCrashInfo.secondCode != 0)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.secondCode);
		if ((paramCrashInfo.secondText != null) && (!paramCrashInfo.secondText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.secondText);
		if ((paramCrashInfo.thirdText != null) && (!paramCrashInfo.thirdText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.thirdText);
		if ((paramCrashInfo.version != null) && (!paramCrashInfo.version.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.version);
		if ((paramCrashInfo.fourthText != null) && (!paramCrashInfo.fourthText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.fourthText);
		if ((paramCrashInfo.fifthText != null) && (!paramCrashInfo.fifthText.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramCrashInfo.fifthText);
		return localJSONObject;
	}
}
