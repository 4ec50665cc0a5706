/*
 * Maps a web view data request, made of URL, method and params strings, to and from a JSONObject.
 * parseJson and toJson cast the generic model and delegate to static helpers. Reading turns
 * missing keys into empty strings, and writing omits null or empty strings, so an empty field
 * round-trips as an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.core.webview.handlers.GetDataHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewRequestJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((GetDataHandler.GetDataRequest) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((GetDataHandler.GetDataRequest) jsonModel, jSONObject);
	}

	private static void readFields(GetDataHandler.GetDataRequest getDataRequest, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		getDataRequest.url = jSONObject.optString(StringDecoder.decode("", ""));
		// A value equal to JSONObject.NULL's text is cleared, so a JSON null reaches the request
		// as an empty string rather than the word null.
		if (JSONObject.NULL.toString().equals(getDataRequest.url)) {
			getDataRequest.url = "";
		}
		getDataRequest.method = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(getDataRequest.method)) {
			getDataRequest.method = "";
		}
		getDataRequest.params = jSONObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(getDataRequest.params)) {
			getDataRequest.params = "";
		}
	}

	private static JSONObject writeFields(GetDataHandler.GetDataRequest getDataRequest, JSONObject jSONObject) {
		JSONObject jSONObject2 = jSONObject;
		// Writes go into the caller's object when one is given, and that object is returned.
		if (jSONObject == null) {
			jSONObject2 = new JSONObject();
		}
		// Null and empty are both skipped, so a request with url null and one with url "" produce
		// the same output.
		if (getDataRequest.url != null && !getDataRequest.url.equals("")) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), getDataRequest.url);
		}
		if (getDataRequest.method != null && !getDataRequest.method.equals("")) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), getDataRequest.method);
		}
		if (getDataRequest.params != null && !getDataRequest.params.equals("")) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), getDataRequest.params);
		}
		return jSONObject2;
	}
}
