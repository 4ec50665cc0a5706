/*
 * Converts AdMatrixInfo.DownloadTexts to and from JSON for three string fields. readFields fills
 * them with optString, and writeFields writes only the ones that are non-null and non-empty. Both
 * interface methods just cast and delegate, so nothing is kept between calls. An absent key reads
 * back as "", which matches the writer leaving empty texts out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdMatrixInfo.DownloadTexts} as JSON.
 */
public final class DownloadTextsParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		// The cast throws ClassCastException for any model that is not a DownloadTexts.
		readFields((AdMatrixInfo.DownloadTexts) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((AdMatrixInfo.DownloadTexts) jsonModel, jSONObject);
	}

	private static void readFields(AdMatrixInfo.DownloadTexts paramDownloadTexts, JSONObject json)
	{
		// When there is no object to read, no field is touched.
		if (json == null)
			return;
		// optString yields the text "null" for JSON null values; store an empty string instead
		paramDownloadTexts.adActionDescription = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramDownloadTexts.adActionDescription))
			paramDownloadTexts.adActionDescription = "";
		paramDownloadTexts.installAppLabel = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramDownloadTexts.installAppLabel))
			paramDownloadTexts.installAppLabel = "";
		paramDownloadTexts.openAppLabel = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramDownloadTexts.openAppLabel))
			paramDownloadTexts.openAppLabel = "";
	}

	private static JSONObject writeFields(AdMatrixInfo.DownloadTexts paramDownloadTexts, JSONObject json)
	{
		JSONObject localJSONObject = json;
		// Keys are written into the supplied object when there is one, so a caller can merge them
		// into a larger object. Otherwise a new object is returned.
		if (json == null)
			localJSONObject = new JSONObject();
		// Null and "" are both left out, so the key is missing rather than holding an empty value.
		if ((paramDownloadTexts.adActionDescription != null) && (!paramDownloadTexts.adActionDescription.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramDownloadTexts.adActionDescription);
		if ((paramDownloadTexts.installAppLabel != null) && (!paramDownloadTexts.installAppLabel.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramDownloadTexts.installAppLabel);
		if ((paramDownloadTexts.openAppLabel != null) && (!paramDownloadTexts.openAppLabel.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramDownloadTexts.openAppLabel);
		return localJSONObject;
	}
}
