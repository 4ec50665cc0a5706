/*
 * Converts a photo model, which holds one string and two nested models, to and from JSON. The
 * nested parts parse themselves through their own parseJson, and on write they are passed to t.a
 * together with their keys. The public methods cast the model first, so any other model type
 * throws a ClassCastException.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class he
  implements d_2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    a((PhotoInfo)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return b((PhotoInfo)paramJsonModel, paramJSONObject);
  }
  
  private static void a(PhotoInfo paramPhotoInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    // A JSON null arrives from optString as "null" and is turned into "" here.
    paramPhotoInfo.mOriginJString = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPhotoInfo.mOriginJString)) {
      paramPhotoInfo.mOriginJString = "";
    }
    // Fresh BaseInfo and VideoInfo objects replace any earlier ones on every parse. The fields are
    // set before their parseJson runs, even when optJSONObject finds no object under the key and
    // returns null.
    paramPhotoInfo.baseInfo = new PhotoInfo.BaseInfo();
    paramPhotoInfo.baseInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPhotoInfo.videoInfo = new PhotoInfo.VideoInfo();
    paramPhotoInfo.videoInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
  }
  
  private static JSONObject b(PhotoInfo paramPhotoInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // Like the other converters, the string is written only when it is non-empty.
    String str = paramPhotoInfo.mOriginJString;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPhotoInfo.mOriginJString);
    }
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPhotoInfo.baseInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPhotoInfo.videoInfo);
    return localJSONObject;
  }
}
