/*
 * Maps the splash end-card settings (daily count, display seconds, full-screen click flag,
 * countdown flag) between the end-card model and JSON. Unlike the sibling parsers, reading
 * supplies an explicit fallback for each key. Writing puts every field unconditionally, so zero
 * and false values appear in the output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashEndCardInfoParser
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((AdMatrixInfo.SplashEndCardTKInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((AdMatrixInfo.SplashEndCardTKInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(AdMatrixInfo.SplashEndCardTKInfo endCardTKInfo,
                                      JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // When the key is missing or not an int, the fallback comes from parsing a StringDecoder
        // result with new Integer on every call. That text must be a decimal integer, or the
        // constructor throws NumberFormatException.
        endCardTKInfo.endCardCountDaily =
                jsonobject.optInt(
                        StringDecoder.decode("", ""),
                        new Integer(StringDecoder.decode("", "")).intValue());
        endCardTKInfo.endCardShowSecond =
                jsonobject.optInt(
                        StringDecoder.decode("", ""),
                        new Integer(StringDecoder.decode("", "")).intValue());
        // new Boolean(String) yields true only when the text equals "true" ignoring case and false
        // otherwise, so this fallback depends entirely on that decoded text.
        endCardTKInfo.endCardFullScreenClick =
                jsonobject.optBoolean(
                        StringDecoder.decode("", ""),
                        new Boolean(StringDecoder.decode("", "")).booleanValue());
        endCardTKInfo.endCardShowCountDown =
                jsonobject.optBoolean(
                        StringDecoder.decode("", ""),
                        new Boolean(StringDecoder.decode("", "")).booleanValue());
    }

    private static JSONObject toJson(AdMatrixInfo.SplashEndCardTKInfo endCardTKInfo,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Every field is written even when it is 0 or false, so a later read gets the stored value
        // rather than the fallback defaults used in parseFromJson.
        JsonUtils.putValue(jsonobject,
                StringDecoder.decode("", ""),
                endCardTKInfo.endCardCountDaily);
        JsonUtils.putValue(jsonobject,
                StringDecoder.decode("", ""),
                endCardTKInfo.endCardShowSecond);
        JsonUtils.putValue(jsonobject,
                StringDecoder.decode("", ""),
                endCardTKInfo.endCardFullScreenClick);
        JsonUtils.putValue(jsonobject,
                StringDecoder.decode("", ""),
                endCardTKInfo.endCardShowCountDown);
        return jsonobject;
    }
}
