/*
 * Maps a CouponInfo's seven display strings to and from a JSONObject. parseJson and toJson only
 * cast the model to CouponInfo and hand off to readFields and writeFields, so passing any other
 * JsonModel type throws ClassCastException. Reading turns missing fields and JSON nulls into empty
 * strings. Writing leaves out null or empty fields, so a field set to "" comes back as "", and a
 * field set to null also comes back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CouponInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((CouponInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Returns the caller's json filled with the coupon fields when one is passed, otherwise a
        // newly built object.
        return writeFields((CouponInfo) jsonModel, json);
    }

    private static void readFields(CouponInfo couponInfo, JSONObject json) {
        // A null json leaves every field of couponInfo untouched rather than resetting it, so
        // earlier values survive.
        if (json == null) {
            return;
        }
        // optString returns the text "null" for a JSON null; store an empty string instead
        couponInfo.displayName = json.optString(StringDecoder.decode("", ""));
        // The check compares text, so a field whose real string is "null" is also cleared to "".
        if (JSONObject.NULL.toString().equals(couponInfo.displayName)) {
            couponInfo.displayName = "";
        }
        // Same handling as displayName: optString yields "" for an absent field, and the check
        // below catches the text "null".
        couponInfo.displayTitle = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayTitle)) {
            couponInfo.displayTitle = "";
        }
        couponInfo.displayValue = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayValue)) {
            couponInfo.displayValue = "";
        }
        couponInfo.displayBase = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayBase)) {
            couponInfo.displayBase = "";
        }
        couponInfo.displayType = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayType)) {
            couponInfo.displayType = "";
        }
        couponInfo.displayActionWords = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayActionWords)) {
            couponInfo.displayActionWords = "";
        }
        couponInfo.displayDiscount = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(couponInfo.displayDiscount)) {
            couponInfo.displayDiscount = "";
        }
    }

    private static JSONObject writeFields(CouponInfo couponInfo, JSONObject json) {
        // Passing null makes this method allocate the result; otherwise the fields are added to
        // the caller's object, which is also returned.
        if (json == null) {
            json = new JSONObject();
        }
        String name = couponInfo.displayName;
        // Null and empty strings are skipped so the output carries only set fields. On reading,
        // the absent field gives "" again, so a displayName of "" round-trips to "".
        if (!(name == null || name.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayName);
        }
        String title = couponInfo.displayTitle;
        if (!(title == null || title.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayTitle);
        }
        String value = couponInfo.displayValue;
        if (!(value == null || value.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayValue);
        }
        String base = couponInfo.displayBase;
        if (!(base == null || base.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayBase);
        }
        String type = couponInfo.displayType;
        if (!(type == null || type.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayType);
        }
        String actionWords = couponInfo.displayActionWords;
        if (!(actionWords == null || actionWords.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayActionWords);
        }
        String discount = couponInfo.displayDiscount;
        // Same test written the other way round: write only when the value is non-null and
        // non-empty.
        if (discount != null && !discount.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), couponInfo.displayDiscount);
        }
        return json;
    }
}
