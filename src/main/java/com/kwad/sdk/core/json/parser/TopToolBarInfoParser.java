/*
 * Reads and writes the top tool bar info of a play detail through JsonParser2, mapping each of its
 * six fields to a decoded key in both directions. Zero numbers and empty texts are skipped on
 * writing and default back to 0 or "" on reading, so they round-trip unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TopToolBarInfoParser
implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsMo, JSONObject jsObj) {
        // Throws ClassCastException if the model is not a DetailTopToolBarInfo.
        TopToolBarInfoParser.fillToolBarInfo((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsMo, jsObj);
    }

    @Override
    public final JSONObject toJson(JsonModel jsMo, JSONObject jsObj) {
        return TopToolBarInfoParser.toolBarInfoToJson((AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo) jsMo, jsObj);
    }

    private static void fillToolBarInfo(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo tbInfo, JSONObject jsObj) {
        // A null JSON leaves the tool bar info exactly as it was.
        if (jsObj == null) {
            return;
        }
        // callButtonShowTime and maxTimeOut are read as longs and style as an int, and each gives
        // 0 when its key is missing.
        tbInfo.callButtonShowTime = jsObj.optLong(StringDecoder.decode("", ""));
        tbInfo.callButtonDescription = jsObj.optString(StringDecoder.decode("", ""));
        // Any text equal to "null" is stored as "" instead, so the three text fields never hold
        // that literal.
        if (JSONObject.NULL.toString().equals(tbInfo.callButtonDescription)) {
            tbInfo.callButtonDescription = "";
        }
        tbInfo.rewardIconUrl = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tbInfo.rewardIconUrl)) {
            tbInfo.rewardIconUrl = "";
        }
        tbInfo.rewardCallDescription = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(tbInfo.rewardCallDescription)) {
            tbInfo.rewardCallDescription = "";
        }
        tbInfo.style = jsObj.optInt(StringDecoder.decode("", ""));
        tbInfo.maxTimeOut = jsObj.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toolBarInfoToJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo tbInfo, JSONObject jsObj) {
        // With no target object, a new one is created and returned; otherwise keys are added to
        // the caller's object, and keys that are skipped keep their old values.
        if (jsObj == null) {
            jsObj = new JSONObject();
        }
        // Only non-zero numbers and non-empty texts are written. For example, a style of 0
        // produces no key and reads back as 0.
        if (tbInfo.callButtonShowTime != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.callButtonShowTime);
        }
        if (tbInfo.callButtonDescription != null && !tbInfo.callButtonDescription.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.callButtonDescription);
        }
        if (tbInfo.rewardIconUrl != null && !tbInfo.rewardIconUrl.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.rewardIconUrl);
        }
        if (tbInfo.rewardCallDescription != null && !tbInfo.rewardCallDescription.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.rewardCallDescription);
        }
        if (tbInfo.style != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.style);
        }
        if (tbInfo.maxTimeOut != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), tbInfo.maxTimeOut);
        }
        return jsObj;
    }
}
