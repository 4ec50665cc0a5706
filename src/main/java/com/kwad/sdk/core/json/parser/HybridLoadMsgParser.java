/*
 * Converts a HybridLoadMsg to and from a JSONObject, one field at a time. parseJson and toJson
 * cast the JsonModel and pass it to the two private helpers, so any other model type fails with a
 * ClassCastException. Reading uses the org.json opt getters, so a missing key gives "" for a
 * string field and 0 for an int field. Writing leaves out exactly those values, so writing a
 * message and reading it back gives the same field values. Each JSON key comes from a
 * StringDecoder.decode call where it is used, not from a constant.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HybridLoadMsgParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((HybridLoadMsg) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((HybridLoadMsg) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(HybridLoadMsg paramHybridLoadMsg, JSONObject paramJSONObject)
  {
    // A null object does nothing: the message keeps the values it already held and is not reset.
    if (paramJSONObject == null) {
      return;
    }
    // optString turns a JSON null into the text "null", which is mapped back to ""
    paramHybridLoadMsg.sceneId = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.sceneId)) {
      paramHybridLoadMsg.sceneId = "";
    }
    paramHybridLoadMsg.h5Version = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.h5Version)) {
      paramHybridLoadMsg.h5Version = "";
    }
    // loadType, state and failState are read with optInt, so a missing or non-numeric value reads
    // as 0, which buildJson treats as unset.
    paramHybridLoadMsg.loadType = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramHybridLoadMsg.state = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramHybridLoadMsg.interval = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.interval)) {
      paramHybridLoadMsg.interval = "";
    }
    paramHybridLoadMsg.failState = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramHybridLoadMsg.failReason = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.failReason)) {
      paramHybridLoadMsg.failReason = "";
    }
    paramHybridLoadMsg.url = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.url)) {
      paramHybridLoadMsg.url = "";
    }
    paramHybridLoadMsg.packageUrl = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramHybridLoadMsg.packageUrl)) {
      paramHybridLoadMsg.packageUrl = "";
    }
  }

  private static JSONObject buildJson(HybridLoadMsg paramHybridLoadMsg, JSONObject paramJSONObject)
  {
    // When the caller passes an object, the fields are put into that same instance and it is
    // returned; a new object is made only for null.
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // A string is written only when it is non-null and non-empty, so a sceneId of "" adds no key
    // and reads back as "" through optString's default.
    if ((paramHybridLoadMsg.sceneId != null) && (!paramHybridLoadMsg.sceneId.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.sceneId);
    }
    if ((paramHybridLoadMsg.h5Version != null) && (!paramHybridLoadMsg.h5Version.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.h5Version);
    }
    // Numeric fields equal to 0 are left out. For example, loadType 0 is not written and
    // parseFields restores it as 0 from optInt's default, while loadType 3 is written and read
    // back as 3.
    if (paramHybridLoadMsg.loadType != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.loadType);
    }
    if (paramHybridLoadMsg.state != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.state);
    }
    if ((paramHybridLoadMsg.interval != null) && (!paramHybridLoadMsg.interval.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.interval);
    }
    if (paramHybridLoadMsg.failState != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.failState);
    }
    if ((paramHybridLoadMsg.failReason != null) && (!paramHybridLoadMsg.failReason.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.failReason);
    }
    if ((paramHybridLoadMsg.url != null) && (!paramHybridLoadMsg.url.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.url);
    }
    if ((paramHybridLoadMsg.packageUrl != null) && (!paramHybridLoadMsg.packageUrl.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramHybridLoadMsg.packageUrl);
    }
    // The returned object may be the caller's own instance, so whoever passed it in sees the keys
    // added here.
    return localJSONObject;
  }
}
