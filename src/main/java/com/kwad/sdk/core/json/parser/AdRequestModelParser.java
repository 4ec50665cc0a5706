/*
 * Converts between an AdRequestModel and a JSONObject in both directions through the JsonParser2
 * interface: parseJson copies values from the JSON into the model's fields, and toJson writes
 * those fields back into a JSON object. Each field is paired with a key produced by
 * StringDecoder.decode, and both methods use the same pairing, so a field written by toJson is
 * read back into the same field by parseJson. Empty texts and zero numbers are left out when
 * writing and come back as "" or 0 when reading, so those values survive a round trip unchanged.
 * The class keeps no state, so one instance can serve any number of models.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestModel;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRequestModelParser
implements JsonParser2 {
    /**
     * Casts the generic model to AdRequestModel before filling it, so passing any other JsonModel
     * type throws ClassCastException here.
     */
    @Override
    public final void parseJson(JsonModel jsMo, JSONObject jsObj) {
        AdRequestModelParser.fillAdRequestModel((AdRequestModel) jsMo, jsObj);
    }

    /**
     * Uses the same cast as parseJson; the returned object is the one passed in when that is
     * non-null, or a new one otherwise.
     */
    @Override
    public final JSONObject toJson(JsonModel jsMo, JSONObject jsObj) {
        return AdRequestModelParser.adRequestModelToJson((AdRequestModel) jsMo, jsObj);
    }

    /**
     * Overwrites every listed field on each call: a missing key gives "" for text fields, 0 for
     * int and long fields and null for the array. Fields of the model that are not listed here
     * keep whatever they held before.
     */
    private static void fillAdRequestModel(AdRequestModel arMo, JSONObject jsObj) {
        // With no JSON at all the model keeps every value it already had, rather than being reset
        // to defaults.
        if (jsObj == null) {
            return;
        }
        // The check after each optString turns the text "null" into "", whatever produced that
        // text in the input. For example, a value reading "null" ends up as "", while "abc" stays
        // "abc", so later code sees a single empty value.
        arMo.firstText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.firstText)) {
            arMo.firstText = "";
        }
        arMo.secondText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.secondText)) {
            arMo.secondText = "";
        }
        arMo.thirdText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.thirdText)) {
            arMo.thirdText = "";
        }
        arMo.fourthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.fourthText)) {
            arMo.fourthText = "";
        }
        arMo.fifthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.fifthText)) {
            arMo.fifthText = "";
        }
        arMo.sixthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.sixthText)) {
            arMo.sixthText = "";
        }
        arMo.seventhText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.seventhText)) {
            arMo.seventhText = "";
        }
        arMo.eighthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.eighthText)) {
            arMo.eighthText = "";
        }
        // optInt yields 0 both for a missing key and for a value that cannot be read as a number,
        // so 0 cannot tell an absent key from an explicit zero; toJson relies on this by omitting
        // zeros.
        arMo.firstNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.secondNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.ninthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.ninthText)) {
            arMo.ninthText = "";
        }
        arMo.tenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.tenthText)) {
            arMo.tenthText = "";
        }
        arMo.thirdNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.fourthNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.fifthNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.sixthNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.eleventhText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.eleventhText)) {
            arMo.eleventhText = "";
        }
        arMo.twelfthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.twelfthText)) {
            arMo.twelfthText = "";
        }
        arMo.thirteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.thirteenthText)) {
            arMo.thirteenthText = "";
        }
        arMo.seventhNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.fourteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.fourteenthText)) {
            arMo.fourteenthText = "";
        }
        arMo.fifteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.fifteenthText)) {
            arMo.fifteenthText = "";
        }
        arMo.sixteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.sixteenthText)) {
            arMo.sixteenthText = "";
        }
        arMo.seventeenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.seventeenthText)) {
            arMo.seventeenthText = "";
        }
        // Unlike the text fields, the array gets no "null" cleanup: optJSONArray gives null when
        // the key is missing or the value is not an array.
        arMo.itemArray = jsObj.optJSONArray(StringDecoder.decode("", ""));
        arMo.eighteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.eighteenthText)) {
            arMo.eighteenthText = "";
        }
        arMo.eighthNumber = jsObj.optInt(StringDecoder.decode("", ""));
        arMo.nineteenthText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.nineteenthText)) {
            arMo.nineteenthText = "";
        }
        arMo.twentiethText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.twentiethText)) {
            arMo.twentiethText = "";
        }
        arMo.twentyFirstText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.twentyFirstText)) {
            arMo.twentyFirstText = "";
        }
        // This is the only long field of this model. optLong keeps values beyond the int range at
        // full size, so 5000000000 stays 5000000000 instead of being cut down to an int.
        arMo.longValue = jsObj.optLong(StringDecoder.decode("", ""));
        arMo.twentySecondText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.twentySecondText)) {
            arMo.twentySecondText = "";
        }
        arMo.twentyThirdText = jsObj.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(arMo.twentyThirdText)) {
            arMo.twentyThirdText = "";
        }
    }

    /**
     * Writes the model into jsObj and returns it. When the caller supplies jsObj, the method adds
     * to it instead of replacing it, so any key the method skips keeps the value it already had in
     * that object.
     */
    private static JSONObject adRequestModelToJson(AdRequestModel arMo, JSONObject jsObj) {
        // Without a target object, a fresh one is created so the caller always gets a non-null
        // result.
        if (jsObj == null) {
            jsObj = new JSONObject();
        }
        // Each text field is written only when it is non-null and non-empty. For example, a
        // firstText of "" produces no key, and parsing that output later gives "" again, so empty
        // and missing read back the same.
        if (arMo.firstText != null && !arMo.firstText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.firstText);
        }
        if (arMo.secondText != null && !arMo.secondText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.secondText);
        }
        if (arMo.thirdText != null && !arMo.thirdText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.thirdText);
        }
        if (arMo.fourthText != null && !arMo.fourthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fourthText);
        }
        if (arMo.fifthText != null && !arMo.fifthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fifthText);
        }
        if (arMo.sixthText != null && !arMo.sixthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.sixthText);
        }
        if (arMo.seventhText != null && !arMo.seventhText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.seventhText);
        }
        if (arMo.eighthText != null && !arMo.eighthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.eighthText);
        }
        // Number fields are written only when they are non-zero. A firstNumber of 0 is left out
        // and reads back as 0 through optInt, so the model is unchanged after a round trip.
        if (arMo.firstNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.firstNumber);
        }
        if (arMo.secondNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.secondNumber);
        }
        if (arMo.ninthText != null && !arMo.ninthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.ninthText);
        }
        if (arMo.tenthText != null && !arMo.tenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.tenthText);
        }
        if (arMo.thirdNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.thirdNumber);
        }
        if (arMo.fourthNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fourthNumber);
        }
        if (arMo.fifthNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fifthNumber);
        }
        if (arMo.sixthNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.sixthNumber);
        }
        if (arMo.eleventhText != null && !arMo.eleventhText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.eleventhText);
        }
        if (arMo.twelfthText != null && !arMo.twelfthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.twelfthText);
        }
        if (arMo.thirteenthText != null && !arMo.thirteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.thirteenthText);
        }
        if (arMo.seventhNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.seventhNumber);
        }
        if (arMo.fourteenthText != null && !arMo.fourteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fourteenthText);
        }
        if (arMo.fifteenthText != null && !arMo.fifteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.fifteenthText);
        }
        if (arMo.sixteenthText != null && !arMo.sixteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.sixteenthText);
        }
        if (arMo.seventeenthText != null && !arMo.seventeenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.seventeenthText);
        }
        // The array is the only field passed to JsonUtils.putValue without a guard, so it is
        // handed over on every call, whether it is null, empty or filled.
        JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.itemArray);
        if (arMo.eighteenthText != null && !arMo.eighteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.eighteenthText);
        }
        if (arMo.eighthNumber != 0) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.eighthNumber);
        }
        if (arMo.nineteenthText != null && !arMo.nineteenthText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.nineteenthText);
        }
        if (arMo.twentiethText != null && !arMo.twentiethText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.twentiethText);
        }
        if (arMo.twentyFirstText != null && !arMo.twentyFirstText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.twentyFirstText);
        }
        // The comparison is against 0L to match the long type; a value of 0 is omitted just as for
        // the int fields.
        if (arMo.longValue != 0L) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.longValue);
        }
        if (arMo.twentySecondText != null && !arMo.twentySecondText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.twentySecondText);
        }
        if (arMo.twentyThirdText != null && !arMo.twentyThirdText.equals("")) {
            JsonUtils.putValue(jsObj, StringDecoder.decode("", ""), arMo.twentyThirdText);
        }
        // Returns the same object it filled, so a caller that passed its own object already holds
        // the result.
        return jsObj;
    }
}
