/*
 * Maps an ImpInfo request description to and from a JSONObject: long identifiers, int sizes and
 * counts, several strings and one nested URLPackage. parseJson and toJson cast the JsonModel to
 * ImpInfo and pass it to parseFields and buildJson. Reading relies on the org.json opt defaults, 0
 * for numbers and "" for strings. Writing leaves out values equal to those defaults, so reading
 * back a written object restores every scalar field. The nested URLPackage does not follow this
 * pattern: it is parsed through its own parseJson and written through JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImpInfoParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((ImpInfo) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((ImpInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(ImpInfo paramImpInfo, JSONObject paramJSONObject)
  {
    // With a null object nothing is assigned, not even urlPackage, so all earlier values stay.
    if (paramJSONObject == null) {
      return;
    }
    // The scene, position and bid floor values are read with optLong, so values beyond the int
    // range are kept; a missing key gives 0L.
    paramImpInfo.pageScene = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramImpInfo.subPageScene = paramJSONObject.optLong(StringDecoder.decode("", ""));
    // optString turns a JSON null into the text "null", which is mapped back to ""
    paramImpInfo.sdkExtraData = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramImpInfo.sdkExtraData)) {
      paramImpInfo.sdkExtraData = "";
    }
    paramImpInfo.posId = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramImpInfo.entryScene = paramJSONObject.optLong(StringDecoder.decode("", ""));
    // adNum, action, width, height and adStyle are ints; a missing or non-numeric entry gives 0.
    paramImpInfo.adNum = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImpInfo.action = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImpInfo.width = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImpInfo.height = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImpInfo.cpmBidFloor = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramImpInfo.adStyle = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // Every non-null parse replaces any earlier URLPackage with a new one. That new package
    // receives whatever optJSONObject returns, which is null when the key is absent or its value
    // is not a JSON object.
    paramImpInfo.urlPackage = new URLPackage();
    paramImpInfo.urlPackage.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramImpInfo.promoteId = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramImpInfo.promoteId)) {
      paramImpInfo.promoteId = "";
    }
    paramImpInfo.comment = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramImpInfo.comment)) {
      paramImpInfo.comment = "";
    }
    paramImpInfo.backUrl = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramImpInfo.backUrl)) {
      paramImpInfo.backUrl = "";
    }
    // The two commission rates are longs, read with a 0L default like the ids above.
    paramImpInfo.userCommRateBuying = paramJSONObject.optLong(StringDecoder.decode("", ""));
    paramImpInfo.userCommRateSharing = paramJSONObject.optLong(StringDecoder.decode("", ""));
    // screenOrientation reads as 0 when its key is absent.
    paramImpInfo.screenOrientation = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImpInfo.extraData = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramImpInfo.extraData)) {
      paramImpInfo.extraData = "";
    }
  }

  private static JSONObject buildJson(ImpInfo paramImpInfo, JSONObject paramJSONObject)
  {
    // The caller's object is filled and returned when one is given; a new JSONObject is used only
    // for null.
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // Long fields are compared against 0L. A pageScene of 0 is left out, and a later parse reads
    // it back as 0 from optLong's default.
    if (paramImpInfo.pageScene != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.pageScene);
    }
    if (paramImpInfo.subPageScene != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.subPageScene);
    }
    // String fields are written only when non-null and non-empty, so a null sdkExtraData is left
    // out and comes back as "" rather than null after a parse.
    if ((paramImpInfo.sdkExtraData != null) && (!paramImpInfo.sdkExtraData.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.sdkExtraData);
    }
    if (paramImpInfo.posId != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.posId);
    }
    if (paramImpInfo.entryScene != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.entryScene);
    }
    if (paramImpInfo.adNum != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.adNum);
    }
    if (paramImpInfo.action != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.action);
    }
    if (paramImpInfo.width != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.width);
    }
    if (paramImpInfo.height != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.height);
    }
    // cpmBidFloor follows the same zero rule, so in the output a floor of exactly 0 looks the same
    // as an unset floor.
    if (paramImpInfo.cpmBidFloor != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.cpmBidFloor);
    }
    if (paramImpInfo.adStyle != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.adStyle);
    }
    // urlPackage goes through putJsonModel with no null or emptiness check here, unlike the scalar
    // fields.
    JsonUtils.putJsonModel(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.urlPackage);
    if ((paramImpInfo.promoteId != null) && (!paramImpInfo.promoteId.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.promoteId);
    }
    if ((paramImpInfo.comment != null) && (!paramImpInfo.comment.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.comment);
    }
    if ((paramImpInfo.backUrl != null) && (!paramImpInfo.backUrl.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.backUrl);
    }
    if (paramImpInfo.userCommRateBuying != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.userCommRateBuying);
    }
    if (paramImpInfo.userCommRateSharing != 0L) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.userCommRateSharing);
    }
    if (paramImpInfo.screenOrientation != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.screenOrientation);
    }
    // extraData is the last field written; the object returned is the caller's own instance when
    // one was passed.
    if ((paramImpInfo.extraData != null) && (!paramImpInfo.extraData.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImpInfo.extraData);
    }
    return localJSONObject;
  }
}
