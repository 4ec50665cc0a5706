/*
 * Maps an AdTemplate to and from a JSONObject for the JsonParser2 interface. parseJson casts the
 * model and reads each field with opt getters, creating fresh nested models and a fresh ad list.
 * toJson writes the fields back, leaving out most zero, false and empty values. Keys are produced
 * at run time by StringDecoder, and the reader and writer must use the same key for each field for
 * a round trip to restore the object. Reading overwrites every listed field of the given template;
 * writing adds to the caller's JSONObject or to a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStatusInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTemplateParser implements JsonParser2 {

	/**
	 * 解析JsonObject ，并将结果设置到对应对象中
	 *
	 * @param object     被解析的对象
	 * @param jsonObject 已知JSONObject
	 */
	@Override
	public final void parseJson(JsonModel object, JSONObject jsonObject) {
		// The cast requires an AdTemplate; any other JsonModel throws ClassCastException before
		// any field is touched.
		parseTemplate((AdTemplate) object, jsonObject);
	}

	/**
	 * 转换对象为JsonObject
	 *
	 * @param object     被转换的对象
	 * @param jsonObject 需要被转换成的JSONObject
	 * @return 转换后的JsonObject
	 */
	@Override
	public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
		// Same cast rule as parseJson: passing a model of another type throws ClassCastException.
		return toTemplateJson((AdTemplate) object, jsonObject);
	}

	private static void parseTemplate(AdTemplate template, JSONObject jsonObject) {
		// A null source leaves every field of the template as it was; nothing is reset to a
		// default.
		if (jsonObject == null) {
			return;
		}
		template.mOriginJString = jsonObject.optString(StringDecoder.decode("", ""));
		// optString gives the text null for a JSON null value or a literal null string; mapping it
		// to empty keeps the writer, which skips empty strings, from emitting it.
		if (JSONObject.NULL.toString().equals(template.mOriginJString)) {
			template.mOriginJString = "";
		}
		template.posId = jsonObject.optLong(StringDecoder.decode("", ""));
		template.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
		template.type = jsonObject.optInt(StringDecoder.decode("", ""));
		template.contentType = jsonObject.optInt(StringDecoder.decode("", ""));
		// A fresh list is assigned before reading, so entries from an earlier parse are dropped,
		// and the list is empty rather than null when the array is missing.
		template.adInfoList = new ArrayList<AdInfo>();
		JSONArray adInfoListArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
		if (adInfoListArray != null) {
			for (int i = 0; i < adInfoListArray.length(); i++) {
				AdInfo adInfoListItem = new AdInfo();
				// optJSONObject yields null for an element that is not an object, and that null
				// still reaches AdInfo.parseJson; an AdInfo is added on every pass, so the list
				// length always equals the array length.
				adInfoListItem.parseJson(adInfoListArray.optJSONObject(i));
				template.adInfoList.add(adInfoListItem);
			}
		}
		template.impAdExtra = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(template.impAdExtra)) {
			template.impAdExtra = "";
		}
		template.llsid = jsonObject.optLong(StringDecoder.decode("", ""));
		template.mIsFromContent = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.extra = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(template.extra)) {
			template.extra = "";
		}
		template.mUniqueId = jsonObject.optString(StringDecoder.decode("", ""));
		if (JSONObject.NULL.toString().equals(template.mUniqueId)) {
			template.mUniqueId = "";
		}
		template.mBidEcpm = jsonObject.optLong(StringDecoder.decode("", ""));
		// Each nested model is created before parsing even when its key is absent, in which case
		// optJSONObject passes null; after this method these fields are never null.
		template.mAdScene = new SceneImpl();
		template.mAdScene.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
		template.realShowType = jsonObject.optInt(StringDecoder.decode("", ""));
		template.mInitVoiceStatus = jsonObject.optInt(StringDecoder.decode("", ""));
		template.mMediaPlayerType = jsonObject.optInt(StringDecoder.decode("", ""));
		template.mVideoPlayerStatus = new VideoPlayerStatus();
		template.mVideoPlayerStatus.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
		// Unlike most fields, the fallback for a missing key is parsed from decoded text on each
		// call; new Long throws NumberFormatException if that text is not a whole number.
		template.mOutClickTimeParam = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
		template.mVisibleTimeParam = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
		template.mIsLeftSlipStatus = jsonObject.optInt(StringDecoder.decode("", ""));
		template.mPhotoResponseType = jsonObject.optInt(StringDecoder.decode("", ""));
		template.mPageInfo = new PageInfo();
		template.mPageInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
		// new Boolean gives true only when the decoded text equals true, ignoring case, so that
		// text decides the value used when the key is absent.
		template.mIsForceJumpLandingPage = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")));
		template.mIsAudioEnable = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.mRewardVerifyCalled = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.isWebViewDownload = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.watched = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.converted = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.fromCache = jsonObject.optBoolean(StringDecoder.decode("", ""), new Boolean(StringDecoder.decode("", "")));
		template.loadDataTime = jsonObject.optLong(StringDecoder.decode("", ""));
		template.showStartTime = jsonObject.optLong(StringDecoder.decode("", ""));
		template.notNetworkRequest = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.downloadDuration = jsonObject.optLong(StringDecoder.decode("", ""));
		template.adLoadTotalTime = jsonObject.optLong(StringDecoder.decode("", ""));
		template.adShowStartTimeStamp = jsonObject.optLong(StringDecoder.decode("", ""));
		template.mAdStatusInfo = new AdStatusInfo();
		template.mAdStatusInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
		template.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
		template.adVideoPreCacheConfig.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
		template.isNativeRewardPreview = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.mInstallApkFromSDK = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.mInstallApkFormUser = jsonObject.optBoolean(StringDecoder.decode("", ""));
		template.mClickOpenAppStore = jsonObject.optBoolean(StringDecoder.decode("", ""));
	}

	private static JSONObject toTemplateJson(AdTemplate template, JSONObject jsonObject) {
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		// Null and empty strings are skipped; on reading, a missing key comes back as an empty
		// string, so a null field round-trips as empty.
		if (template.mOriginJString != null && !template.mOriginJString.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mOriginJString);
		}
		// Zero is left out because optLong on a missing key returns 0; a posId of 0 is therefore
		// restored as 0 without being written.
		if (template.posId != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.posId);
		}
		if (template.adStyle != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adStyle);
		}
		if (template.type != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.type);
		}
		if (template.contentType != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.contentType);
		}
		// The ad list is written without a check, so an empty list is still emitted.
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adInfoList);
		if (template.impAdExtra != null && !template.impAdExtra.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.impAdExtra);
		}
		if (template.llsid != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.llsid);
		}
		if (template.mIsFromContent) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsFromContent);
		}
		if (template.extra != null && !template.extra.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.extra);
		}
		if (template.mUniqueId != null && !template.mUniqueId.equals("")) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mUniqueId);
		}
		if (template.mBidEcpm != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mBidEcpm);
		}
		// Nested models go to putJsonModel without a null check; parseTemplate always creates
		// them, so after a parse they are present.
		JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mAdScene);
		if (template.realShowType != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.realShowType);
		}
		if (template.mInitVoiceStatus != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInitVoiceStatus);
		}
		if (template.mMediaPlayerType != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mMediaPlayerType);
		}
		JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mVideoPlayerStatus);
		// Written even when zero: the reader's fallback comes from decoded text, so leaving a zero
		// out would let that fallback stand in for it on the next parse.
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mOutClickTimeParam);
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mVisibleTimeParam);
		if (template.mIsLeftSlipStatus != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsLeftSlipStatus);
		}
		if (template.mPhotoResponseType != 0) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mPhotoResponseType);
		}
		JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mPageInfo);
		// Always written for the same reason: a false left out would read back as the decoded
		// default, which may be true.
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsForceJumpLandingPage);
		// Booleans whose reader default is false are written only when true, since an absent key
		// reads back as false.
		if (template.mIsAudioEnable) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mIsAudioEnable);
		}
		if (template.mRewardVerifyCalled) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mRewardVerifyCalled);
		}
		if (template.isWebViewDownload) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.isWebViewDownload);
		}
		if (template.watched) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.watched);
		}
		if (template.converted) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.converted);
		}
		// Always written, like mIsForceJumpLandingPage, because its reader default comes from
		// decoded text.
		JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.fromCache);
		if (template.loadDataTime != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.loadDataTime);
		}
		if (template.showStartTime != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.showStartTime);
		}
		if (template.notNetworkRequest) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.notNetworkRequest);
		}
		if (template.downloadDuration != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.downloadDuration);
		}
		if (template.adLoadTotalTime != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adLoadTotalTime);
		}
		if (template.adShowStartTimeStamp != 0L) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.adShowStartTimeStamp);
		}
		JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.mAdStatusInfo);
		JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), template.adVideoPreCacheConfig);
		if (template.isNativeRewardPreview) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.isNativeRewardPreview);
		}
		if (template.mInstallApkFromSDK) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInstallApkFromSDK);
		}
		if (template.mInstallApkFormUser) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mInstallApkFormUser);
		}
		if (template.mClickOpenAppStore) {
			JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), template.mClickOpenAppStore);
		}
		// Returns the caller's object when one was passed, so its existing keys stay unless a
		// field here writes the same key.
		return jsonObject;
	}
}
