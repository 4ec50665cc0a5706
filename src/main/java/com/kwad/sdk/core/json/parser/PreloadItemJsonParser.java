/*
 * Maps a splash preload item to and from a JSONObject, with parseJson and toJson casting the
 * generic model and handing it to a static reader or writer. Reading fills cache time, expiry time
 * and preload id. Writing puts back only fields that differ from their zero or empty default, so a
 * default field round-trips as an absent key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.SplashPreloadManager;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PreloadItemJsonParser implements JsonModelParser {
	@Override
public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((SplashPreloadManager.PreLoadItem) jsonModel, jSONObject);
	}

	@Override
public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((SplashPreloadManager.PreLoadItem) jsonModel, jSONObject);
	}

	private static void readFields(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		// optLong yields 0 when the key is missing or not numeric, which is the same value
		// writeFields treats as unset.
		preLoadItem.cacheTime = jSONObject.optLong(StringDecoder.decode("", ""));
		preLoadItem.expiredTime = jSONObject.optLong(StringDecoder.decode("", ""));
		preLoadItem.preloadId = jSONObject.optString(StringDecoder.decode("", ""));
		// A value equal to JSONObject.NULL's text is replaced by an empty id, so a JSON null never
		// survives as a literal string.
		if (JSONObject.NULL.toString().equals(preLoadItem.preloadId)) {
			preLoadItem.preloadId = "";
		}
	}

	private static JSONObject writeFields(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject jSONObject) {
		JSONObject jSONObject2 = jSONObject;
		if (jSONObject == null) {
			jSONObject2 = new JSONObject();
		}
		if (preLoadItem.cacheTime != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), preLoadItem.cacheTime);
		}
		if (preLoadItem.expiredTime != 0) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), preLoadItem.expiredTime);
		}
		if (preLoadItem.preloadId != null && !preLoadItem.preloadId.equals("")) {
			JsonUtils.putValue(jSONObject2, StringDecoder.decode("", ""), preLoadItem.preloadId);
		}
		return jSONObject2;
	}
}
