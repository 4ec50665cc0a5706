/*
 * Serializes a KGeoInfo's latitude, longitude, range and rate to and from a JSONObject, with one
 * decoded key per field. parseJson and toJson cast the model and call the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.kgeo.KGeoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class GeoInfoAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((KGeoInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((KGeoInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final KGeoInfo kGeoInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Coordinates missing from the input read as NaN through optDouble. Range and rate default
        // to 0, and optInt truncates a fractional number, so 2.7 becomes 2.
        kGeoInfo.latitude = jsonObject.optDouble(StringDecoder.decode("", ""));
        kGeoInfo.longitude = jsonObject.optDouble(StringDecoder.decode("", ""));
        kGeoInfo.range = jsonObject.optInt(StringDecoder.decode("", ""));
        kGeoInfo.rate = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toInfoJson(final KGeoInfo kGeoInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A coordinate of exactly 0.0, such as a point on the equator, is dropped from the output,
        // and a reader then sees NaN for it.
        if (kGeoInfo.latitude != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), kGeoInfo.latitude);
        }
        if (kGeoInfo.longitude != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), kGeoInfo.longitude);
        }
        if (kGeoInfo.range != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), kGeoInfo.range);
        }
        if (kGeoInfo.rate != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), kGeoInfo.rate);
        }
        return jsonObject;
    }
}
