/*
 * Converts an AdInfo.AdTrackInfo to and from JSON. parseJson reads a type number and a list of URL
 * strings, and toJson writes them back, leaving out a zero type, which reads back as zero anyway.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTrackInfoParser implements JsonParser2 {

	/**
	 * 解析JsonObject ，并将结果设置到对应对象中
	 *
	 * @param object     被解析的对象
	 * @param jsonObject 已知JSONObject
	 */
	@Override
	public final void parseJson(JsonModel object, JSONObject jsonObject) {
		parseTrackInfo((AdInfo.AdTrackInfo) object, jsonObject);
	}

	/**
	 * 转换对象为JsonObject
	 *
	 * @param object     被转换的对象
	 * @param jsonObject 需要被转换成的JSONObject
	 * @return 转换后的JsonObject
	 */
	@Override
	public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
		return trackInfoToJson((AdInfo.AdTrackInfo) object, jsonObject);
	}

	private static void parseTrackInfo(AdInfo.AdTrackInfo trackInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		trackInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
		// The URL list is replaced on every parse, so it is empty rather than null when the array
		// is missing.
		trackInfo.urls = new ArrayList<String>();
		JSONArray urlsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
		if (urlsArray != null) {
			for (int i = 0; i < urlsArray.length(); i++) {
				// Each element is cast to String; a number or JSON null element in the array
				// throws ClassCastException.
				trackInfo.urls.add((String) urlsArray.opt(i));
			}
		}
	}

	private static JSONObject trackInfoToJson(AdInfo.AdTrackInfo trackInfo, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		if (trackInfo.type != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), trackInfo.type);
		}
		// The URL list is written without a check, including when it is empty.
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), trackInfo.urls);
		return jsonObject;
	}
}
