/*
 * Converts a patch-ad model to and from a JSON object, one field at a time. parseJson and toJson
 * only cast the generic model to the patch-ad type and pass it to the private a and b, so passing
 * any other model type throws a ClassCastException. Reading turns absent keys into empty strings,
 * 0 or a fixed boolean fallback. Writing leaves out empty strings and zero numbers, so a model
 * written and then read back gets the same values even though the JSON may hold fewer keys.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class hc
  implements d_2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    a((AdStyleInfo.PlayDetailInfo.PatchAdInfo)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return b((AdStyleInfo.PlayDetailInfo.PatchAdInfo)paramJsonModel, paramJSONObject);
  }
  
  /**
   * Fills the given model in place; a null JSON object returns at once and leaves every field
   * unchanged. optString returns "" for a missing key and the text "null" for a JSON null, so each
   * string read is followed by a check that turns "null" into "". A real string value "null" is
   * also emptied by that check.
   */
  private static void a(AdStyleInfo.PlayDetailInfo.PatchAdInfo paramPatchAdInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    paramPatchAdInfo.weakStyleIcon = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.weakStyleIcon)) {
      paramPatchAdInfo.weakStyleIcon = "";
    }
    paramPatchAdInfo.weakStyleTitle = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.weakStyleTitle)) {
      paramPatchAdInfo.weakStyleTitle = "";
    }
    paramPatchAdInfo.weakStyleDownloadingTitle = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.weakStyleDownloadingTitle)) {
      paramPatchAdInfo.weakStyleDownloadingTitle = "";
    }
    paramPatchAdInfo.weakStyleAdMark = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.weakStyleAdMark)) {
      paramPatchAdInfo.weakStyleAdMark = "";
    }
    // Numeric fields need no null check: optLong and optInt return 0 when the key is missing or
    // the value cannot be read as a number, so a missing appear time becomes 0L.
    paramPatchAdInfo.weakStyleAppearTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    // The fallback is built with new Boolean on a decoded string, which gives true only if that
    // string equals "true" ignoring case and false for any other text. optBoolean also accepts the
    // strings "true" and "false" as well as real booleans.
    paramPatchAdInfo.weakStyleEnableClose = paramJSONObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
    // A missing or unreadable orientation type reads as 0, which is the same value that b treats
    // as unset and leaves out.
    paramPatchAdInfo.typePortrait = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramPatchAdInfo.strongStyleCardUrl = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.strongStyleCardUrl)) {
      paramPatchAdInfo.strongStyleCardUrl = "";
    }
    paramPatchAdInfo.strongStyleAppearTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramPatchAdInfo.strongStyleTitle = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.strongStyleTitle)) {
      paramPatchAdInfo.strongStyleTitle = "";
    }
    paramPatchAdInfo.strongStyleSubTitle = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.strongStyleSubTitle)) {
      paramPatchAdInfo.strongStyleSubTitle = "";
    }
    paramPatchAdInfo.strongStyleAdMark = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchAdInfo.strongStyleAdMark)) {
      paramPatchAdInfo.strongStyleAdMark = "";
    }
    // The strong close flag uses the same fallback rule as the weak close flag above.
    paramPatchAdInfo.strongStyleEnableClose = paramJSONObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")).booleanValue());
    paramPatchAdInfo.weakStyleShowTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramPatchAdInfo.strongStyleShowTime = paramJSONObject.optLong(StringDecoder.decode("", ""));
  }
  
  /**
   * Writes into the passed object, or into a new one when it is null, and returns that object, so
   * a caller can pass in a partly filled object and get it back.
   */
  private static JSONObject b(AdStyleInfo.PlayDetailInfo.PatchAdInfo paramPatchAdInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    String str = paramPatchAdInfo.weakStyleIcon;
    // A string is written only when it is non-null and non-empty. An empty title therefore adds no
    // key, and a later read of that JSON gives "" again through optString.
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleIcon);
    }
    str = paramPatchAdInfo.weakStyleTitle;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleTitle);
    }
    str = paramPatchAdInfo.weakStyleDownloadingTitle;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleDownloadingTitle);
    }
    str = paramPatchAdInfo.weakStyleAdMark;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleAdMark);
    }
    // Zero counts as unset: an appear time of 0L adds no key, and a read restores 0 through the
    // optLong default, so 0 and "absent" cannot be told apart.
    if (paramPatchAdInfo.weakStyleAppearTime != 0L) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleAppearTime);
    }
    // The close flag is written every time, true or false, so a read after this write gets the
    // stored value and never falls back to the default.
    t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleEnableClose);
    // A portrait type of 0 is skipped in the same way as the zero-valued long fields.
    if (paramPatchAdInfo.typePortrait != 0) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.typePortrait);
    }
    str = paramPatchAdInfo.strongStyleCardUrl;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleCardUrl);
    }
    if (paramPatchAdInfo.strongStyleAppearTime != 0L) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleAppearTime);
    }
    str = paramPatchAdInfo.strongStyleTitle;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleTitle);
    }
    str = paramPatchAdInfo.strongStyleSubTitle;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleSubTitle);
    }
    str = paramPatchAdInfo.strongStyleAdMark;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleAdMark);
    }
    // Written unconditionally for the same reason as the weak close flag, so both flags survive a
    // round trip exactly.
    t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleEnableClose);
    if (paramPatchAdInfo.weakStyleShowTime != 0L) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.weakStyleShowTime);
    }
    // The two show times follow the same zero-means-absent rule as the appear times.
    if (paramPatchAdInfo.strongStyleShowTime != 0L) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchAdInfo.strongStyleShowTime);
    }
    return localJSONObject;
  }
}
