/*
 * Reads and writes an ExtraInfo's integer type and five text fields against a JSONObject. The
 * interface methods cast to ExtraInfo and delegate to static helpers, which work out each key
 * through StringDecoder.decode at the point of use. Reading fills every field with a default when
 * its key is absent, and writing leaves out defaults, so the two directions mirror each other.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.info.model.ExtraInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ExtraInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fillFromJson((ExtraInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((ExtraInfo) jsonModel, jsonObject);
    }

    /**
     * A null source leaves every field of extraInfo as it was rather than resetting it.
     */
    private static void fillFromJson(ExtraInfo extraInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        extraInfo.type = jsonObject.optInt(StringDecoder.decode("", ""));
        extraInfo.pageName = jsonObject.optString(StringDecoder.decode("", ""));
        // Each string field gets the same fix-up: a JSON null arrives from optString as "null" and
        // is stored as "", so callers never see that text for these fields.
        if (JSONObject.NULL.toString().equals(extraInfo.pageName)) {
            extraInfo.pageName = "";
        }
        extraInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.url)) {
            extraInfo.url = "";
        }
        extraInfo.source = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.source)) {
            extraInfo.source = "";
        }
        extraInfo.scene = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.scene)) {
            extraInfo.scene = "";
        }
        extraInfo.extra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(extraInfo.extra)) {
            extraInfo.extra = "";
        }
    }

    /**
     * When null is passed, a fresh object is created; otherwise the keys are added to the caller's
     * object, and that same instance is returned.
     */
    private static JSONObject toJson(ExtraInfo extraInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (extraInfo.type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.type);
        }
        String pageName = extraInfo.pageName;
        // A null and an empty string are both skipped. For example, pageName "" produces no key,
        // and parsing the result back gives "" again.
        if (pageName != null && !pageName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.pageName);
        }
        String url = extraInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.url);
        }
        String source = extraInfo.source;
        if (source != null && !source.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.source);
        }
        String scene = extraInfo.scene;
        if (scene != null && !scene.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.scene);
        }
        String extra = extraInfo.extra;
        if (extra != null && !extra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), extraInfo.extra);
        }
        return jsonObject;
    }
}
