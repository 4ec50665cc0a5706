/*
 * Converts a list of live messages to and from JSON as a single array field of item objects.
 * parseJson casts the model and builds one AdLiveMessageItemInfo per array element, and each item
 * parses its own fields. toJson writes the whole list under its key through putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardRegisterLiveMessageListener;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveMessageListJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList) object, jsonObject);
    }

    private static void parseFields(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList instance, JSONObject jsonObject) {
        // A null source returns before the list is touched, so any earlier list stays in place.
        if (jsonObject == null) {
            return;
        }
        // Otherwise the list is always replaced, and is empty when the array key is absent or not
        // an array.
        instance.adLiveMessageInfos = new ArrayList<WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo item = new WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo();
                // optJSONObject returns null for a non-object element, and that item is still
                // added. The list length therefore matches the array length.
                item.parseJson(jsonArray.optJSONObject(i));
                instance.adLiveMessageInfos.add(item);
            }
        }
    }

    private static JSONObject buildJson(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The list is written even when empty, with no null or size check here.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.adLiveMessageInfos);
        return jsonObject;
    }
}
