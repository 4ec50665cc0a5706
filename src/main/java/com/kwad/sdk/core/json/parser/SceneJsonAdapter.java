/*
 * Copies the request description held in a SceneImpl to and from a JSONObject. Scalar fields go
 * straight through opt calls. Four nested models (URLPackage, AdLabelImpl, SplashExtraDataImpl,
 * NativeAdExtraDataImpl) parse and serialize their own sub-objects through their parseJson and
 * through JsonUtils.putJsonModel. As in the sibling adapters, toJson leaves out zero, false-like
 * and empty values so that parsing restores the same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.AdLabelImpl;
import com.kwad.sdk.internal.api.NativeAdExtraDataImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SceneJsonAdapter implements JsonParser2 {
    /**
     * Given a non-null object, every field is reassigned, including the four nested models.
     * Existing nested instances are therefore discarded even when their key is absent.
     */
    private static void parseFromJson(SceneImpl sceneVar, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A fresh URLPackage is built before parsing. Its parseJson receives the result of
        // optJSONObject, which is null when the key is missing or not an object.
        sceneVar.urlPackage = new URLPackage();
        sceneVar.urlPackage.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // Numeric keys that are missing or unparsable give 0 through optLong and optInt.
        sceneVar.posId = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneVar.entryScene = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneVar.adNum = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneVar.action = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneVar.width = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneVar.height = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneVar.adStyle = jSONObject.optInt(StringDecoder.decode("", ""));
        sceneVar.screenOrientation = jSONObject.optInt(StringDecoder.decode("", ""));
        // The ad label, splash data and native data follow the same pattern: a new instance, then
        // parsing of the matching sub-object.
        sceneVar.mKsAdLabel = new AdLabelImpl();
        sceneVar.mKsAdLabel.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneVar.splashExtraData = new SplashExtraDataImpl();
        sceneVar.splashExtraData.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneVar.nativeAdExtraData = new NativeAdExtraDataImpl();
        sceneVar.nativeAdExtraData.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        sceneVar.promoteId = jSONObject.optString(StringDecoder.decode("", ""));
        // optString reports JSON null as the text "null", so this step and the identical steps for
        // comment, backUrl, bidResponse and bidResponseV2 normalise it to "".
        if (JSONObject.NULL.toString().equals(sceneVar.promoteId)) {
            sceneVar.promoteId = "";
        }
        sceneVar.comment = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneVar.comment)) {
            sceneVar.comment = "";
        }
        sceneVar.userCommRateBuying = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneVar.userCommRateSharing = jSONObject.optLong(StringDecoder.decode("", ""));
        sceneVar.backUrl = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneVar.backUrl)) {
            sceneVar.backUrl = "";
        }
        sceneVar.bidResponse = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneVar.bidResponse)) {
            sceneVar.bidResponse = "";
        }
        sceneVar.bidResponseV2 = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sceneVar.bidResponseV2)) {
            sceneVar.bidResponseV2 = "";
        }
    }

    /**
     * Writes into the caller's object, or into a new one when that is null, and returns it.
     * Numeric fields equal to 0 and strings that are null or "" are skipped, so the output holds
     * only set values.
     */
    private static JSONObject toJson(SceneImpl sceneVar, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Nested models are passed to putJsonModel without a null or default check. What ends up
        // in the output for them depends on that helper.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneVar.urlPackage);
        // A posId of 0 writes nothing, and parsing the result gives 0 again through optLong, so
        // the omission is lossless.
        if (sceneVar.posId != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.posId);
        }
        if (sceneVar.entryScene != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.entryScene);
        }
        if (sceneVar.adNum != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.adNum);
        }
        if (sceneVar.action != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.action);
        }
        if (sceneVar.width != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.width);
        }
        if (sceneVar.height != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.height);
        }
        if (sceneVar.adStyle != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.adStyle);
        }
        if (sceneVar.screenOrientation != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.screenOrientation);
        }
        // These three nested models, like urlPackage, are handed to putJsonModel unconditionally.
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneVar.mKsAdLabel);
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneVar.splashExtraData);
        JsonUtils.putJsonModel(jSONObject, StringDecoder.decode("", ""), sceneVar.nativeAdExtraData);
        // The null check comes before equals, so an unset promoteId cannot throw; the other string
        // fields below are guarded the same way.
        if (sceneVar.promoteId != null && !sceneVar.promoteId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.promoteId);
        }
        if (sceneVar.comment != null && !sceneVar.comment.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.comment);
        }
        if (sceneVar.userCommRateBuying != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.userCommRateBuying);
        }
        if (sceneVar.userCommRateSharing != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.userCommRateSharing);
        }
        if (sceneVar.backUrl != null && !sceneVar.backUrl.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.backUrl);
        }
        if (sceneVar.bidResponse != null && !sceneVar.bidResponse.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.bidResponse);
        }
        if (sceneVar.bidResponseV2 != null && !sceneVar.bidResponseV2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), sceneVar.bidResponseV2);
        }
        return jSONObject;
    }

    /**
     * Casts to SceneImpl, so any other JsonModel type throws ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((SceneImpl) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((SceneImpl) jsonModel, jSONObject);
    }
}
