/*
 * Converts a play-detail model to and from JSON: one int type and six nested parts. Each nested
 * part is parsed by its own parseJson and written through t.a, in the same order for reading and
 * writing. The public methods cast the model first, so any other model type throws a
 * ClassCastException. A null JSON object leaves the model untouched on read, and on write it makes
 * b start from a new object.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class hf
  implements d_2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    a((AdStyleInfo.PlayDetailInfo)paramJsonModel, paramJSONObject);
  }
  
  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return b((AdStyleInfo.PlayDetailInfo)paramJsonModel, paramJSONObject);
  }
  
  private static void a(AdStyleInfo.PlayDetailInfo paramPlayDetailInfo, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    // optInt gives 0 when the type key is missing or not numeric. That is the same value b leaves
    // out.
    paramPlayDetailInfo.type = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // Each nested part is replaced by a new instance before it is parsed, so none of the six
    // fields is null after this method returns. optJSONObject returns null when the key is missing
    // or its value is not a JSON object, and that null is passed on to the nested parseJson.
    paramPlayDetailInfo.detailWebCardInfo = new AdStyleInfo.PlayDetailInfo.DetailWebCardInfo();
    paramPlayDetailInfo.detailWebCardInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayDetailInfo.detailTopToolBarInfo = new AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo();
    paramPlayDetailInfo.detailTopToolBarInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayDetailInfo.actionBarInfo = new AdStyleInfo.PlayDetailInfo.ActionBarInfo();
    paramPlayDetailInfo.actionBarInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayDetailInfo.patchAdInfo = new AdStyleInfo.PlayDetailInfo.PatchAdInfo();
    paramPlayDetailInfo.patchAdInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayDetailInfo.detailCommonInfo = new AdStyleInfo.PlayDetailInfo.DetailCommonInfo();
    paramPlayDetailInfo.detailCommonInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
    paramPlayDetailInfo.drawAdInfo = new AdStyleInfo.PlayDetailInfo.DrawAdInfo();
    paramPlayDetailInfo.drawAdInfo.parseJson(paramJSONObject.optJSONObject(StringDecoder.decode("", "")));
  }
  
  /**
   * Writes into the given object, or into a new one when it is null, and returns it.
   */
  private static JSONObject b(AdStyleInfo.PlayDetailInfo paramPlayDetailInfo, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // A type of 0 adds no key, and a read restores it as 0 through the optInt default.
    if (paramPlayDetailInfo.type != 0) {
      t.putValue(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.type);
    }
    // The nested parts are passed to t.a even if a field is null, for example on a model that was
    // never parsed.
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.detailWebCardInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.detailTopToolBarInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.actionBarInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.patchAdInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.detailCommonInfo);
    t.a(localJSONObject, StringDecoder.decode("", ""), paramPlayDetailInfo.drawAdInfo);
    return localJSONObject;
  }
}
