/*
 * Reads and writes the four int settings of an InstallActivateReminderConfig. Unlike the parsers
 * that skip default values, reading gives each key an explicit fallback and writing always emits
 * all four keys, even when a value is 0. parseJson and toJson only cast the model and pass it on.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InstallActivateReminderConfigParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((InstallActivateReminderConfigItem.InstallActivateReminderConfig) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((InstallActivateReminderConfigItem.InstallActivateReminderConfig) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(InstallActivateReminderConfigItem.InstallActivateReminderConfig paramInstallActivateReminderConfig, JSONObject paramJSONObject)
  {
    // A null object leaves the config's current values in place.
    if (paramJSONObject == null) {
      return;
    }
    // Each fallback is made on every call by parsing a decoded string into an Integer, which
    // throws NumberFormatException before optInt runs if the string is not a valid integer. optInt
    // uses the fallback only when the key is missing or not numeric.
    paramInstallActivateReminderConfig.noticeTotalCount = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    paramInstallActivateReminderConfig.perAppNoticeCount = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    paramInstallActivateReminderConfig.noticeAppearTime = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    paramInstallActivateReminderConfig.noticeContinueTime = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
  }

  private static JSONObject buildJson(InstallActivateReminderConfigItem.InstallActivateReminderConfig paramInstallActivateReminderConfig, JSONObject paramJSONObject)
  {
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null)
      localJSONObject = new JSONObject();
    // All four fields are written with no zero check. A noticeTotalCount of 0 still produces a key
    // with value 0, so a later parse reads 0 instead of the fallback.
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramInstallActivateReminderConfig.noticeTotalCount);
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramInstallActivateReminderConfig.perAppNoticeCount);
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramInstallActivateReminderConfig.noticeAppearTime);
    JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramInstallActivateReminderConfig.noticeContinueTime);
    return localJSONObject;
  }
}
