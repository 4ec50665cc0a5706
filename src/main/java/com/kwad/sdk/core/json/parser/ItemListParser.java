/*
 * Maps an ItemListContainer's items list to a JSON array of SdkInfo entries. readFields builds
 * each element by creating an SdkInfo and letting it parse its own object. writeFields hands the
 * whole list to JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.info.model.ItemListContainer;
import com.kwad.sdk.info.model.SdkInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link ItemListContainer} as JSON.
 */
public final class ItemListParser
	implements JsonParser2
{
	@Override
	public final void parseJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		readFields((ItemListContainer) jsonModel, jSONObject);
	}

	@Override
	public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject)
	{
		return writeFields((ItemListContainer) jsonModel, jSONObject);
	}

	private static void readFields(ItemListContainer paramItemListContainer, JSONObject json)
	{
		if (json == null)
			return;
		// The list is replaced before the array is looked up. A missing or non-array value
		// therefore leaves an empty list, not the previous items.
		paramItemListContainer.items = new ArrayList();
		JSONArray localJSONArray = json.optJSONArray(StringDecoder.decode("", ""));
		if (localJSONArray != null)
			for (int i = 0; i < localJSONArray.length(); i++)
			{
				SdkInfo localSdkInfo = new SdkInfo();
				// optJSONObject returns null for an element that is not an object, and that null
				// is passed on to parseJson.
				localSdkInfo.parseJson(localJSONArray.optJSONObject(i));
				paramItemListContainer.items.add(localSdkInfo);
			}
	}

	private static JSONObject writeFields(ItemListContainer paramItemListContainer, JSONObject json)
	{
		JSONObject localJSONObject = json;
		if (json == null)
			localJSONObject = new JSONObject();
		// Unlike the scalar fields in the other parsers, the list is passed on with no null or
		// empty check.
		JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramItemListContainer.items);
		return localJSONObject;
	}
}
