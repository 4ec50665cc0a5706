/*
 * Maps the three long show-time fields of an action-bar info model to and from a JSONObject. The
 * two public overrides cast the generic JsonModel and delegate to the private static pair, so
 * passing any other model type fails with a ClassCastException. Reading and writing are symmetric
 * around zero: toJson leaves out zero fields, and parseFromJson reads a missing key back as zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonObject) {
        parseFromJson((AdStyleInfo.PlayDetailInfo.ActionBarInfo) jsonmodel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonObject) {
        return toJson((AdStyleInfo.PlayDetailInfo.ActionBarInfo) jsonmodel, jsonObject);
    }

    /**
     * A null JSON object returns at once and leaves all three fields as they were. Otherwise every
     * field is overwritten, and a missing key gives 0.
     */
    private static void parseFromJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionbarinfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        actionbarinfo.translateBtnShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
        actionbarinfo.lightBtnShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
        actionbarinfo.cardShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdStyleInfo.PlayDetailInfo.ActionBarInfo actionbarinfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Writing into a caller-supplied object only adds keys, so a zero field leaves any key
        // already there untouched. For example, cardShowTime 1500 with the other two at 0 yields a
        // single key.
        if (actionbarinfo.translateBtnShowTime != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionbarinfo.translateBtnShowTime);
        }
        if (actionbarinfo.lightBtnShowTime != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionbarinfo.lightBtnShowTime);
        }
        if (actionbarinfo.cardShowTime != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), actionbarinfo.cardShowTime);
        }
        return jsonObject;
    }
}
