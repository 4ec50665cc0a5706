/*
 * Converts between an AdLabelImpl model and a JSONObject in both directions. It covers two int
 * fields, five string fields and one long field. Parsing uses opt defaults and turns a JSON null
 * in any string field into "". Writing leaves out every field that is 0, null or empty, so a parse
 * of the output gives back the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.AdLabelImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLabelImplConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // Throws ClassCastException if the model is not an AdLabelImpl.
        parseLabelInfo((AdLabelImpl) jsonModel, json);
    }

    /**
     * A null json leaves the label unchanged. Otherwise all eight fields are overwritten, and
     * missing keys become 0 or "".
     */
    private static void parseLabelInfo(AdLabelImpl adLabelImpl, JSONObject json) {
        if (json != null) {
            adLabelImpl.thirdAge = json.optInt(StringDecoder.decode("", ""));
            adLabelImpl.thirdGender = json.optInt(StringDecoder.decode("", ""));
            adLabelImpl.thirdInterest = json.optString(StringDecoder.decode("", ""));
            // optString returns "null" for a JSON null value, and each string field below checks
            // for that text and resets it to "".
            if (JSONObject.NULL.toString().equals(adLabelImpl.thirdInterest)) {
                adLabelImpl.thirdInterest = "";
            }
            adLabelImpl.prevTitle = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLabelImpl.prevTitle)) {
                adLabelImpl.prevTitle = "";
            }
            adLabelImpl.postTitle = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLabelImpl.postTitle)) {
                adLabelImpl.postTitle = "";
            }
            adLabelImpl.historyTitle = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLabelImpl.historyTitle)) {
                adLabelImpl.historyTitle = "";
            }
            adLabelImpl.channel = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLabelImpl.channel)) {
                adLabelImpl.channel = "";
            }
            // optLong gives 0 when the key is missing or its value cannot be read as a number.
            adLabelImpl.cpmBidFloor = json.optLong(StringDecoder.decode("", ""));
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toLabelJson((AdLabelImpl) jsonModel, json);
    }

    /**
     * A null json is replaced by a new object, and fields are added to whichever object is used.
     * Because 0 means "absent" here, a value stored as 0 and a missing field are written the same
     * way.
     */
    private static JSONObject toLabelJson(AdLabelImpl adLabelImpl, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adLabelImpl.thirdAge != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.thirdAge);
        }
        if (adLabelImpl.thirdGender != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.thirdGender);
        }
        String thirdInterest = adLabelImpl.thirdInterest;
        // The five string fields all use this same test: null or "" is left out, and parsing turns
        // a missing key back into "".
        if (!(thirdInterest == null || thirdInterest.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.thirdInterest);
        }
        String prevTitle = adLabelImpl.prevTitle;
        if (!(prevTitle == null || prevTitle.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.prevTitle);
        }
        String postTitle = adLabelImpl.postTitle;
        if (!(postTitle == null || postTitle.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.postTitle);
        }
        String historyTitle = adLabelImpl.historyTitle;
        if (!(historyTitle == null || historyTitle.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.historyTitle);
        }
        String channel = adLabelImpl.channel;
        if (!(channel == null || channel.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.channel);
        }
        // A zero floor is left out. Any other value, negative ones included, is written.
        if (adLabelImpl.cpmBidFloor != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLabelImpl.cpmBidFloor);
        }
        return json;
    }
}
