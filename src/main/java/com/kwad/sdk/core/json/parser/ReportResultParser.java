/*
 * Fills a ReportResult's code and msg from a JSON object and writes them back. The int is read
 * with optInt and the text with optString, so missing values become 0 and "". On output, a code of
 * 0 and a null or empty msg are left out. Both helpers are static and keep no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.result.ReportResult;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link ReportResult} as JSON.
 */
public final class ReportResultParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((ReportResult) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((ReportResult) jsonModel, jSONObject);
	}

	private static void readFields(ReportResult paramReportResult, JSONObject json)
	{
		if (json == null)
			return;
		// A code given as a string is coerced, so "200" reads as 200.
		paramReportResult.code = json.optInt(StringDecoder.decode("", ""));
		paramReportResult.msg = json.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(paramReportResult.msg))
			paramReportResult.msg = "";
	}

	private static JSONObject writeFields(ReportResult paramReportResult, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// A result with code 0 and no msg is written as an object with neither key.
		if (paramReportResult.code != 0)
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramReportResult.code);
		if ((paramReportResult.msg != null) && (!paramReportResult.msg.equals("")))
			JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramReportResult.msg);
		return localJSONObject;
	}
}
