/*
 * Converts an AdInfo.CallBackStrategyInfo model to and from JSON, with every key produced by
 * StringDecoder.decode. parseJson and toJson cast the generic model and hand it to private static
 * helpers. Reading fills the two timing ints and the two flags. Writing always puts both ints but
 * puts each flag only when it is true; a missing flag reads back as false through optBoolean, so
 * the round trip keeps its value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CallBackStrategyInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdInfo.CallBackStrategyInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdInfo.CallBackStrategyInfo) jsonModel, jsonObject);
    }

    private static void parseFields(AdInfo.CallBackStrategyInfo callBackStrategyInfo, JSONObject jsonObject) {
        // A null source returns early and leaves the model's fields as they were.
        if (jsonObject == null) {
            return;
        }
        // When the key is absent or not numeric, the fallback comes from parsing a decoded string
        // with new Integer, which throws NumberFormatException unless that text is a decimal
        // integer.
        callBackStrategyInfo.impressionCheckMs = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        callBackStrategyInfo.callBackAdvanceMs = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        callBackStrategyInfo.serverCheckSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        callBackStrategyInfo.rewardAdvanceSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdInfo.CallBackStrategyInfo callBackStrategyInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            // With no target supplied a fresh object is created; otherwise the caller's object is
            // filled in place and returned.
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callBackStrategyInfo.impressionCheckMs);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callBackStrategyInfo.callBackAdvanceMs);
        if (callBackStrategyInfo.serverCheckSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callBackStrategyInfo.serverCheckSwitch);
        }
        if (callBackStrategyInfo.rewardAdvanceSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), callBackStrategyInfo.rewardAdvanceSwitch);
        }
        return jsonObject;
    }
}
