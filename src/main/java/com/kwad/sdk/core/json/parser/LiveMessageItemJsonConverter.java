/*
 * Converts a single live message item (a user name and a content text) to and from JSON. parseJson
 * and toJson cast the model and delegate to parseFields and buildJson.
 * LiveMessageListJsonConverter feeds each array element into this item type's parseJson. Both
 * strings are normalised from "null" to "" on read and left out on write when null or empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardRegisterLiveMessageListener;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveMessageItemJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        // Only AdLiveMessageItemInfo may be passed here; any other model makes the cast throw
        // ClassCastException.
        parseFields((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo) object, jsonObject);
    }

    private static void parseFields(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo instance, JSONObject jsonObject) {
        // A null source leaves the instance unchanged.
        if (jsonObject == null) {
            return;
        }
        instance.userName = jsonObject.optString(StringDecoder.decode("", ""));
        // The text "null" from optString is turned into "" so a JSON null and a missing key look
        // the same.
        if (JSONObject.NULL.toString().equals(instance.userName)) {
            instance.userName = "";
        }
        instance.content = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.content)) {
            instance.content = "";
        }
    }

    private static JSONObject buildJson(WebCardRegisterLiveMessageListener.AdLiveMessageInfoList.AdLiveMessageItemInfo instance, JSONObject jsonObject) {
        // Fields are added into the given object when there is one, and it is returned; otherwise
        // a new object is made.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // An empty user name is left out, so an item with both fields empty writes an empty
        // object.
        if (instance.userName != null && !instance.userName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.userName);
        }
        if (instance.content != null && !instance.content.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.content);
        }
        return jsonObject;
    }
}
