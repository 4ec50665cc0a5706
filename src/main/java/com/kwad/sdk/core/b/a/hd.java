/*
 * Converts an e-commerce patch model to and from JSON: nine string fields and one int code. The
 * public parseJson and toJson cast the model and pass it to a and b, so a model of another type
 * throws a ClassCastException. A missing string reads as "" and a missing code reads as 0. b
 * writes neither of these values, so read and write agree on what counts as unset.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class hd
  implements d_2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    a((AdStyleInfo.PlayDetailInfo.PatchEcInfo)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return b((AdStyleInfo.PlayDetailInfo.PatchEcInfo)paramJsonModel, paramJSONObject);
  }
  
  /**
   * Returns without touching the model when the JSON object is null. Otherwise each string is read
   * with optString, and the literal "null" that a JSON null produces is replaced by "".
   */
  private static void a(AdStyleInfo.PlayDetailInfo.PatchEcInfo paramPatchEcInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    paramPatchEcInfo.strongStyleItemId = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStyleItemId)) {
      paramPatchEcInfo.strongStyleItemId = "";
    }
    paramPatchEcInfo.strongStylePicUrl = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStylePicUrl)) {
      paramPatchEcInfo.strongStylePicUrl = "";
    }
    paramPatchEcInfo.strongStyleItemUrl = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStyleItemUrl)) {
      paramPatchEcInfo.strongStyleItemUrl = "";
    }
    // Prices and commission amounts stay strings, so no parsing or rounding happens here. A JSON
    // number is turned into its text by optString, for example the number 12.5 becomes "12.5",
    // while the string "12.50" is kept as written.
    paramPatchEcInfo.strongStyleItemPrice = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStyleItemPrice)) {
      paramPatchEcInfo.strongStyleItemPrice = "";
    }
    paramPatchEcInfo.strongStylePriceAfterComm = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStylePriceAfterComm)) {
      paramPatchEcInfo.strongStylePriceAfterComm = "";
    }
    paramPatchEcInfo.strongStyleUserCommAmountBuying = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStyleUserCommAmountBuying)) {
      paramPatchEcInfo.strongStyleUserCommAmountBuying = "";
    }
    paramPatchEcInfo.strongStyleUserCommAmountSharing = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.strongStyleUserCommAmountSharing)) {
      paramPatchEcInfo.strongStyleUserCommAmountSharing = "";
    }
    // The link fields go through the same null-to-empty rule; no URL or format check is done on
    // them.
    paramPatchEcInfo.nebulaKwaiLink = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.nebulaKwaiLink)) {
      paramPatchEcInfo.nebulaKwaiLink = "";
    }
    paramPatchEcInfo.linkCode = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramPatchEcInfo.linkCode)) {
      paramPatchEcInfo.linkCode = "";
    }
    // optInt gives 0 for a missing key or a value that cannot be read as a number. A numeric
    // string such as "3" is converted to 3.
    paramPatchEcInfo.platformTypeCode = paramJSONObject.optInt(StringDecoder.decode("", ""));
  }
  
  /**
   * Uses the passed object, or a new one when it is null, and returns it after adding the
   * non-empty fields.
   */
  private static JSONObject b(AdStyleInfo.PlayDetailInfo.PatchEcInfo paramPatchEcInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    String str = paramPatchEcInfo.strongStyleItemId;
    // Null and empty strings are both skipped, so a field that was read as "" adds no key on the
    // way back out.
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStyleItemId);
    }
    str = paramPatchEcInfo.strongStylePicUrl;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStylePicUrl);
    }
    str = paramPatchEcInfo.strongStyleItemUrl;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStyleItemUrl);
    }
    str = paramPatchEcInfo.strongStyleItemPrice;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStyleItemPrice);
    }
    str = paramPatchEcInfo.strongStylePriceAfterComm;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStylePriceAfterComm);
    }
    str = paramPatchEcInfo.strongStyleUserCommAmountBuying;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStyleUserCommAmountBuying);
    }
    str = paramPatchEcInfo.strongStyleUserCommAmountSharing;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.strongStyleUserCommAmountSharing);
    }
    str = paramPatchEcInfo.nebulaKwaiLink;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.nebulaKwaiLink);
    }
    str = paramPatchEcInfo.linkCode;
    if ((str != null) && (!str.equals(""))) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.linkCode);
    }
    // A code of 0 is skipped, so after a write and a read, a code of 0 and a missing code look the
    // same.
    if (paramPatchEcInfo.platformTypeCode != 0) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPatchEcInfo.platformTypeCode);
    }
    return localJSONObject;
  }
}
