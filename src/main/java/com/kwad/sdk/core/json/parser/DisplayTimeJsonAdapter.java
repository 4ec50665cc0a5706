/*
 * Copies a DisplayTimeInfo's two flags and two numbers to and from a JSONObject for the
 * JsonParser2 interface. The public parseJson and toJson methods cast the generic JsonModel and
 * hand it to private static helpers. Every key name comes from a StringDecoder.decode call, not
 * from a literal.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.DisplayTimeInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DisplayTimeJsonAdapter implements JsonParser2 {
    /**
     * A null object returns early and leaves the model as it was. Otherwise all four fields are
     * overwritten, and a missing key gives the opt default: false for the flags and 0 for showTime
     * and duration.
     */
    private static void parseFromJson(DisplayTimeInfo displayTimeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        displayTimeInfo.visible = jSONObject.optBoolean(StringDecoder.decode("", ""));
        displayTimeInfo.closable = jSONObject.optBoolean(StringDecoder.decode("", ""));
        displayTimeInfo.showTime = jSONObject.optInt(StringDecoder.decode("", ""));
        displayTimeInfo.duration = jSONObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * Writes only non-default values. For example, visible=false with showTime=5 writes just the
     * showTime entry, and parsing that object back restores visible=false through optBoolean's
     * default. A null target gets a new JSONObject; otherwise entries are added to the caller's
     * object, which is returned.
     */
    private static JSONObject toJson(DisplayTimeInfo displayTimeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (displayTimeInfo.visible) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), displayTimeInfo.visible);
        }
        if (displayTimeInfo.closable) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), displayTimeInfo.closable);
        }
        if (displayTimeInfo.showTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), displayTimeInfo.showTime);
        }
        if (displayTimeInfo.duration != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), displayTimeInfo.duration);
        }
        return jSONObject;
    }

    /**
     * The cast means any JsonModel other than DisplayTimeInfo throws ClassCastException here.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((DisplayTimeInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((DisplayTimeInfo) jsonModel, jSONObject);
    }
}
