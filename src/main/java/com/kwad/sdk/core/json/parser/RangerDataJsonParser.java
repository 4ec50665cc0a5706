/*
 * Converts ranger configuration data between a JSONObject and its model: a version, interval,
 * ratio and three lists. parseJson and toJson cast the model and delegate to static helpers. Lists
 * are rebuilt on every read, and nested data and ranger entries each parse their own element
 * object. On write the lists are always put, while numeric fields are skipped at zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonModelParser;
import com.kwad.sdk.ranger.RangerData;
import com.kwad.sdk.ranger.item.RangerItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerDataJsonParser implements JsonModelParser {
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
		readFields((RangerData) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
		return writeFields((RangerData) jsonModel, jSONObject);
	}

	private static void readFields(RangerData rangerData, JSONObject jSONObject) {
		if (jSONObject == null) {
			return;
		}
		rangerData.version = jSONObject.optLong(StringDecoder.decode("", ""));
		// Each list is replaced before its array is looked up, so after a read it is empty, not
		// null or stale, when the key is absent.
		rangerData.names = new ArrayList();
		JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray != null) {
			for (int i = 0; i < optJSONArray.length(); i++) {
				// Elements are cast to String, so a non-string element raises ClassCastException.
				rangerData.names.add((String) optJSONArray.opt(i));
			}
		}
		rangerData.dataItems = new ArrayList();
		JSONArray optJSONArray2 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray2 != null) {
			for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
				RangerData.RangerDataItem rangerDataItem = new RangerData.RangerDataItem();
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed on to the item's parseJson.
				rangerDataItem.parseJson(optJSONArray2.optJSONObject(i2));
				rangerData.dataItems.add(rangerDataItem);
			}
		}
		rangerData.interval = jSONObject.optLong(StringDecoder.decode("", ""));
		// optDouble returns NaN, not 0, when the key is missing.
		rangerData.ratio = jSONObject.optDouble(StringDecoder.decode("", ""));
		rangerData.rangerItems = new ArrayList();
		JSONArray optJSONArray3 = jSONObject.optJSONArray(StringDecoder.decode("", ""));
		if (optJSONArray3 != null) {
			for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
				RangerItem rangerItem = new RangerItem();
				rangerItem.parseJson(optJSONArray3.optJSONObject(i3));
				rangerData.rangerItems.add(rangerItem);
			}
		}
	}

	private static JSONObject writeFields(RangerData rangerData, JSONObject jSONObject) {
		if (jSONObject == null) {
			jSONObject = new JSONObject();
		}
		// A version of 0 is left out, and reading it back through optLong yields 0 again, so the
		// round trip still holds.
		if (rangerData.version != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.version);
		}
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.names);
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.dataItems);
		if (rangerData.interval != 0) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.interval);
		}
		if (rangerData.ratio != 0.0d) {
			JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.ratio);
		}
		JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rangerData.rangerItems);
		return jSONObject;
	}
}
