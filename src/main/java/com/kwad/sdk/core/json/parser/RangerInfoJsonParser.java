/*
 * Converts a RangerInfo, which holds strings, a list of resource names and a list of child
 * RangerInfo objects, to and from JSON, recursing into children. parseJson casts and calls
 * fillRangerInfo, and toJson calls buildRangerInfoJson. Each child is parsed by its own parseJson
 * call on a new RangerInfo, so nested arrays are read to whatever depth the input has. Strings are
 * written only when non-empty, while both lists are always handed to JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.model.RangerItem;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        RangerItem.RangerInfo rangerinfo = (RangerItem.RangerInfo) jsonmodel;
        fillRangerInfo(rangerinfo, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        RangerItem.RangerInfo rangerinfo = (RangerItem.RangerInfo) jsonmodel;
        return buildRangerInfoJson(rangerinfo, jsonobject);
    }

    /**
     * Returns at once on null, keeping whatever lists and strings the model held; otherwise every
     * field is reset.
     */
    private static void fillRangerInfo(RangerItem.RangerInfo rangerinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        String s;
        s = "";
        rangerinfo.name = jsonobject.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null
        if (JSONObject.NULL.toString().equals(rangerinfo.name)) {
            rangerinfo.name = s;
        }
        rangerinfo.version = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerinfo.version)) {
            rangerinfo.version = s;
        }
        rangerinfo.md5 = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerinfo.md5)) {
            rangerinfo.md5 = s;
        }
        // The list is replaced, not appended to, so parsing twice doesn't double the entries; a
        // missing or non-array key leaves it empty.
        rangerinfo.resourceNames = new ArrayList();
        JSONArray jsonarray = jsonobject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                // Elements are taken in array order, index 0 first; opt returns the raw element,
                // which is cast to String.
                rangerinfo.resourceNames.add((String) jsonarray.opt(i));
            }

        }
        rangerinfo.fieldName = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerinfo.fieldName)) {
            rangerinfo.fieldName = s;
        }
        rangerinfo.className = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerinfo.className)) {
            rangerinfo.className = s;
        }
        // A fresh list drops any children from an earlier parse; a missing array gives an empty
        // list.
        rangerinfo.children = new ArrayList();
        JSONArray jsonarray1 = jsonobject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonarray1 != null) {
            for (int i = 0; i < jsonarray1.length(); i++) {
                // Each array element is parsed into its own new RangerInfo, so an array of three
                // objects yields three children in the same order. optJSONObject gives null for an
                // element that isn't an object, and that null is passed on to the child's
                // parseJson.
                RangerItem.RangerInfo rangerinfo1 = new RangerItem.RangerInfo();
                rangerinfo1.parseJson(jsonarray1.optJSONObject(i));
                rangerinfo.children.add(rangerinfo1);
            }

        }
    }

    /**
     * Fills the given object, or a new one when null, and returns it.
     */
    private static JSONObject buildRangerInfoJson(RangerItem.RangerInfo rangerinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (rangerinfo.name != null && !rangerinfo.name.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.name);
        }
        if (rangerinfo.version != null && !rangerinfo.version.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.version);
        }
        if (rangerinfo.md5 != null && !rangerinfo.md5.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.md5);
        }
        // Unlike the string fields, the list is passed without a null or empty check, which leaves
        // how null and empty lists are written to JsonUtils.putValue.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.resourceNames);
        if (rangerinfo.fieldName != null && !rangerinfo.fieldName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.fieldName);
        }
        if (rangerinfo.className != null && !rangerinfo.className.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.className);
        }
        // The child list is handed over as model objects; how each is turned into JSON is left to
        // JsonUtils.putValue.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), rangerinfo.children);
        return jsonobject;
    }
}
