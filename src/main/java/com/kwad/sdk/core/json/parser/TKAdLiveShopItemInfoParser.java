/*
 * Moves the four string fields of a TKAdLiveShopItemInfo (itemId, imageUrl, title, price) between
 * JSON and the model. Every field follows one rule: on input a missing key or JSON null becomes
 * "", and on output a null or "" field is left out, so a round trip yields "" rather than null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TKAdLiveShopItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TKAdLiveShopItemInfoParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel shopItemInfo, JSONObject jsonObject) {
    parseFromJson((TKAdLiveShopItemInfo) shopItemInfo, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel shopItemInfo, JSONObject jsonObject) {
    return serializeToJson((TKAdLiveShopItemInfo) shopItemInfo, jsonObject);
  }

  private static void parseFromJson(TKAdLiveShopItemInfo itemInfo, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    itemInfo.itemId = jsonObject.optString(StringDecoder.decode("", ""));
    // optString returns the text "null" for a JSON null; comparing with JSONObject.NULL.toString()
    // catches that and a literal "null" string alike, storing "" for both.
    if (JSONObject.NULL.toString().equals(itemInfo.itemId)) {
      itemInfo.itemId = "";
    }
    itemInfo.imageUrl = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(itemInfo.imageUrl)) {
      itemInfo.imageUrl = "";
    }
    itemInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(itemInfo.title)) {
      itemInfo.title = "";
    }
    // The price is kept as text, not a number, so whatever format the JSON carries is passed
    // through unchanged.
    itemInfo.price = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(itemInfo.price)) {
      itemInfo.price = "";
    }
  }

  private static JSONObject serializeToJson(TKAdLiveShopItemInfo itemInfo, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // A null field is skipped here, so toJson never writes JSON null; parsing would give "" for
    // the missing key anyway.
    if (itemInfo.itemId != null && !itemInfo.itemId.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), itemInfo.itemId);
    }
    if (itemInfo.imageUrl != null && !itemInfo.imageUrl.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), itemInfo.imageUrl);
    }
    if (itemInfo.title != null && !itemInfo.title.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), itemInfo.title);
    }
    if (itemInfo.price != null && !itemInfo.price.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), itemInfo.price);
    }
    return jsonObject;
  }
}
