/*
 * Maps the two nested TemplateConfig objects of SdkConfigData.TemplateConfigMap, couponOpenConfig
 * and couponInfoConfig, to and from JSON sub-objects. Parsing builds a fresh TemplateConfig for
 * each and lets it parse its own sub-object; serializing hands each one to JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigMapJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel sdkConfigDataTemplateConfigMap, JSONObject jsonObject) {
    parseFromJson((SdkConfigData.TemplateConfigMap) sdkConfigDataTemplateConfigMap, jsonObject);
  }

  @Override
  public final JSONObject toJson(
      JsonModel sdkConfigDataTemplateConfigMap, JSONObject jsonObject) {
    return serializeToJson(
        (SdkConfigData.TemplateConfigMap) sdkConfigDataTemplateConfigMap, jsonObject);
  }

  private static void parseFromJson(
      SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // A new TemplateConfig is assigned even when the key is missing, in which case optJSONObject
    // passes null to parseJson; after parsing both fields are non-null.
    templateConfigMap.couponOpenConfig = new TemplateConfig();
    templateConfigMap.couponOpenConfig.parseJson(
        jsonObject.optJSONObject(StringDecoder.decode("", "")));
    templateConfigMap.couponInfoConfig = new TemplateConfig();
    templateConfigMap.couponInfoConfig.parseJson(
        jsonObject.optJSONObject(StringDecoder.decode("", "")));
  }

  private static JSONObject serializeToJson(
      SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // There is no emptiness check here, unlike the scalar fields of the other parsers; what
    // happens for a null config is left to putJsonModel.
    JsonUtils.putJsonModel(
        jsonObject,
        StringDecoder.decode("", ""),
        templateConfigMap.couponOpenConfig);
    JsonUtils.putJsonModel(
        jsonObject,
        StringDecoder.decode("", ""),
        templateConfigMap.couponInfoConfig);
    return jsonObject;
  }
}
