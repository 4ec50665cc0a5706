/*
 * Converts an AdProductInfo model to and from JSON: six display strings, a list of CouponInfo
 * entries and a nested SpikeInfo model. parseJson and toJson cast the model and delegate to
 * parseFields and buildJson. Strings are read with optString, and the text "null" is normalised to
 * "". On output, null or empty strings are left out, while the coupon list and the SpikeInfo model
 * are always written. Coupons and SpikeInfo parse their own JSON through their parseJson methods.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdProductInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((AdProductInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((AdProductInfo) object, jsonObject);
    }

    private static void parseFields(AdProductInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        instance.icon = jsonObject.optString(StringDecoder.decode("", ""));
        // Each string field repeats this step because optString turns a JSON null into the text
        // "null". Without it, buildJson would write "null" back out as a real value.
        if (JSONObject.NULL.toString().equals(instance.icon)) {
            instance.icon = "";
        }
        instance.name = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.name)) {
            instance.name = "";
        }
        instance.price = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.price)) {
            instance.price = "";
        }
        instance.originPrice = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.originPrice)) {
            instance.originPrice = "";
        }
        // The coupon list is rebuilt on every parse, so it is empty rather than null when the
        // array key is missing.
        instance.couponList = new ArrayList<CouponInfo>();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CouponInfo item = new CouponInfo();
                // Non-object elements give null from optJSONObject, and the CouponInfo is still
                // added. The list therefore keeps one entry per array position.
                item.parseJson(jsonArray.optJSONObject(i));
                instance.couponList.add(item);
            }
        }
        instance.volume = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.volume)) {
            instance.volume = "";
        }
        instance.rating = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(instance.rating)) {
            instance.rating = "";
        }
        // seckillInfo is always created and parsed, even when its key is absent and null is passed
        // to parseJson. After parsing it is never null.
        instance.seckillInfo = new AdProductInfo.SpikeInfo();
        instance.seckillInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject buildJson(AdProductInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each string is written only if it is non-null and non-empty. For example, icon "" is
        // skipped while icon "a" is written.
        if (instance.icon != null && !instance.icon.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.icon);
        }
        if (instance.name != null && !instance.name.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.name);
        }
        if (instance.price != null && !instance.price.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.price);
        }
        if (instance.originPrice != null && !instance.originPrice.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.originPrice);
        }
        // The coupon list is written without an emptiness check, so an empty list is still passed
        // to putValue.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.couponList);
        if (instance.volume != null && !instance.volume.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.volume);
        }
        if (instance.rating != null && !instance.rating.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.rating);
        }
        // The nested model goes through putModel rather than putValue.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), instance.seckillInfo);
        return jsonObject;
    }
}
