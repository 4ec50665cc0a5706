/*
 * Reads and writes the full matrix-template payload of an AdDataV2 model through the generic
 * JsonParser2 interface. parseJson casts the model and hands it to parseFields. parseFields
 * rebuilds the template list from one JSON array, then fills each remaining slot: it allocates a
 * new sub-model, stores it on the AdDataV2 and lets that sub-model parse its own nested object.
 * toJson goes the other way through toJsonFields, writing the list and each sub-model under its
 * key in the same order as parsing. Keys are decoded through StringDecoder at each use, so each
 * read key and its matching write key must stay paired when a slot is added or moved.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.ActionBarInfoNew;
import com.kwad.sdk.core.response.model.AdMatrixInfo.ActivityMiddlePageInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.AdDataV2;
import com.kwad.sdk.core.response.model.AdMatrixInfo.AggregationCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.BaseMatrixTemplate;
import com.kwad.sdk.core.response.model.AdMatrixInfo.BottomBannerInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.EndCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FeedInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FeedTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.FullScreenInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.InstalledActivateInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.InterstitialCardInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.NeoVideoInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.PreLandingPageTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.PushTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoInteractInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardVideoTaskInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.RewardWebTaskCloseInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashEndCardTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.SplashPlayCardTKInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo.TemplateData;
import com.kwad.sdk.core.response.model.AdMatrixInfo.TopFloorTKInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state, so one instance can serve any number of models; all the work is in the static
 * helpers below.
 */
public final class AdDataV2JsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if a model of another type is passed, so callers must
        // pick this parser only for AdDataV2 instances.
        parseFields((AdDataV2) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // Returns whatever toJsonFields returns: the caller's object filled in place, or a new
        // object when json is null.
        return toJsonFields((AdDataV2) jsonModel, json);
    }

    /**
     * Overwrites every slot of the model from one JSON object. A slot whose key is absent still
     * gets a fresh sub-model, which parses the null that optJSONObject returns.
     */
    private static void parseFields(AdDataV2 adDataV2, JSONObject json) {
        JSONArray array;
        // With no input the model is left exactly as it was, including any list or sub-models from
        // an earlier parse.
        if (json == null) {
            return;
        }
        // The list is replaced before the array is read. Parsing the same model twice therefore
        // keeps only the second payload's entries, and the list is empty rather than null when the
        // key is missing.
        adDataV2.templateDataList = new ArrayList();
        String key = StringDecoder.decode("", "");
        // The opt check short-circuits when the key is absent. optJSONArray yields null when the
        // value is present but is not an array, such as a string or an object. In either case the
        // loop is skipped and the list stays empty.
        if (!(json.opt(key) == null || (array = json.optJSONArray(key)) == null)) {
            for (int i = 0; i < array.length(); i++) {
                TemplateData templateData = new TemplateData();
                // optJSONObject gives null for an element that is not an object, yet the entry is
                // still added below. An array of three items with one number among them produces
                // three TemplateData entries, so list positions match the source array.
                templateData.parseJson(array.optJSONObject(i));
                adDataV2.templateDataList.add(templateData);
            }
        }
        // Each block below follows the same order: create, attach to the model, then parse.
        // Attaching first means the field is non-null even when the nested object is missing or is
        // not an object.
        BottomBannerInfo bottomBannerInfo = new BottomBannerInfo();
        adDataV2.bottomBannerInfo = bottomBannerInfo;
        bottomBannerInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        ActionBarInfoNew actionBarInfoNew = new ActionBarInfoNew();
        adDataV2.actionBarInfo = actionBarInfoNew;
        actionBarInfoNew.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        AggregationCardInfo aggregationCardInfo = new AggregationCardInfo();
        adDataV2.aggregationCardInfo = aggregationCardInfo;
        aggregationCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // BaseMatrixTemplate is reused for several slots that differ only by key, so each slot
        // needs its own instance and its own decoded key.
        BaseMatrixTemplate halfCardInfo = new BaseMatrixTemplate();
        adDataV2.halfCardInfo = halfCardInfo;
        halfCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        EndCardInfo endCardInfo = new EndCardInfo();
        adDataV2.endCardInfo = endCardInfo;
        endCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        InterstitialCardInfo interstitialCardInfo = new InterstitialCardInfo();
        adDataV2.interstitialCardInfo = interstitialCardInfo;
        interstitialCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        FeedInfo feedInfo = new FeedInfo();
        adDataV2.feedInfo = feedInfo;
        feedInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        FeedTKInfo feedTKInfo = new FeedTKInfo();
        adDataV2.feedTKCardInfo = feedTKInfo;
        feedTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // The two live-feed slots share the FeedInfo type with feedInfo above, but they read
        // separate keys into separate objects, so changing one leaves the others untouched.
        FeedInfo adUnionFeedLiveMediaInfo = new FeedInfo();
        adDataV2.adUnionFeedLiveMediaInfo = adUnionFeedLiveMediaInfo;
        adUnionFeedLiveMediaInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        FeedInfo adUnionFeedLiveTemplateInfo = new FeedInfo();
        adDataV2.adUnionFeedLiveTemplateInfo = adUnionFeedLiveTemplateInfo;
        adUnionFeedLiveTemplateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate complianceCardInfo = new BaseMatrixTemplate();
        adDataV2.complianceCardInfo = complianceCardInfo;
        complianceCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate downloadConfirmCardInfo = new BaseMatrixTemplate();
        adDataV2.downloadConfirmCardInfo = downloadConfirmCardInfo;
        downloadConfirmCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        SplashInfo splashInfo = new SplashInfo();
        adDataV2.splashInfo = splashInfo;
        splashInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        NeoVideoInfo neoVideoInfo = new NeoVideoInfo();
        adDataV2.neoVideoInfo = neoVideoInfo;
        neoVideoInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        FullScreenInfo fullScreenInfo = new FullScreenInfo();
        adDataV2.fullScreenInfo = fullScreenInfo;
        fullScreenInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate middleTKCardInfo = new BaseMatrixTemplate();
        adDataV2.middleTKCardInfo = middleTKCardInfo;
        middleTKCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate actionBarTKInfo = new BaseMatrixTemplate();
        adDataV2.actionBarTKInfo = actionBarTKInfo;
        actionBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate topBarTKInfo = new BaseMatrixTemplate();
        adDataV2.topBarTKInfo = topBarTKInfo;
        topBarTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        SplashPlayCardTKInfo splashPlayCardTKInfo = new SplashPlayCardTKInfo();
        adDataV2.splashPlayCardTKInfo = splashPlayCardTKInfo;
        splashPlayCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        SplashEndCardTKInfo splashEndCardTKInfo = new SplashEndCardTKInfo();
        adDataV2.splashEndCardTKInfo = splashEndCardTKInfo;
        splashEndCardTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        TopFloorTKInfo topFloorTKInfo = new TopFloorTKInfo();
        adDataV2.topFloorTKInfo = topFloorTKInfo;
        topFloorTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        ActivityMiddlePageInfo activityMiddlePageInfo = new ActivityMiddlePageInfo();
        adDataV2.activityMiddlePageInfo = activityMiddlePageInfo;
        activityMiddlePageInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate confirmTKInfo = new BaseMatrixTemplate();
        adDataV2.confirmTKInfo = confirmTKInfo;
        confirmTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate playendTKInfo = new BaseMatrixTemplate();
        adDataV2.playendTKInfo = playendTKInfo;
        playendTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate activityTKInfo = new BaseMatrixTemplate();
        adDataV2.activityTKInfo = activityTKInfo;
        activityTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate neoTKInfo = new BaseMatrixTemplate();
        adDataV2.neoTKInfo = neoTKInfo;
        neoTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        RewardVideoInteractInfo rewardVideoInteractInfo = new RewardVideoInteractInfo();
        adDataV2.rewardVideoInteractInfo = rewardVideoInteractInfo;
        rewardVideoInteractInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        RewardVideoTaskInfo rewardVideoTaskInfo = new RewardVideoTaskInfo();
        adDataV2.rewardVideoTaskInfo = rewardVideoTaskInfo;
        rewardVideoTaskInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        RewardWebTaskCloseInfo rewardWebTaskCloseInfo = new RewardWebTaskCloseInfo();
        adDataV2.rewardWebTaskCloseInfo = rewardWebTaskCloseInfo;
        rewardWebTaskCloseInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        MerchantLiveReservationInfo merchantLiveReservationInfo = new MerchantLiveReservationInfo();
        adDataV2.merchantLiveReservationInfo = merchantLiveReservationInfo;
        merchantLiveReservationInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        PushTKInfo pushTKInfo = new PushTKInfo();
        adDataV2.pushTKInfo = pushTKInfo;
        pushTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate splashActionBarInfo = new BaseMatrixTemplate();
        adDataV2.splashActionBarInfo = splashActionBarInfo;
        splashActionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate videoLiveTKInfo = new BaseMatrixTemplate();
        adDataV2.videoLiveTKInfo = videoLiveTKInfo;
        videoLiveTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        PreLandingPageTKInfo preLandingPageTKInfo = new PreLandingPageTKInfo();
        adDataV2.preLandingPageTKInfo = preLandingPageTKInfo;
        preLandingPageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        InstalledActivateInfo installedActivateInfo = new InstalledActivateInfo();
        adDataV2.installedActivateInfo = installedActivateInfo;
        installedActivateInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        BaseMatrixTemplate videoImageTKInfo = new BaseMatrixTemplate();
        adDataV2.videoImageTKInfo = videoImageTKInfo;
        // This is the last slot read; its write counterpart is the last putJsonModel call in
        // toJsonFields.
        videoImageTKInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Fills the caller's object when one is given, so any entries it already holds stay alongside
     * the written ones.
     */
    private static JSONObject toJsonFields(AdDataV2 adDataV2, JSONObject json) {
        if (json == null) {
            // A null target is replaced rather than rejected, so toJson always returns a non-null
            // object.
            json = new JSONObject();
        }
        // The list goes through putValue rather than putJsonModel. Its key must match the one
        // parseFields reads for the array, or a round trip loses every template entry.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), adDataV2.templateDataList);
        // The remaining slots are written with putJsonModel in the same order parseFields reads
        // them. Keeping the two sequences aligned is the way to check that every read key has a
        // matching write key.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.bottomBannerInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.actionBarInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.aggregationCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.halfCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.endCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.interstitialCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.feedInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.feedTKCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.adUnionFeedLiveMediaInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.adUnionFeedLiveTemplateInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.complianceCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.downloadConfirmCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.splashInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.neoVideoInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.fullScreenInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.middleTKCardInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.actionBarTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.topBarTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.splashPlayCardTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.splashEndCardTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.topFloorTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.activityMiddlePageInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.confirmTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.playendTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.activityTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.neoTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.rewardVideoInteractInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.rewardVideoTaskInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.rewardWebTaskCloseInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.merchantLiveReservationInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.pushTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.splashActionBarInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.videoLiveTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.preLandingPageTKInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.installedActivateInfo);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), adDataV2.videoImageTKInfo);
        // When the caller passed a non-null object, that same object comes back, so callers may
        // ignore the result or chain on it.
        return json;
    }
}
