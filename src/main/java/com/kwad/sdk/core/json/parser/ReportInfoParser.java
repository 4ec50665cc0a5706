/*
 * Moves the single content string of a ReportInfo into and out of JSON. Reading turns an absent or
 * null value into "", and writing skips a null or empty content, so the key appears only when
 * there is text.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link ReportInfo} as JSON.
 */
public final class ReportInfoParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((ReportInfo) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((ReportInfo) jsonModel, jSONObject);
	}

	private static void readFields(ReportInfo paramReportInfo, JSONObject json)
	{
		if (json == null)
			return;
		// optString does not throw on a missing key; it returns "".
		paramReportInfo.content = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramReportInfo.content))
			paramReportInfo.content = "";
	}

	private static JSONObject writeFields(ReportInfo paramReportInfo, JSONObject json)
	{
		JSONObject localJSONObject = json;
		// A caller that passes its own object gets the same instance back, with content added.
		if (json == null)
			localJSONObject = new JSONObject();
		if ((paramReportInfo.content != null) && (!paramReportInfo.content.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramReportInfo.content);
		return localJSONObject;
	}
}
