/*
 * Converts an AdStyleInfo.ExtraDisplayInfo to and from JSON through JsonParser2, where both
 * interface methods cast the model and hand off to private static helpers. Reading rebuilds the
 * expose-tag list from a JSON array, and writing puts that list back under a key returned by
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExtraDisplayInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((AdStyleInfo.ExtraDisplayInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return toJsonFields((AdStyleInfo.ExtraDisplayInfo)model, json);
   }

   private static void parseFields(AdStyleInfo.ExtraDisplayInfo info, JSONObject json) {
      if(json != null) {
         // The list is replaced before the array is looked up, so an object without the array
         // leaves an empty list rather than entries from an earlier parse.
         info.exposeTagInfoList = new ArrayList();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         if(array != null) {
            for(int i = 0; i < array.length(); ++i) {
               ResponseItem item = new AdStyleInfo.ExposeTagInfo();
               // One ExposeTagInfo is added per array element, whatever optJSONObject returns for
               // that element, so the list length equals the array length.
               item.parseJson(array.optJSONObject(i));
               ((List)info.exposeTagInfoList).add(item);
            }

         }
      }
   }

   private static JSONObject toJsonFields(AdStyleInfo.ExtraDisplayInfo info, JSONObject json) {
      JSONObject result = json;
      if(json == null) {
         result = new JSONObject();
      }

      // The list is written with no emptiness check, unlike the scalar fields handled by the other
      // parsers here.
      JsonUtils.putValue(result, StringDecoder.decode("", ""), info.exposeTagInfoList);
      return result;
   }
}
