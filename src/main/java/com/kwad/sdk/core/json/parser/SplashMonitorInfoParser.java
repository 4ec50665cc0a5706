/*
 * Converts between a SplashMonitorInfo model and a JSONObject in both directions: parseJson fills
 * the model's fields from JSON, and toJson writes them back out. Reading is lenient, so a missing
 * key leaves its field at the optXxx default (0, 0L, false or an empty string), and every list
 * field is rebuilt from scratch. Writing is sparse, so a scalar is written only when it differs
 * from that default, while the four list fields are always passed on. Parsing the output of toJson
 * therefore gives back the defaults for every scalar that was left out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields; both entry points only cast the model and hand it to the static helpers, so one
 * instance can serve any number of models.
 */
public final class SplashMonitorInfoParser implements JsonParser2 {
	@Override
	public final void parseJson(JsonModel model, JSONObject json) {
		// The cast needs a SplashMonitorInfo; any other JsonModel fails here with
		// ClassCastException before any field is read.
		parseInfo((SplashMonitorInfo) model, json);
	}

	@Override
	public final JSONObject toJson(JsonModel model, JSONObject json) {
		return toJsonInfo((SplashMonitorInfo) model, json);
	}

	/**
	 * Overwrites the fields of info in place rather than building a new object; each field reads
	 * its own key, so the order of the assignments has no effect on the result.
	 */
	private static void parseInfo(SplashMonitorInfo info, JSONObject json) {
		// A null object leaves info untouched, including its lists, which are otherwise replaced
		// below.
		if (json == null) {
			return;
		}
			// optInt returns 0 when the key is absent or cannot be turned into a number, so a
			// missing value and a stored zero look the same afterwards.
			info.status = json.optInt(StringDecoder.decode("", ""));

			info.type = json.optInt(StringDecoder.decode("", ""));

			info.preloadId =
					json.optString(StringDecoder.decode("", ""));
			// A key holding JSON null comes back from optString as the text "null", not as a null
			// reference; this maps it to an empty string. For example, a JSON null gives "null"
			// from optString and "" after this check, and a real string "null" is cleared the same
			// way.
			if (JSONObject.NULL.toString().equals(info.preloadId)) {
				info.preloadId = "";
			}

			info.checkStatus = json.optInt(StringDecoder.decode("", ""));

			info.loadDataTime = json.optLong(StringDecoder.decode("", ""));

			info.beforeLoadDataTime = json.optLong(StringDecoder.decode("", ""));

			info.checkDataTime = json.optLong(StringDecoder.decode("", ""));

			info.loadAndCheckDataTime = json.optLong(StringDecoder.decode("", ""));

			info.costTime = json.optLong(StringDecoder.decode("", ""));

			// The list is replaced even when the key is absent, so after parsing it is never null
			// and never keeps entries from an earlier parse.
			info.ids = new ArrayList<String>();
		JSONArray idsArray = json.optJSONArray(StringDecoder.decode("", ""));
		if (idsArray != null) {
			for (int i = 0; i < idsArray.length(); i++) {
				// Each element is cast to String, so the array is expected to hold only strings;
				// they are added in array order.
				String id = (String) idsArray.opt(i);
				info.ids.add(id);
			}
		}

			info.count = json.optInt(StringDecoder.decode("", ""));

			info.cacheValidTime = json.optLong(StringDecoder.decode("", ""));

			info.size = json.optLong(StringDecoder.decode("", ""));

			info.url = json.optString(StringDecoder.decode("", ""));
			if (JSONObject.NULL.toString().equals(info.url)) {
				info.url = "";
			}

			info.creativeId = json.optLong(StringDecoder.decode("", ""));

			info.materialType = json.optInt(StringDecoder.decode("", ""));

			info.totalCount = json.optInt(StringDecoder.decode("", ""));

			info.creativeIds = new ArrayList<String>();
		JSONArray creativeIdsArray = json.optJSONArray(StringDecoder.decode("", ""));
		if (creativeIdsArray != null) {
			for (int i = 0; i < creativeIdsArray.length(); i++) {
				String id = (String) creativeIdsArray.opt(i);
				info.creativeIds.add(id);
			}
		}

			info.preloadIds = new ArrayList<String>();
		JSONArray preloadIdsArray = json.optJSONArray(StringDecoder.decode("", ""));
		if (preloadIdsArray != null) {
			for (int i = 0; i < preloadIdsArray.length(); i++) {
				String id = (String) preloadIdsArray.opt(i);
				info.preloadIds.add(id);
			}
		}

			info.posId = json.optLong(StringDecoder.decode("", ""));

			info.viewSource = json.optInt(StringDecoder.decode("",
					""));

			info.elementTypes = new ArrayList<Integer>();
		JSONArray elementTypesArray = json.optJSONArray(StringDecoder.decode("", ""));
		if (elementTypesArray != null) {
			for (int i = 0; i < elementTypesArray.length(); i++) {
				// Elements are cast to Integer, so this array is expected to hold whole numbers
				// that org.json stores as Integer.
				Integer elementType = (Integer) elementTypesArray.opt(i);
				info.elementTypes.add(elementType);
			}
		}

			info.interactiveStyle = json.optString(StringDecoder.decode("", ""));
			if (JSONObject.NULL.toString().equals(info.interactiveStyle)) {
				info.interactiveStyle = "";
			}

			info.interactivityDefaultStyle = json.optString(StringDecoder.decode("", ""));
			if (JSONObject.NULL.toString().equals(info.interactivityDefaultStyle)) {
				info.interactivityDefaultStyle = "";
			}

			info.showEndTime = json.optLong(StringDecoder.decode("", ""));

			// optBoolean gives false for a missing key, which matches toJsonInfo writing this flag
			// only when it is true.
			info.isRotateComposeTimeout = json.optBoolean(StringDecoder.decode("", ""));

			info.tkDefaultTimeout = json.optLong(StringDecoder.decode("", ""));

			info.soSource = json.optInt(StringDecoder.decode("", ""));

			info.soLoadTime = json.optLong(StringDecoder.decode("", ""));

			info.offlineSource = json.optInt(StringDecoder.decode("", ""));

			info.offlineLoadTime = json.optLong(StringDecoder.decode("", ""));

			info.tkFileLoadTime = json.optLong(StringDecoder.decode("", ""));

			info.tkInitTime = json.optLong(StringDecoder.decode("", ""));

			info.tkRenderTime = json.optLong(StringDecoder.decode("", ""));

			info.nativeLoadTime = json.optLong(StringDecoder.decode("", ""));

			info.isWebTimeout = json.optBoolean(StringDecoder.decode("", ""));

			info.webLoadTime = json.optLong(StringDecoder.decode("", ""));

			info.templateId = json.optString(StringDecoder.decode("", ""));
			if (JSONObject.NULL.toString().equals(info.templateId)) {
				info.templateId = "";
			}

			info.templateVersionCode = json.optInt(StringDecoder.decode("", ""));

			info.tkTotalTime = json.optLong(StringDecoder.decode("", ""));

			info.actionType = json.optInt(StringDecoder.decode("",
					""));

			info.callbackType = json.optInt(StringDecoder.decode("",
					""));

			// Read with optLong, so these two type codes are held as long values and written back
			// as long values by toJsonInfo.
			info.tkRenderType = json.optLong(StringDecoder.decode("",
					""));

			info.loadProcessType = json.optLong(StringDecoder.decode("",
					""));
	}

	/**
	 * Writes into the caller's object when one is given, so keys already in it that are not
	 * overwritten here stay; a null argument gets a fresh object.
	 */
	private static JSONObject toJsonInfo(SplashMonitorInfo info, JSONObject json) {
		if (json == null) {
			json = new JSONObject();
		}
		// Every scalar follows one rule: a value equal to its parse default is left out. For
		// example, status 0 and type 3 write only the type key.
		if (info.status != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.status);
		}
		if (info.type != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.type);
		}
		// Null and empty strings are both skipped; parsing then gives an empty string for either,
		// so a null string does not survive a round trip.
		if (info.preloadId != null && !info.preloadId.equals("")) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.preloadId);
		}
		if (info.checkStatus != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.checkStatus);
		}
		if (info.loadDataTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.loadDataTime);
		}
		if (info.beforeLoadDataTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("",
					""), info.beforeLoadDataTime);
		}
		if (info.checkDataTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.checkDataTime);
		}
		if (info.loadAndCheckDataTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.loadAndCheckDataTime);
		}
		if (info.costTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.costTime);
		}
		// List fields are passed to JsonUtils.putValue with no emptiness or null check, unlike the
		// scalars around them; what ends up under the key for an empty or null list is decided by
		// that helper.
		JsonUtils.putValue(json, StringDecoder.decode("", ""), info.ids);
		if (info.count != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.count);
		}
		if (info.cacheValidTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.cacheValidTime);
		}
		if (info.size != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.size);
		}
		if (info.url != null && !info.url.equals("")) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.url);
		}
		if (info.creativeId != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.creativeId);
		}
		if (info.materialType != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.materialType);
		}
		if (info.totalCount != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.totalCount);
		}
		JsonUtils.putValue(json, StringDecoder.decode("", ""), info.creativeIds);
		JsonUtils.putValue(json, StringDecoder.decode("", ""), info.preloadIds);
		if (info.posId != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.posId);
		}
		if (info.viewSource != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.viewSource);
		}
		JsonUtils.putValue(json, StringDecoder.decode("", ""), info.elementTypes);
		if (info.interactiveStyle != null && !info.interactiveStyle.equals("")) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.interactiveStyle);
		}
		if (info.interactivityDefaultStyle != null && !info.interactivityDefaultStyle.equals("")) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.interactivityDefaultStyle);
		}
		if (info.showEndTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.showEndTime);
		}
		// Booleans are written only when true; a false flag adds no key and reads back as false
		// through optBoolean.
		if (info.isRotateComposeTimeout) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.isRotateComposeTimeout);
		}
		if (info.tkDefaultTimeout != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkDefaultTimeout);
		}
		if (info.soSource != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.soSource);
		}
		if (info.soLoadTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.soLoadTime);
		}
		if (info.offlineSource != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.offlineSource);
		}
		if (info.offlineLoadTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.offlineLoadTime);
		}
		if (info.tkFileLoadTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("",
					""), info.tkFileLoadTime);
		}
		if (info.tkInitTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkInitTime);
		}
		if (info.tkRenderTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkRenderTime);
		}
		if (info.nativeLoadTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.nativeLoadTime);
		}
		if (info.isWebTimeout) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.isWebTimeout);
		}
		if (info.webLoadTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.webLoadTime);
		}
		if (info.templateId != null && !info.templateId.equals("")) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.templateId);
		}
		if (info.templateVersionCode != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("",
					""), info.templateVersionCode);
		}
		if (info.tkTotalTime != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkTotalTime);
		}
		if (info.actionType != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionType);
		}
		if (info.callbackType != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.callbackType);
		}
		if (info.tkRenderType != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkRenderType);
		}
		if (info.loadProcessType != 0) {
			JsonUtils.putValue(json, StringDecoder.decode("", ""), info.loadProcessType);
		}
		// Returns the same object that was filled, whether it was passed in or created above.
		return json;
	}
}
