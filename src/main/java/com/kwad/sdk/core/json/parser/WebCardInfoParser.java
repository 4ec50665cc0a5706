/*
 * Converts the web card info of a play detail to and from JSON through JsonParser2, using one
 * decoded key per field for both reading and writing. Reading overwrites all eight fields with the
 * stored value or its default. Writing omits any field that is 0 or an empty text, and that field
 * reads back as the same default.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCardInfoParser
implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsMo, JSONObject jsObj) {
        // Throws ClassCastException if the model is not a DetailWebCardInfo.
        WebCardInfoParser.fillWebCardInfo((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsMo, jsObj);
    }

    @Override
    public final JSONObject toJson(JsonModel jsMo, JSONObject jsObj) {
        return WebCardInfoParser.webCardInfoToJson((AdStyleInfo.PlayDetailInfo.DetailWebCardInfo) jsMo, jsObj);
    }

    private static void fillWebCardInfo(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo wcInfo, JSONObject jsObj) {
        // A null JSON leaves every field as it was.
        if (jsObj == null) {
            return;
        }
        wcInfo.style = jsObj.optInt(StringDecoder.decode("", ""));
        // Four fields are longs read with optLong, style and cardType are ints read with optInt,
        // and the remaining two are texts. Every number gives 0 when its key is missing.
        wcInfo.maxTimeOut = jsObj.optLong(StringDecoder.decode("", ""));
        wcInfo.typeLandscape = jsObj.optLong(StringDecoder.decode("", ""));
        wcInfo.typePortrait = jsObj.optLong(StringDecoder.decode("", ""));
        wcInfo.cardUrl = jsObj.optString(StringDecoder.decode("", ""));
        // A text of "null" is replaced by "", so cardUrl and cardData never keep that literal.
        if (JSONObject.NULL.toString().equals(wcInfo.cardUrl)) {
            wcInfo.cardUrl = "";
        }
        wcInfo.cardData = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(wcInfo.cardData)) {
            wcInfo.cardData = "";
        }
        wcInfo.cardShowTime = jsObj.optLong(StringDecoder.decode("", ""));
        wcInfo.cardType = jsObj.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject webCardInfoToJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo wcInfo, JSONObject jsObj) {
        // Either builds a new object or adds to the one passed in, which keeps any keys it already
        // had.
        if (jsObj == null) {
            jsObj = new JSONObject();
        }
        if (wcInfo.style != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.style);
        }
        if (wcInfo.maxTimeOut != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.maxTimeOut);
        }
        // Each number is written only when it is non-zero. For example, typeLandscape 0 and
        // typePortrait 3 yield a key only for typePortrait.
        if (wcInfo.typeLandscape != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.typeLandscape);
        }
        if (wcInfo.typePortrait != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.typePortrait);
        }
        // Null and empty texts are both skipped, so both read back as "".
        if (wcInfo.cardUrl != null && !wcInfo.cardUrl.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.cardUrl);
        }
        if (wcInfo.cardData != null && !wcInfo.cardData.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.cardData);
        }
        if (wcInfo.cardShowTime != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.cardShowTime);
        }
        if (wcInfo.cardType != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), wcInfo.cardType);
        }
        return jsObj;
    }
}
