/*
 * Reads and writes the bottom banner's size type and ad type integers to JSON under keys from
 * StringDecoder.decode; the public methods cast the model and delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BottomBannerInfoConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((AdMatrixInfo.BottomBannerInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((AdMatrixInfo.BottomBannerInfo)model, json);
   }

   private static void parseFields(AdMatrixInfo.BottomBannerInfo info, JSONObject json) {
      if (json != null) {
         // A missing key sets each field to 0 through optInt's default.
         info.bannerSizeType = json.optInt(StringDecoder.decode("", ""));
         info.bannerAdType = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject buildJson(AdMatrixInfo.BottomBannerInfo info, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }

      // Zero values are skipped to match that 0 default, so writing and then reparsing gives back
      // the same pair.
      if (info.bannerSizeType != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.bannerSizeType);
      }

      if (info.bannerAdType != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.bannerAdType);
      }

      return json;
   }
}
