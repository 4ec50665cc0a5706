/*
 * Moves a WidgetAdInfo between the model and a JSONObject: an icon, five button labels and an int
 * type. The icon and type follow the absent-means-empty-or-0 rule and are skipped when at that
 * value. The labels instead fall back to decoded default texts when their key is absent, so they
 * are always written. Otherwise an empty label would come back as its default on the next read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of {@link AdStyleInfo.PlayDetailInfo.WidgetAdInfo} from and to JSON.
 */
public final class WidgetAdInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeToJson((AdStyleInfo.PlayDetailInfo.WidgetAdInfo) model, jsonObject);
    }

    private static void fillFromJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo info, JSONObject jsonObject) {
        // A null object leaves every field untouched.
        if (jsonObject == null) {
            return;
        }
        info.widgetAdIcon = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null reads as the text "null" and is turned into an empty icon.
        if (JSONObject.NULL.toString().equals(info.widgetAdIcon)) {
            info.widgetAdIcon = "";
        }

        // Each label uses a decoded fallback when its key is absent, rather than an empty string.
        info.downloadStartLabel = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        info.downloadOngoingLabel = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        info.downloadResumeLabel = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        info.installAppLabel = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        info.openAppLabel = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        // optInt gives 0 for an absent or non-numeric type.
        info.type = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeToJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo info, JSONObject jsonObject) {
        // A null target is replaced by a new object; a given target is filled in and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // An empty or null icon is skipped, since it would read back as empty anyway.
        if (info.widgetAdIcon != null && !info.widgetAdIcon.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.widgetAdIcon);
        }
        // Labels are written unconditionally, because an omitted label would read back as its
        // fallback, not as the stored value.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.downloadStartLabel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.downloadOngoingLabel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.downloadResumeLabel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.installAppLabel);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.openAppLabel);
        // A zero type is omitted; an absent key reads back as 0.
        if (info.type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.type);
        }

        return jsonObject;
    }
}
