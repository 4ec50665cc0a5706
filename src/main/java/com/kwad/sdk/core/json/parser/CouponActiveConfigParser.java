/*
 * Converts SdkConfigData.CouponActiveConfig to and from a JSONObject: three integers, three
 * strings and three nested models. Parsing fills the scalar fields, then creates new
 * TemplateConfig and ActivityInfo instances, stores them on the config and lets each parse its own
 * sub-object. Writing emits only nonzero integers and nonempty strings, and hands the nested
 * models to JsonUtils.putEntity.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class CouponActiveConfigParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((SdkConfigData.CouponActiveConfig) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((SdkConfigData.CouponActiveConfig) entity, jsonObject);
    }

    private static void parseFromJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jsonObject) {
        // Returns early on null, so earlier values, including the nested models, stay as they
        // were.
        if (jsonObject == null) {
            return;
        }
        couponActiveConfig.popUpShowTimeSeconds = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value, and the check below turns that, as well
        // as a literal "null" string, into an empty string; a missing key already gives an empty
        // string.
        couponActiveConfig.title = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponActiveConfig.title)) {
            couponActiveConfig.title = "";
        }
        couponActiveConfig.secondTitle = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponActiveConfig.secondTitle)) {
            couponActiveConfig.secondTitle = "";
        }
        couponActiveConfig.bottomTitle = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponActiveConfig.bottomTitle)) {
            couponActiveConfig.bottomTitle = "";
        }
        couponActiveConfig.videoThreshold = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        couponActiveConfig.videoSeconds = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        // A new TemplateConfig replaces any previous one even when the sub-object is missing;
        // optJSONObject returns null when the key is absent or not an object, and that null is
        // what parseJson receives.
        TemplateConfig couponOpenConfig = new TemplateConfig();
        couponActiveConfig.couponOpenConfig = couponOpenConfig;
        couponOpenConfig.parseJson(jsonObject.optJSONObject(unnamed.StringDecoder.decode("", "")));
        TemplateConfig couponInfoConfig = new TemplateConfig();
        couponActiveConfig.couponInfoConfig = couponInfoConfig;
        couponInfoConfig.parseJson(jsonObject.optJSONObject(unnamed.StringDecoder.decode("", "")));
        // The same replace-then-parse pattern applies to activityInfo.
        ActivityInfo activityInfo = new ActivityInfo();
        couponActiveConfig.activityInfo = activityInfo;
        activityInfo.parseJson(jsonObject.optJSONObject(unnamed.StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(SdkConfigData.CouponActiveConfig couponActiveConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int popUpShowTimeSeconds = couponActiveConfig.popUpShowTimeSeconds;
        // Zero and empty values are skipped because they equal what optInt and optString return
        // for an absent key, so a config with popUpShowTimeSeconds 0 and title "" serializes to no
        // keys for them and parses back unchanged.
        if (popUpShowTimeSeconds != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), popUpShowTimeSeconds);
        }
        String title = couponActiveConfig.title;
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.title);
        }
        String secondTitle = couponActiveConfig.secondTitle;
        if (secondTitle != null && !secondTitle.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.secondTitle);
        }
        String bottomTitle = couponActiveConfig.bottomTitle;
        if (bottomTitle != null && !bottomTitle.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.bottomTitle);
        }
        int videoThreshold = couponActiveConfig.videoThreshold;
        if (videoThreshold != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), videoThreshold);
        }
        int videoSeconds = couponActiveConfig.videoSeconds;
        if (videoSeconds != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), videoSeconds);
        }
        // Unlike the scalars, the three nested models are passed on without a null or empty check;
        // how a null field is written is left to JsonUtils.putEntity.
        JsonUtils.putEntity(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.couponOpenConfig);
        JsonUtils.putEntity(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.couponInfoConfig);
        JsonUtils.putEntity(jsonObject, unnamed.StringDecoder.decode("", ""), couponActiveConfig.activityInfo);
        return jsonObject;
    }
}
