/*
 * Moves ListInfo's two lists between the model and a JSONObject: one of strings and one of
 * ListItemInfo models, each element parsed by its own parseJson. Both lists are rebuilt on every
 * non-null parse and written on every call, so they are never skipped as empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.module.list.ListInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the two list fields of {@link ListInfo} from and to JSON.
 */
public final class ListFieldsParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((ListInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeToJson((ListInfo) model, jsonObject);
    }

    private static void fillFromJson(ListInfo info, JSONObject jsonObject) {
        // With a null object the existing lists are kept as they are.
        if (jsonObject == null) {
            return;
        }
        // Replaced first, so a missing or non-array key yields an empty list.
        info.stringItems = new ArrayList<>();
        JSONArray jsonArray1 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.length(); i++) {
                // opt returns each element unchanged, so the cast to String holds only for string
                // elements.
                info.stringItems.add((String) jsonArray1.opt(i));
            }
        }

        info.listItems = new ArrayList<>();
        JSONArray jsonArray2 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray2 != null) {
            for (int i = 0; i < jsonArray2.length(); i++) {
                // A fresh ListItemInfo per element; non-object elements reach parseJson as null.
                ResponseItem responseItem = new ListInfo.ListItemInfo();
                responseItem.parseJson(jsonArray2.optJSONObject(i));
                ((List) info.listItems).add(responseItem);
            }
        }

    }

    private static JSONObject writeToJson(ListInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both lists are written with no empty or null check.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.stringItems);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.listItems);
        return jsonObject;
    }
}
