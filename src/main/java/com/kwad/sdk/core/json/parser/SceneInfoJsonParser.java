/*
 * Converts a SceneInfo, a scene id string plus a list of AdPackageInfo entries, between JSON and
 * the model. parseJson casts and calls fillSceneInfo, which builds a new AdPackageInfo for each
 * array element through that model's own parseJson; toJson calls buildSceneJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.scene.model.AdPackageInfo;
import com.kwad.sdk.scene.model.SceneInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        SceneInfo sceneinfo = (SceneInfo) jsonmodel;
        fillSceneInfo(sceneinfo, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        SceneInfo sceneinfo = (SceneInfo) jsonmodel;
        return buildSceneJson(sceneinfo, jsonobject);
    }

    /**
     * Null input leaves sceneId and adPackages as they were.
     */
    private static void fillSceneInfo(SceneInfo sceneinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        String s;
        s = "";
        sceneinfo.sceneId = jsonobject.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null
        if (JSONObject.NULL.toString().equals(sceneinfo.sceneId)) {
            sceneinfo.sceneId = s;
        }
        // The list is replaced on each parse, so entries from an earlier call don't remain; a
        // missing key leaves it empty.
        sceneinfo.adPackages = new ArrayList();
        JSONArray jsonarray = jsonobject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                // Order is preserved: element i of the array becomes entry i of adPackages. A
                // non-object element reaches parseJson as null from optJSONObject.
                AdPackageInfo adpackageinfo = new AdPackageInfo();
                adpackageinfo.parseJson(jsonarray.optJSONObject(i));
                sceneinfo.adPackages.add(adpackageinfo);
            }

        }
    }

    private static JSONObject buildSceneJson(SceneInfo sceneinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // An empty or null id is skipped and reads back as "".
        if (sceneinfo.sceneId != null && !sceneinfo.sceneId.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), sceneinfo.sceneId);
        }
        // The package list is passed on unconditionally, even when null or empty.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), sceneinfo.adPackages);
        return jsonobject;
    }
}
