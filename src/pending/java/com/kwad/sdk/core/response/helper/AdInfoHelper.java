/*
 * Static helpers that read an ad response's AdInfo tree and turn raw server fields into values the
 * display and playback code can use, applying defaults when fields are missing or out of range.
 * Material lookups first normalize the raw material type through getMaterialType, then scan
 * materialFeatureList for the primary (featureType 1) or secondary (featureType 2) feature, which
 * return an empty feature instead of null. URL getters expand macros through UrlMacroUtils using
 * an app Context fetched from ServiceProvider. The class holds no state of its own; shouldShowPush
 * reads the last push time from SpUtils. Most getters dereference nested objects directly, so
 * callers must pass a fully populated AdInfo.
 */
package com.kwad.sdk.core.response.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.model.KSAdInfoData;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.VideoCoverInfo;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.AppContextService;
import com.kwad.sdk.service.api.ConfigService;
import com.kwad.sdk.utils.CollectionUtils;
import com.kwad.sdk.utils.ScreenOrientationUtils;
import com.kwad.sdk.utils.SpUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.UrlMacroUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInfoHelper {
	@NonNull
	public static AdInfo.AdMaterialInfo.MaterialFeature getSecondaryMaterialFeature(@NonNull AdInfo adInfo) {
		// Returns the first non-null featureType 2 entry that has a non-empty materialUrl; entries
		// of that type with an empty URL are skipped, so a later entry can win.
		for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
			if ((materialFeature != null) && (materialFeature.featureType == 2)) {
				if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
					return materialFeature;
				}
			}
		}
		// No match: log a warning and hand back a fresh feature so callers can read fields without
		// a null check.
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return new AdInfo.AdMaterialInfo.MaterialFeature();
	}

	@NonNull
	public static AdInfo.AdMaterialInfo.MaterialFeature getPrimaryMaterialFeature(@NonNull AdInfo adInfo) {
		// Same scan as the secondary lookup but for featureType 1; every call rescans the list, so
		// getHeight, getWidth, getPhotoId and similar getters each repeat the search.
		for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
			if ((materialFeature != null) && (materialFeature.featureType == 1)) {
				if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
					return materialFeature;
				}
			}
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return new AdInfo.AdMaterialInfo.MaterialFeature();
	}

	public static AdInfo.AdMaterialInfo.MaterialFeature getFirstMaterialFeature(@NonNull AdInfo adInfo) {
		List<AdInfo.AdMaterialInfo.MaterialFeature> featureList = adInfo.adMaterialInfo.materialFeatureList;
		// Unlike the primary and secondary lookups this ignores featureType and takes index 0 as
		// is, so the result may be null if the list holds a null first entry.
		return CollectionUtils.isNotEmpty(featureList) ? featureList.get(0) : new AdInfo.AdMaterialInfo.MaterialFeature();
	}

	@NonNull
	public static AdInfo.AdMaterialInfo.MaterialFeature getFirstFeatureOrDefault(@NonNull AdInfo adInfo) {
		List<AdInfo.AdMaterialInfo.MaterialFeature> featureList = adInfo.adMaterialInfo.materialFeatureList;
		// Requires materialFeatureList to be non-null; a null first entry is replaced by a new
		// feature below, so the result is never null.
		AdInfo.AdMaterialInfo.MaterialFeature materialFeature = featureList.size() > 0 ? featureList.get(0) : null;
		if (materialFeature == null) {
			materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
		}
		return materialFeature;
	}

	@NonNull
	public static List<String> getImageUrls(@NonNull AdInfo adInfo) {
		List<String> imageUrls = new ArrayList<>();
		int materialType = getMaterialType(adInfo);
		// Only mapped types 2 and 3 (raw 2 and raw 5) carry images; every other type yields an
		// empty list.
		if ((materialType == 2) || (materialType == 3)) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
				// Collects every featureType 2 URL in list order and skips empty ones, so the list
				// can be shorter than the feature list.
				if ((materialFeature.featureType == 2) && (!TextUtils.isEmpty(materialFeature.materialUrl))) {
					imageUrls.add(materialFeature.materialUrl);
				}
			}
		}
		return imageUrls;
	}

	@NonNull
	public static String getFirstMaterialUrl(@NonNull AdInfo adInfo) {
		String url = "";
		// Video material uses the primary feature's URL; otherwise the first image is used, and ""
		// is returned when there are no images.
		if (isVideoMaterial(adInfo)) {
			url = getPrimaryMaterialUrl(adInfo);
		} else {
			List<String> imageUrls = getImageUrls(adInfo);
			if (imageUrls.size() > 0) {
				url = imageUrls.get(0);
			}
		}
		return url;
	}

	public static String getPrimaryMaterialUrl(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).materialUrl;
	}

	public static long getPhotoId(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).photoId;
	}

	private static int getHeight(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).height;
	}

	private static int getWidth(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).width;
	}

	public static int getVideoHeight(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).videoHeight;
	}

	public static int getVideoWidth(@NonNull AdInfo adInfo) {
		return getPrimaryMaterialFeature(adInfo).videoWidth;
	}

	public static int getVideoDuration(@NonNull AdInfo adInfo) {
		// Mapped type 2 keeps its duration on the secondary feature; all other types read the
		// primary feature, which defaults to an empty feature when none matches.
		return getMaterialType(adInfo) == 2 ? getSecondaryMaterialFeature(adInfo).videoDuration :
				getPrimaryMaterialFeature(adInfo).videoDuration;
	}

	public static long getVideoDurationMs(@NonNull AdInfo adInfo) {
		// Seconds times 1000 computed in long; for example a duration of 15 gives 15000.
		return getVideoDuration(adInfo) * DateUtils.SECOND_IN_MILLIS;
	}

	@Deprecated
	public static String getCoverUrl(@NonNull AdInfo adInfo) {
		int materialType = getMaterialType(adInfo);
		// Only mapped types 1, 2, 3 and 8 can have a cover; anything else returns "" at once.
		if ((materialType != 1) && (materialType != 2) && (materialType != 3) && (materialType != 8)) {
			return "";
		}
		if ((materialType == 2) || (materialType == 3)) {
			// For image types, the first featureType 2 entry with either URL wins, and its
			// materialUrl is preferred over its coverUrl.
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
				if (materialFeature.featureType == 2) {
					if (!TextUtils.isEmpty(materialFeature.materialUrl)) {
						return materialFeature.materialUrl;
					}
					if (!TextUtils.isEmpty(materialFeature.coverUrl)) {
						return materialFeature.coverUrl;
					}
				}
			}
		}
		// Type 8 skips the featureType 1 scan and goes straight to featureType 3. For example, a
		// type 3 ad whose featureType 2 entries have no URLs but a featureType 1 entry has
		// coverUrl set returns that coverUrl here.
		if (materialType != 8) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
				if ((materialFeature.featureType == 1) && (!TextUtils.isEmpty(materialFeature.coverUrl))) {
					return materialFeature.coverUrl;
				}
			}
		}
		// Last resort for every allowed type: the first featureType 3 cover.
		for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
			if ((materialFeature.featureType == 3) && (!TextUtils.isEmpty(materialFeature.coverUrl))) {
				return materialFeature.coverUrl;
			}
		}
		return "";
	}

	public static String getBlurBackgroundUrl(@NonNull AdInfo adInfo) {
		int materialType = getMaterialType(adInfo);
		// Image types look for a featureType 2 blur background and fall through to the first
		// feature if none is found; type 1 goes directly to the first feature; other types return
		// "".
		if ((materialType == 2) || (materialType == 3)) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature: adInfo.adMaterialInfo.materialFeatureList) {
				if ((materialFeature.featureType == 2) && (!TextUtils.isEmpty(materialFeature.blurBackgroundUrl))) {
					return materialFeature.blurBackgroundUrl;
				}
			}
		} else if (materialType != 1) {
			return "";
		}
		return getFirstFeatureOrDefault(adInfo).blurBackgroundUrl;
	}

	public static String getFirstFrameUrl(@NonNull AdInfo adInfo) {
		int materialType = getMaterialType(adInfo);
		// Same three-stage search order as getCoverUrl (featureType 2, then 1, then 3), but on
		// firstFrame, and without the materialUrl preference.
		if ((materialType != 1) && (materialType != 2) &&
				(materialType != 3) && (materialType != 8)) {
			return "";
		}
		if ((materialType == 2) || (materialType == 3)) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
				if ((materialFeature.featureType == 2) && (!TextUtils.isEmpty(materialFeature.firstFrame))) {
					return materialFeature.firstFrame;
				}
			}
		}
		if (materialType != 8) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
				if ((materialFeature.featureType == 1) && (!TextUtils.isEmpty(materialFeature.firstFrame))) {
					return materialFeature.firstFrame;
				}
			}
		}
		for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
			if ((materialFeature.featureType == 3) && (!TextUtils.isEmpty(materialFeature.firstFrame))) {
				return materialFeature.firstFrame;
			}
		}
		return "";
	}

	public static boolean isVideoAutoPlayOn(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adFeedInfo != null)) {
			int videoAutoPlayType = adInfo.adFeedInfo.videoAutoPlayType;
			// Types 0 and 1 both count as auto-play on, so an unset field (0) enables auto-play; a
			// null adInfo or a missing feed info gives false.
			if (videoAutoPlayType == 1 || videoAutoPlayType == 0) {
				return true;
			}
		}
		return false;
	}

	public static boolean isVideoAutoPlayWifi(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adFeedInfo != null)) {
			int videoAutoPlayType = adInfo.adFeedInfo.videoAutoPlayType;
			return videoAutoPlayType == 2;
		}
		return false;
	}

	public static boolean isVideoAutoPlayType3(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adFeedInfo != null)) {
			int videoAutoPlayType = adInfo.adFeedInfo.videoAutoPlayType;
			return videoAutoPlayType == 3;
		}
		return false;
	}

	public static boolean isVideoSoundOn(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adFeedInfo != null)) {
			int videoSoundType = adInfo.adFeedInfo.videoSoundType;
			// Only sound type 2 means sound on; any other value, or missing data, gives false.
			if (videoSoundType == 2) {
				return true;
			}
		}
		return false;
	}

	public static String getDeeplinkUrlWithContext(@NonNull AdInfo adInfo) {
		AppContextService contextService = ServiceProvider.get(AppContextService.class);
		// The service may be absent, in which case a null Context is passed to the macro
		// expansion.
		Context context = contextService == null ? null : contextService.getContext();
		String deeplinkUrl = adInfo.adConversionInfo.deeplinkUrl;
		// The proofread flag from adBaseInfo tells the macro expansion whether client time
		// correction may be used.
		return UrlMacroUtils.replaceUrlMacros(context, deeplinkUrl, canUseNativeProofread(adInfo));
	}

	public static String getH5Link(@NonNull AdInfo adInfo) {
		AppContextService contextService = ServiceProvider.get(AppContextService.class);
		Context context = contextService == null ? null : contextService.getContext();
		String h5Url = adInfo.adConversionInfo.h5Url;
		// An empty H5 URL returns "" without macro expansion, so callers can test the result with
		// isEmpty.
		return TextUtils.isEmpty(h5Url) ? "" : UrlMacroUtils.replaceUrlMacros(
				context, h5Url, canUseNativeProofread(adInfo));
	}

	public static String getMarketUrl(@NonNull AdInfo adInfo) {
		return adInfo.adConversionInfo.marketUrl;
	}

	public static String getActionDescription(@Nullable AdInfo adInfo) {
		if (adInfo == null) {
			return StringDecoder.decode("", "");
		}
		String adDescription = adInfo.adBaseInfo.adActionDescription;
		// A missing description falls back to one of two fixed texts chosen by whether the ad is
		// an app-download ad.
		if (TextUtils.isEmpty(adDescription)) {
			adDescription = isAppAd(adInfo) ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
		}
		return adDescription;
	}

	public static String getOpenAppLabel(@Nullable AdInfo adInfo) {
		if (adInfo == null || TextUtils.isEmpty(adInfo.adBaseInfo.openAppLabel)) {
			return StringDecoder.decode("", "");
		}
		return adInfo.adBaseInfo.openAppLabel;
	}

	public static String getAdDescription(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.adDescription;
	}

	public static String getInstallAppLabel(AdTemplate adTemplate) {
		// For scene ad style 2, every ad except inner type 7 or a universe live ad gets the fixed
		// label, even when installAppLabel is set.
		if ((adTemplate != null) && (adTemplate.mAdScene != null) &&
				(adTemplate.mAdScene.getAdStyle() == 2)) {
			if (!isInnerAdType7(AdTemplateHelper.getAdInfo(adTemplate)) &&
					!isUniverseLive(AdTemplateHelper.getAdInfo(adTemplate))) {
				return StringDecoder.decode("", "");
			}
		}
		// This null check comes after the style check, which already guards against null, so a
		// null template always reaches the fixed text.
		if (adTemplate == null) {
			return StringDecoder.decode("", "");
		}
		AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
		if (TextUtils.isEmpty(adInfo.adBaseInfo.installAppLabel)) {
			return StringDecoder.decode("", "");
		}
		return adInfo.adBaseInfo.installAppLabel;
	}

	@NonNull
	public static String getRewardDescription(@NonNull AdInfo adInfo) {
		String rewardDescription = adInfo.adStyleInfo.adBrowseInfo.rewardDescription;
		return TextUtils.isEmpty(rewardDescription) ? StringDecoder.decode("", "") : rewardDescription;
	}

	public static String getAppIconUrl(@NonNull AdInfo adInfo) {
		String url;
		url = adInfo.adBaseInfo.appIconUrl;
		// The advertiser portrait replaces the icon when the icon is empty or when the ad is not
		// an app ad, even if an icon URL exists.
		if (TextUtils.isEmpty(url) || (!isAppAd(adInfo))) {
			url = adInfo.advertiserInfo.portraitUrl;
		}
		return url;
	}

	public static String getAppPackageName(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adBaseInfo != null)) {
			return adInfo.adBaseInfo.appPackageName;
		}
		return null;
	}

	public static String getAppName(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.appName;
	}

	public static String getProductName(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.productName;
	}

	public static String getAppDownloadCountDesc(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.appDownloadCountDesc;
	}

	public static float getAppScore(@NonNull AdInfo adInfo) {
		int appScore = adInfo.adBaseInfo.appScore;
		// The raw score is in tenths: 45 gives 4.5. Zero or negative gives 0.
		if (appScore <= 0) {
			return 0.0F;
		}
		return appScore / 10.0F;
	}

	public static float getAppScoreStars(@NonNull AdInfo adInfo) {
		float appScore = adInfo.adBaseInfo.appScore;
		// Buckets the tenths score into half stars with a floor of 3: a score of 0 or 29 gives 3,
		// 42 gives 4.5, and 45 or above gives 5.
		if (appScore < 30.0F) {
			return 3.0F;
		}
		if (appScore < 35.0F) {
			return 3.5F;
		}
		if (appScore < 40.0F) {
			return 4.0F;
		}
		if (appScore < 45.0F) {
			return 4.5F;
		}
		return 5.0F;
	}

	public static String getAdSourceText(AdInfo adInfo) {
		if (StringUtils.isNullString(adInfo.adBaseInfo.adSourceDescription)) {
			return StringDecoder.decode("", "");
		}
		return adInfo.adBaseInfo.adSourceDescription;
	}

	@NonNull
	public static String getAdvertiserName(@NonNull AdInfo adInfo) {
		String advertiserName;
		if (isAppAd(adInfo)) {
			advertiserName = getAppName(adInfo);
		} else {
			advertiserName = getProductName(adInfo);
		}
		if (TextUtils.isEmpty(advertiserName)) {
			advertiserName = adInfo.advertiserInfo.rawUserName;
		}
		return TextUtils.isEmpty(advertiserName) ? StringDecoder.decode("", "") : advertiserName;
	}

	@Nullable
	public static String getFansCountText(@NonNull AdInfo adInfo) {
		int fansCount = adInfo.advertiserInfo.fansCount;
		// Counts below 200 return null so no fan count is shown; 200 through 9999 are shown as
		// plain digits.
		if ((fansCount >= 200) && (fansCount < 10000)) {
			return String.valueOf(fansCount);
		}
		if (fansCount >= 10000) {
			// Counts of 10000 or more are divided by 10000 before formatting, so 25000 becomes
			// 2.5, followed by a fixed suffix.
			return new DecimalFormat(StringDecoder.decode("", "")).format(fansCount / 10000.0)
					+ StringDecoder.decode("", "");
		}
		return null;
	}

	@Nullable
	public static String getCorporationName(AdInfo adInfo) {
		return adInfo != null ? adInfo.adBaseInfo.corporationName : null;
	}

	@Nullable
	public static String getPermissionInfo(AdInfo adInfo) {
		return adInfo != null ? adInfo.downloadSafeInfo.permissionInfo : null;
	}

	@Nullable
	public static String getAppPermissionInfoUrl(AdInfo adInfo) {
		return adInfo != null ? adInfo.downloadSafeInfo.appPermissionInfoUrl : null;
	}

	@Nullable
	public static String getAppPrivacyUrl(AdInfo adInfo) {
		return adInfo != null ? adInfo.downloadSafeInfo.appPrivacyUrl : null;
	}

	@Nullable
	public static String getAppVersion(AdInfo adInfo) {
		return adInfo != null ? adInfo.adBaseInfo.appVersion : null;
	}

	public static long getPackageSize(AdInfo adInfo) {
		return adInfo != null ? adInfo.adBaseInfo.packageSize : 0L;
	}

	@Nullable
	public static String getIntroductionInfo(AdInfo adInfo) {
		return adInfo != null ? adInfo.downloadSafeInfo.introductionInfo : null;
	}

	@Nullable
	public static String getIntroductionInfoUrl(AdInfo adInfo) {
		return adInfo != null ? adInfo.downloadSafeInfo.introductionInfoUrl : null;
	}

	public static boolean isFollowed(@NonNull AdInfo adInfo) {
		return adInfo.advertiserInfo.followed;
	}

	public static String getAdvertiserBrief(@NonNull AdInfo adInfo) {
		return adInfo.advertiserInfo.brief;
	}

	public static boolean isDownloadPauseEnable(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.downloadSafeInfo != null)) {
			return adInfo.downloadSafeInfo.downloadPauseEnable;
		}
		return false;
	}

	public static boolean canShowVideoAtH5(@NonNull AdInfo adInfo, boolean supportKeepPlaying) {
		// Needs all three: either keep-playing is unsupported or the ad is not an app ad; the AB
		// param showVideoAtH5 is nonzero; and the macro-expanded H5 link is non-empty.
		return ((!supportKeepPlaying) || (!isAppAd(adInfo))) &&
				(adInfo.adBaseInfo.mABParams.showVideoAtH5 != 0) &&
				(!StringUtils.isNullString(getH5Link(adInfo)));
	}

	public static boolean isCountdownShow(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adSplashInfo != null)) {
			return adInfo.adSplashInfo.countdownShow == 1;
		}
		return false;
	}

	@NonNull
	public static String getSkipTips(AdInfo adInfo) {
		String skipTips = StringDecoder.decode("", "");
		if ((adInfo != null) && (adInfo.adSplashInfo != null)) {
			String tipsContent = adInfo.adSplashInfo.skipTips;
			// Only a non-empty server tip replaces the default text; the result is never null.
			if (tipsContent != null && !TextUtils.isEmpty(tipsContent)) {
				skipTips = adInfo.adSplashInfo.skipTips;
			}
		}
		return skipTips;
	}

	public static boolean hasSkipSecond(@Nullable AdInfo adInfo) {
		// Requires adSplashInfo to be present; a skipSecond of 0 still counts as having a skip
		// second, only negative values do not.
		return adInfo.adSplashInfo.skipSecond >= 0;
	}

	public static boolean isSplashSkipType2Or3(@NonNull AdInfo adInfo) {
		int skipType = adInfo.adSplashInfo.skipType;
		return (skipType == 2) || (skipType == 3);
	}

	public static boolean isSplashSkipAllowed(@Nullable AdInfo adInfo) {
		if (!hasSkipSecond(adInfo)) {
			return false;
		}
		int skipType = adInfo.adSplashInfo.skipType;
		// Skip is allowed only when a skip second is set and skipType is 0 or 2; type 3 passes
		// isSplashSkipType2Or3 but not this check.
		return (skipType == 0) || (skipType == 2);
	}

	public static boolean isImpressionStatisticalChangeSwitch(@NonNull AdInfo adInfo) {
		return adInfo.adSplashInfo.impressionStatisticalChangeSwitch;
	}

	public static int getImpressionLimitPercent(@NonNull AdInfo adInfo) {
		double percent = adInfo.adSplashInfo.impressionLimitSize;
		// Values outside (0, 1] fall back to the float-rounded 0.7 literal; because that double is
		// slightly below 0.7 and the cast truncates, the fallback yields 69, while a server value
		// of 0.5 yields 50.
		if ((percent <= 0.0D) || (percent > 1.0D)) {
			percent = 0.699999988079071;
		}
		return (int) (100 * percent);
	}

	public static boolean isRewardSkipConfirmEnabled(@NonNull AdInfo adInfo) {
		int enable = getRewardSkipConfirmSwitch(adInfo);
		// Any nonzero switch enables the confirm dialog, and a missing style config also enables
		// it because the switch defaults to 1.
		if (enable != 0) {
			return true;
		}
		return false;
	}

	private static int getRewardSkipConfirmSwitch(@NonNull AdInfo adInfo) {
		AdInfo.AdStyleConfInfo adStyleConfInfo = adInfo.adStyleConfInfo;
		if (adStyleConfInfo != null) {
			return adStyleConfInfo.rewardSkipConfirmSwitch;
		} else {
			KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
			return 1;
		}
	}

	public static long getFullScreenSkipShowTimeMs(@NonNull AdInfo adInfo) {
		AdInfo.AdStyleConfInfo adStyleConfInfo = adInfo.adStyleConfInfo;
		if (adStyleConfInfo != null) {
			// Seconds to milliseconds, for example 3 gives 3000; a missing style config gives
			// 5000.
			return adStyleConfInfo.fullScreenSkipShowTime * 1000L;
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return 5000L;
	}

	public static long getCloseDelayMs(@NonNull AdInfo adInfo) {
		AdInfo.AdStyleConfInfo adStyleConfInfo = adInfo.adStyleConfInfo;
		if (adStyleConfInfo != null) {
			// A missing style config means no close delay (0).
			return adStyleConfInfo.closeDelaySeconds * 1000L;
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return 0L;
	}

	public static long getPlayableCloseMs(@NonNull AdInfo adInfo) {
		AdInfo.AdStyleConfInfo adStyleConfInfo = adInfo.adStyleConfInfo;
		if (adStyleConfInfo != null) {
			// A missing style config means no playable close delay (0).
			return adStyleConfInfo.playableCloseSeconds * 1000L;
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return 0L;
	}

	public static boolean isShakeEnabled(@NonNull AdInfo adInfo) {
		// Requires adStyleConfInfo to be non-null; a missing nativeAdInfo or shakeInfo logs a
		// warning and disables shake.
		AdInfo.NativeAdInfo nativeAdInfo = adInfo.adStyleConfInfo.nativeAdInfo;
		if (nativeAdInfo != null) {
			AdInfo.NativeAdShakeInfo shakeInfo = nativeAdInfo.shakeInfo;
			if (shakeInfo != null) {
				return shakeInfo.enableShake;
			}
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return false;
	}

	public static int getShakeAcceleration(@NonNull AdInfo adInfo) {
		AdInfo.NativeAdInfo nativeAdInfo = adInfo.adStyleConfInfo.nativeAdInfo;
		// Only nativeAdInfo is null-checked here, so shakeInfo must be present whenever
		// nativeAdInfo is; otherwise the default of 2 is returned.
		if (nativeAdInfo != null) {
			return nativeAdInfo.shakeInfo.acceleration;
		}
		KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		return 2;
	}

	@NonNull
	public static String getRawUserName(@NonNull AdInfo adInfo) {
		return adInfo.advertiserInfo.rawUserName;
	}

	public static long getAdvertiserUserId(@NonNull AdInfo adInfo) {
		return adInfo.advertiserInfo.userId;
	}

	public static String getPortraitUrl(@NonNull AdInfo adInfo) {
		return adInfo.advertiserInfo.portraitUrl;
	}

	public static boolean isVideoMaterial(@NonNull AdInfo adInfo) {
		return getMaterialType(adInfo) == 1;
	}

	public static boolean isMaterialTypeVideo(AdInfo adInfo) {
		// Reads the raw field, while isVideoMaterial goes through getMaterialType; both are true
		// only for raw type 1.
		return adInfo.adMaterialInfo.materialType == 1;
	}

	public static boolean isPortraitMaterial(AdInfo adInfo) {
		AdInfo.AdMaterialInfo.MaterialFeature feature;
		// Video uses the primary feature's image size and all other types use the secondary
		// feature's; equal height and width count as not portrait.
		if (isVideoMaterial(adInfo)) {
			feature = getPrimaryMaterialFeature(adInfo);
		} else {
			feature = getSecondaryMaterialFeature(adInfo);
		}
		return feature.height > feature.width;
	}

	public static int getMaterialType(AdInfo adInfo) {
		int videoMaterial = 0;
		int type = adInfo.adMaterialInfo.materialType;
		// Normalizes the raw type: 1 and 2 stay, raw 5 becomes 3, 8 stays, and anything else
		// becomes 0. So the checks for type 3 elsewhere in this class mean raw type 5.
		if (type == 1) {
			videoMaterial = 1;
		} else if (type == 2) {
			videoMaterial = 2;
		} else if (type == 5) {
			videoMaterial = 3;
		} else if (type == 8) {
			videoMaterial = 8;
		}
		return videoMaterial;
	}

	public static boolean isVideoPortrait(AdInfo adInfo) {
		AdInfo.AdMaterialInfo.MaterialFeature materialFeature = getPrimaryMaterialFeature(adInfo);
		return materialFeature.height > materialFeature.width;
	}

	public static int getEcpm(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.ecpm;
	}

	public static long getCreativeId(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.creativeId;
	}

	public static int getInteractionType(@NonNull AdInfo adInfo) {
		int operationType = adInfo.adBaseInfo.adOperationType;
		int businessOpenType = 2;
		// Operation type 1 maps to 1 (app ad, see isAppAd), 2 maps to 2, and any other value maps
		// to 0.
		if (operationType == 1) {
			businessOpenType = 1;
		} else if (operationType != 2) {
			return 0;
		}
		return businessOpenType;
	}

	public static long getCallBackAdvanceMs(@NonNull AdInfo adInfo) {
		return adInfo.adRewardInfo.callBackStrategyInfo.callBackAdvanceMs;
	}

	public static boolean isServerCheckSwitch(@NonNull AdInfo adInfo) {
		return adInfo.adRewardInfo.callBackStrategyInfo.serverCheckSwitch;
	}

	public static boolean isRewardAdvanceSwitch(AdInfo adInfo) {
		return adInfo.adRewardInfo.callBackStrategyInfo.rewardAdvanceSwitch;
	}

	public static boolean isAppAd(@NonNull AdInfo adInfo) {
		return getInteractionType(adInfo) == 1;
	}

	public static int getH5Type(@NonNull AdInfo adInfo) {
		return adInfo.adConversionInfo.h5Type;
	}

	@Nullable
	public static String getCallbackUrl(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null)) {
			return adInfo.adConversionInfo.callbackUrl;
		}
		return null;
	}

	@Nullable
	public static String getCallbackUrlInfo(AdInfo adInfo) {
		String callbackUrlInfo = null;
		if ((adInfo != null) && (adInfo.adConversionInfo != null)) {
			callbackUrlInfo = adInfo.adConversionInfo.callbackUrlInfo;
		}
		return callbackUrlInfo;
	}

	@Nullable
	public static String getServerExt(AdInfo adInfo) {
		if (adInfo != null) {
			String serverExt = adInfo.serverExt;
			if (serverExt != null) return serverExt;
		}
		return null;
	}

	public static int getEndCardType(AdInfo adInfo) {
		// A null adInfo gives 0, but a non-null adInfo must have adStyleConfInfo.
		return adInfo == null ? 0 : adInfo.adStyleConfInfo.endCardType;
	}

	public static boolean isFullScreenEndCardEnabled(AdInfo adInfo) {
		return adInfo.fullScreenVideoInfo.fullScreenEndCardSwitch;
	}

	public static boolean isRewardVideoEndCardEnabled(AdInfo adInfo) {
		return adInfo.adRewardInfo.rewardVideoEndCardSwitch;
	}

	public static boolean isRewardLandingPageEnabled(@NonNull AdInfo adInfo) {
		return !isAppAd(adInfo) && isShowLandingPage(adInfo);
	}

	public static boolean isShowLandingPage(@NonNull AdInfo adInfo) {
		// All three must hold: showLandingPage equals 1; no task template, or a task type other
		// than 1; and extra-click reward is not enabled.
		return (adInfo.adRewardInfo.showLandingPage == 1) && (!hasRewardTaskTemplate(adInfo) ||
				(getRewardTaskType(adInfo) != 1)) && (!isExtraClickRewardEnabled(adInfo));
	}

	public static int getRewardInteractIntervalShow(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.intervalShow;
	}

	public static int getRewardInteractDayMaxLimit(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.dayMaxLimit;
	}

	public static int getRewardInteractShowTime(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.showTime;
	}

	public static int getRewardInteractRewardTime(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.rewardTime;
	}

	public static boolean hasRewardVideoInteract(@NonNull AdInfo adInfo) {
		// Requires both the style switch and a non-empty interact template id; either alone gives
		// false.
		return (adInfo.adStyleConfInfo.rewardVideoInteractSwitch) && (!TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.rewardVideoInteractInfo.templateId));
	}

	public static int getRewardTaskShowTime(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.showTime;
	}

	public static int getRewardTaskThresholdTime(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.thresholdTime;
	}

	public static int getRewardTaskType(@NonNull AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.taskType;
	}

	public static boolean hasRewardTaskTemplate(@NonNull AdInfo adInfo) {
		return !TextUtils.isEmpty(adInfo.adMatrixInfo.adDataV2.rewardVideoTaskInfo.templateId);
	}

	public static boolean isTitleBarTextEnabled(@NonNull AdInfo adInfo) {
		// Requires compliance info, an app ad and titleBarTextSwitch equal to 1, checked in that
		// order so a missing compliance info short-circuits before the dereference.
		return (adInfo.downloadSafeInfo.complianceInfo != null) &&
				(isAppAd(adInfo)) && (adInfo.downloadSafeInfo.complianceInfo.titleBarTextSwitch == 1);
	}

	@Deprecated
	public static boolean isInnerAdType1(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.innerAdType == 1;
	}

	@Deprecated
	public static boolean isInnerAdType3(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.innerAdType == 3;
	}

	@Deprecated
	public static boolean isInnerAdType4Or5(@NonNull AdInfo adInfo) {
		int innerAdType = adInfo.adStyleConfInfo.innerAdType;
		return (innerAdType == 4) || (innerAdType == 5);
	}

	@Deprecated
	public static boolean isInnerAdType7(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.innerAdType == 7;
	}

	public static boolean isUniverseLive(@NonNull AdInfo adInfo) {
		// A live type of 1 is not enough on its own; an advertiser user id of 0 disqualifies the
		// ad.
		return (adInfo.adBaseInfo.universeLiveType == 1) && (getAdvertiserUserId(adInfo) != 0L);
	}

	private static boolean isNativeLiveAd(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.useNativeForOuterLiveAd;
	}

	public static String getAppDownloadUrl(@NonNull AdInfo adInfo) {
		return adInfo.adConversionInfo.appDownloadUrl;
	}

	public static long getH5DeeplinkLimitedTimeMs(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null)) {
			return adInfo.adConversionInfo.h5DeeplinkLimitedTimeMs;
		}
		return 0;
	}

	public static long getPlayableDeeplinkLimitedTimeMs(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null)) {
			return adInfo.adConversionInfo.playableDeeplinkLimitedTimeMs;
		}
		return 0;
	}

	public static boolean hasPlayableStyle(AdInfo adInfo) {
		if ((adInfo == null) || (adInfo.adConversionInfo == null)) {
			return false;
		}
		String playableUrl = adInfo.adConversionInfo.playableUrl;
		// The URL must be non-blank after trimming and style info must exist; the orientation
		// check is evaluated first in the return.
		boolean hasStyleInfo = (playableUrl != null) && (adInfo.adConversionInfo.playableStyleInfo != null) &&
				(!TextUtils.isEmpty(playableUrl.trim()));
		return (isPlayableOrientationMatched(adInfo)) && (hasStyleInfo);
	}

	public static boolean isPlayableOrientationMatched(AdInfo adInfo) {
		// Portrait screens accept playable orientation 0 or 1, landscape screens accept 0 or 2, so
		// 0 matches either orientation.
		if (ScreenOrientationUtils.isPortrait()) {
			return isPlayableOrientationLegacy(adInfo);
		}
		return isPlayableOrientationCompat(adInfo);
	}

	private static boolean isPlayableOrientationCompat(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null) &&
				(adInfo.adConversionInfo.playableStyleInfo != null)) {
			int playableOrientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
			return (playableOrientation == 0) || (playableOrientation == 2);
		}
		return false;
	}

	private static boolean isPlayableOrientationLegacy(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null) &&
				(adInfo.adConversionInfo.playableStyleInfo != null)) {
			int playableOrientation = adInfo.adConversionInfo.playableStyleInfo.playableOrientation;
			return (playableOrientation == 0) || (playableOrientation == 1);
		}
		return false;
	}

	@Nullable
	public static String getPlayableUrl(AdInfo adInfo) {
		if ((adInfo != null) && (adInfo.adConversionInfo != null)) {
			return adInfo.adConversionInfo.playableUrl;
		}
		return null;
	}

	public static boolean isAdBrowseEnabled(AdInfo adInfo) {
		ConfigService configService = ServiceProvider.get(ConfigService.class);
		// A global disable from the config service overrides the per-ad setting; when the service
		// is absent, only the ad's own fields decide.
		if ((configService != null) && (configService.isAdBrowseDisabled())) {
			return false;
		}
		// Calls getH5Link, so adInfo must be non-null here.
		return (!TextUtils.isEmpty(getH5Link(adInfo))) &&
				(adInfo.adStyleInfo.adBrowseInfo.enableAdBrowse == 1);
	}

	public static int getDrawActionBarTime1(@NonNull AdInfo adInfo) {
		int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
		// Non-positive parsed values fall back to 3 seconds for each stage.
		return drawActionBarTimes[0] > 0 ? drawActionBarTimes[0] : 3;
	}

	public static int getDrawActionBarTime2(@NonNull AdInfo adInfo) {
		int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
		// Stages are cumulative: parsed values {2, 0, 5} give time1 = 2, time2 = 2 + 3 = 5 (0 is
		// replaced by 3), and time3 = 5 + 5 = 10. Each getter reparses the string, so time3 parses
		// it three times.
		int time = drawActionBarTimes[1] > 0 ? drawActionBarTimes[1] : 3;
		return getDrawActionBarTime1(adInfo) + time;
	}

	public static int getDrawActionBarTime3(@NonNull AdInfo adInfo) {
		int[] drawActionBarTimes = getDrawActionBarTimes(adInfo);
		int time = drawActionBarTimes[2] > 0 ? drawActionBarTimes[2] : 3;
		return getDrawActionBarTime2(adInfo) + time;
	}

	@NonNull
	private static int[] getDrawActionBarTimes(@NonNull AdInfo adInfo) {
		// Defaults of 3 seconds per stage are used when the AB param is empty or has fewer than
		// three parts.
		int[] times = new int[]{3, 3, 3};
		String drawActionBarTimes = adInfo.adBaseInfo.mABParams.drawActionBarTimes;
		if (TextUtils.isEmpty(drawActionBarTimes)) {
			return times;
		}
		try {
			String[] temps = drawActionBarTimes.split(StringDecoder.decode("", ""));
			if (temps.length < 3) {
				return times;
			}
			// Parts beyond the third are ignored. A parse failure keeps whatever was written
			// before it: if part two fails, times[0] holds the parsed value and the rest stay at
			// 3.
			times[0] = Integer.parseInt(temps[0]);
			times[1] = Integer.parseInt(temps[1]);
			times[2] = Integer.parseInt(temps[2]);
		} catch (Exception e) {
			KsLogger.printStackTrace(e);
		}
		return times;
	}

	public static boolean isVideoClickAtH5(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.adShowVideoH5Info.videoClickAtH5;
	}

	public static boolean isVideoMutedAtH5(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.adShowVideoH5Info.videoMutedAtH5;
	}

	public static boolean isVideoAutoLoopAtH5(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.adShowVideoH5Info.videoAutoLoopAtH5;
	}

	public static int getShowPageType(@NonNull AdInfo adInfo) {
		return adInfo.adStyleConfInfo.adShowVideoH5Info.showPageType;
	}

	public static long getRewardTime(@NonNull AdInfo adInfo) {
		return adInfo.adRewardInfo.rewardTime;
	}

	public static long getRewardTimeMs(@NonNull AdInfo adInfo) {
		return getRewardTime(adInfo) * DateUtils.SECOND_IN_MILLIS;
	}

	public static int getSkipShowTime(@NonNull AdInfo adInfo) {
		return adInfo.adRewardInfo.skipShowTime;
	}

	public static long getSkipShowTimeMs(@NonNull AdInfo adInfo) {
		return getSkipShowTime(adInfo) * DateUtils.SECOND_IN_MILLIS;
	}

	// Falls back to the cover image and its size when the first frame is unusable.
	@NonNull
	public static VideoCoverInfo buildVideoFrameInfo(@NonNull AdInfo adInfo) {
		String tempCoverImageUrl = getFirstFrameUrl(adInfo);
		int tempWidth = getVideoWidth(adInfo);
		int tempHeight = getVideoHeight(adInfo);
		boolean useFallbackCover;
		// The first frame is usable only if the URL is non-null and non-blank and both video
		// dimensions are nonzero; otherwise the cover URL and the primary feature's image size are
		// used together, so the URL and size always come from the same source.
		if (!StringUtils.isNullString(tempCoverImageUrl) && !StringUtils.isBlank(tempCoverImageUrl)
				&& tempWidth != 0 && tempHeight != 0) {
			useFallbackCover = false;
		} else {
			tempCoverImageUrl = getCoverUrl(adInfo);
			tempWidth = getWidth(adInfo);
			tempHeight = getHeight(adInfo);
			useFallbackCover = true;
		}
		KsLogger.d(StringDecoder.decode("", ""), new StringBuilder(StringDecoder.decode("", ""))
				.append(tempCoverImageUrl)
				.append(StringDecoder.decode("", ""))
				.append(useFallbackCover)
				.append(StringDecoder.decode("", "")).toString());
		// The fourth argument is always true; the fifth records whether the fallback cover was
		// used.
		return new VideoCoverInfo(tempCoverImageUrl, tempWidth, tempHeight, true, useFallbackCover);
	}

	public static boolean isThirdDownloadSupported(@NonNull AdInfo adInfo) {
		return adInfo.adConversionInfo.supportThirdDownload == 1;
	}

	public static String getPreloadId(AdInfo adInfo) {
		return adInfo.adPreloadInfo.preloadId;
	}

	public static int getStatusType(AdInfo adInfo) {
		if (adInfo != null) {
			int status = adInfo.status;
			// Maps status to a coarse group: 0 gives 1, 1 through 4 give 2, 8 gives 3, and any
			// other value or a null adInfo gives 0.
			if (status == 0) {
				return 1;
			} else {
				if ((1 == status) || (2 == status) || (3 == status) ||
						(4 == status)) {
					return 2;
				} else if (8 == status) {
					return 3;
				} else {
					return 0;
				}
			}
		} else {
			return 0;
		}
	}

	public static int getStatus(AdInfo adInfo) {
		return adInfo.status;
	}

	public static String getDownloadFilePath(AdInfo adInfo) {
		return adInfo.downloadFilePath;
	}

	public static String getWebPageTipbarText(AdInfo adInfo) {
		String textStr = adInfo.downloadSafeInfo.webPageTipbarText;
		// A non-empty server text wins; otherwise a fixed default is returned, so the result is
		// never empty because of missing data.
		if (!TextUtils.isEmpty(textStr)) {
			return textStr;
		}
		return StringDecoder.decode("", "");
	}

	public static int getMaterialJumpType(AdInfo adInfo) {
		// Returns -1 when compliance info is missing, which differs from any server-sent jump type
		// that is 0 or greater.
		return (adInfo.downloadSafeInfo.complianceInfo == null) ? -1 :
				adInfo.downloadSafeInfo.complianceInfo.materialJumpType;
	}

	public static boolean isWebPageTipbarEnabled(AdInfo adInfo) {
		return adInfo.downloadSafeInfo.webPageTipbarSwitch;
	}

	public static boolean isSecWindowPopEnabled(AdInfo adInfo) {
		return adInfo.downloadSafeInfo.secWindowPopSwitch;
	}

	public static boolean isSecWindowPopNoWifiEnabled(AdInfo adInfo) {
		return adInfo.downloadSafeInfo.secWindowPopNoWifiSwitch;
	}

	public static int getActionBarType(AdInfo adInfo) {
		// A null adInfo gives 0; otherwise adStyleConfInfo must be present.
		return adInfo == null ? 0 : adInfo.adStyleConfInfo.actionBarType;
	}

	public static boolean isAggregateMiddlePageShowPath(AdTemplate adTemplate) {
		return AdTemplateHelper.getAdInfo(adTemplate).adBaseInfo.apiExpParam.aggregateMiddlePageShowPathSwitch;
	}

	public static String getRewardWebTaskCloseTemplateId(AdTemplate adTemplate) {
		return AdTemplateHelper.getAdInfo(adTemplate).adMatrixInfo.adDataV2.rewardWebTaskCloseInfo.templateId;
	}

	public static boolean canUseNativeProofread(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.enableClientProofreadTime;
	}

	public static long getKeepPlayingBackOffTime(AdInfo adInfo) {
		return adInfo.adConversionInfo.keepPlayingBackOffTime;
	}

	public static boolean isSupportKeepPlaying(AdInfo adInfo) {
		return adInfo.adConversionInfo.isSupportKeepPlaying;
	}

	public static boolean isNeedDeeplinkReplaceAdapta(AdInfo adInfo) {
		return adInfo.adConversionInfo.needDeeplinkReplaceAdapta;
	}

	public static String getLiveStreamId(AdInfo adInfo) {
		return adInfo.adBaseInfo.liveStreamId;
	}

	public static String concatInt(int count) {
		StringBuilder sb = new StringBuilder(StringDecoder.decode("", ""));
		sb.append(count);
		sb.append(StringDecoder.decode("", ""));
		return sb.toString();
	}

	public static String getDefaultText() {
		return StringDecoder.decode("", "");
	}

	public static String formatText(int count, String format) {
		String textFormat = format;
		// A null format is replaced by a fixed default; the count is passed as the single format
		// argument.
		if (format == null) {
			textFormat = StringDecoder.decode("", "");
		}
		return String.format(textFormat, count);
	}

	@Deprecated
	public static String formatNumber(int count) {
		return formatText(count, StringDecoder.decode("", ""));
	}

	public static boolean isExtraClickRewardEnabled(@NonNull AdInfo adInfo) {
		// App ads never get extra-click reward, whatever adBaseInfo says; this in turn affects
		// isShowLandingPage and isRewardTimeReached.
		if (isAppAd(adInfo)) {
			return false;
		}
		return adInfo.adBaseInfo.extraClickReward;
	}

	@Deprecated
	public static boolean hasMerchantLiveReservation(@NonNull AdTemplate adTemplate) {
		AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
		AdMatrixInfo.MerchantLiveReservationInfo merchantLiveReservationInfo = AdMatrixInfoHelper.getMerchantLiveReservationInfo(adTemplate);
		// Requires non-empty reservation info and inner ad type 2; the info comes from the
		// template, not from adInfo.
		return (merchantLiveReservationInfo != null) && (!merchantLiveReservationInfo.isEmpty()) &&
				(adInfo.adStyleConfInfo.innerAdType == 2);
	}

	@Nullable
	public static SpannableString buildFansCountSpan(AdInfo adInfo, @ColorInt int color) {
		String fansCount = getFansCountText(adInfo);
		if (fansCount != null) {
			// The fan text is inserted into a fixed template, and the span colors only the first
			// occurrence of that text.
			String fansStr = String.format(StringDecoder.decode("", ""), fansCount);
			if (fansStr.indexOf(fansCount) >= 0) {
				SpannableString span = new SpannableString(fansStr);
				// The flag value 18 equals Spanned.SPAN_INCLUSIVE_INCLUSIVE, so text inserted at
				// either edge of the span also takes the color.
				span.setSpan(new ForegroundColorSpan(color), fansStr.indexOf(fansCount), fansStr.indexOf(fansCount) + fansCount.length(), (1 << 4) | (1 << 1));
				return span;
			}
		}
		return null;
	}

	public static boolean hasPushTKTemplate(@NonNull AdInfo adInfo) {
		String pushTkTemplateId = adInfo.adMatrixInfo.adDataV2.pushTKInfo.templateId;
		if (TextUtils.isEmpty(pushTkTemplateId)) {
			KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
			return false;
		}
		return true;
	}

	public static int getAdPushShowAfterTimeMs(@NonNull AdInfo adInfo) {
		// Seconds to milliseconds in int arithmetic, for example 5 gives 5000.
		return adInfo.adStyleConfInfo.adPushShowAfterTime * 1000;
	}

	public static boolean isRewardTimeReached(@NonNull AdInfo adInfo) {
		// True only for extra-click-reward ads whose reward time is shorter than the video: a
		// reward time of 15 and a duration of 30 compare 15000 with 30000 and give true.
		return (isExtraClickRewardEnabled(adInfo)) &&
				(getRewardTimeMs(adInfo) < getVideoDurationMs(adInfo));
	}

	public static boolean shouldShowPush(@NonNull AdInfo adInfo) {
		if (!adInfo.adStyleConfInfo.adPushSwitch) {
			return false;
		}
		long pushShowTimeMs = SpUtils.getLastAdPushShowTime();
		// A non-positive stored time means no push has been recorded, so the push is shown at
		// once.
		boolean hasNeverPushed2User = pushShowTimeMs <= 0L;
		boolean needPushShow = hasNeverPushed2User;
		if (pushShowTimeMs > 0L) {
			long intervalSecond = adInfo.adStyleConfInfo.adPushIntervalTime;
			// A non-positive interval falls back to 900 seconds. For example, with the fallback
			// (900000 ms) and a last push 600000 ms ago the result is false; the elapsed time must
			// be strictly greater than the interval.
			if (intervalSecond <= 0L) {
				intervalSecond = 900L;
			}
			long pushIntervalTimeMs = intervalSecond * 1000L;
			long interval = System.currentTimeMillis() - pushShowTimeMs;
			needPushShow = interval > pushIntervalTimeMs;
		}
		KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + needPushShow);
		return needPushShow;
	}

	public static boolean shouldUseLiveAdTemplate(@NonNull AdInfo adInfo) {
		// Needs a universe live ad with a non-empty outer live template id, and is false when the
		// style config asks for native rendering of outer live ads.
		if ((!isUniverseLive(adInfo)) || (TextUtils.isEmpty(AdMatrixInfoHelper.getOuterLiveTemplateId(adInfo)))) {
			return false;
		}
		return !isNativeLiveAd(adInfo);
	}

	public static KSAdInfoData toKsAdInfoData(AdInfo adInfo) {
		// Builds the public data object from the getters above; the image list and cover follow
		// the same material-type rules as getImageUrls and the primary feature.
		return KSAdInfoData.obtain()
				.setAdDescription(getAdDescription(adInfo))
				.setProductName(getProductName(adInfo))
				.setAdSource(getAdSourceText(adInfo))
				.setVideoUrl(getPrimaryMaterialUrl(adInfo))
				.setMaterialType(getMaterialType(adInfo))
				.setAppIconUrl(getAppIconUrl(adInfo))
				.setAppName(getAppName(adInfo))
				.setImageList(getImageUrlList(adInfo))
				.setVideoCoverImageUrl(getVideoCoverImageUrl(adInfo))
				.setInteractionType(getInteractionType(adInfo));
	}

	private static String getVideoCoverImageUrl(AdInfo adInfo) {
		AdInfo.AdMaterialInfo.MaterialFeature materialFeature = getPrimaryMaterialFeature(adInfo);
		// Returns null rather than "" when the primary feature has no cover, unlike most string
		// getters here.
		if (!TextUtils.isEmpty(materialFeature.coverUrl))
			return materialFeature.coverUrl;
		else return null;
	}

	private static List<String> getImageUrlList(AdInfo adInfo) {
		List<String> list = new ArrayList<>();
		int materialType = getMaterialType(adInfo);
		// Same selection as getImageUrls: only mapped types 2 and 3, featureType 2 entries, and
		// non-empty URLs.
		if ((materialType == 2) || (materialType == 3)) {
			for (AdInfo.AdMaterialInfo.MaterialFeature materialFeature : adInfo.adMaterialInfo.materialFeatureList) {
				if ((materialFeature.featureType == 2) && (!TextUtils.isEmpty(materialFeature.materialUrl))) {
					list.add(materialFeature.materialUrl);
				}
			}
		}
		return list;
	}

	public static int getActionBarCardType(AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.actionBarInfo.cardType;
	}

	public static int getConfirmCardType(AdInfo adInfo) {
		return adInfo == null ? 0 : adInfo.adStyleConfInfo.confirmCardType;
	}

	public static int getSplashEndCardShowSecond(AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.endCardShowSecond;
	}

	public static boolean isSplashEndCardCountDown(AdInfo adInfo) {
		return adInfo.adMatrixInfo.adDataV2.splashEndCardTKInfo.endCardShowCountDown;
	}

	public static AdProductInfo getProductInfo(AdInfo adInfo) {
		return adInfo.adProductInfo;
	}

	public static int getCycleAggregateDailyShowCount(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.cycleAggregateDailyShowCount;
	}

	public static int getCycleAggregateInterval(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.cycleAggregateInterval;
	}

	public static int getCycleAggregateStyle(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.cycleAggregateStyle;
	}

	public static boolean isCycleAggregateSwitch(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.cycleAggregateSwitch;
	}

	public static String getRetainWindowText(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.retainWindowText;
	}

	public static int getRetainWindowStyle(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.retainWindowStyle;
	}

	public static int getRetainWindowDailyShowCount(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.retainWindowDailyShowCount;
	}

	public static int getRetainWindowBasedAdShowCount(@NonNull AdInfo adInfo) {
		return adInfo.adInsertScreenInfo.retainWindowBasedAdShowCount;
	}

	public static AdInfo.CutRuleInfo getCutRuleInfo(AdInfo adInfo) {
		return adInfo.adSplashInfo.cutRuleInfo;
	}

	public static boolean isWebUriSourceType2(@NonNull AdInfo adInfo) {
		return adInfo.adConversionInfo.webUriSourceType == 2;
	}

	public static String getSdkExtraData(@NonNull AdInfo adInfo) {
		return adInfo.adBaseInfo.sdkExtraData;
	}

	public static boolean isSmallAppIdEmpty(@NonNull AdInfo adInfo) {
		AdInfo.SmallAppJumpInfo smallAppJumpInfo =
				adInfo.adConversionInfo.smallAppJumpInfo;
		// A missing jump info counts as empty, the same as an empty app id.
		return (smallAppJumpInfo == null) || (TextUtils.isEmpty(smallAppJumpInfo.mediaSmallAppId));
	}

	public static boolean isVideoWidthNotGreater(@NonNull AdInfo adInfo) {
		AdInfo.AdMaterialInfo.MaterialFeature primaryMaterialFeature =
				getPrimaryMaterialFeature(adInfo);
		// Equal width and height count as not greater, so square video returns true.
		return primaryMaterialFeature.videoWidth <= primaryMaterialFeature.videoHeight;
	}

	public static boolean isSecondaryFeatureType(@NonNull AdInfo adInfo) {
		// Because the secondary lookup returns a fresh feature when nothing matches, this is true
		// only when a featureType 2 entry with a non-empty URL exists, assuming a new feature does
		// not default to type 2.
		return getSecondaryMaterialFeature(adInfo).featureType == 2;
	}

	public static boolean hasVideoPlayedNSConfig(AdInfo adInfo) {
		try {
			// An empty JSON object, a null string or any parse failure all give false; only an
			// object with at least one key gives true.
			return new JSONObject(adInfo.adBaseInfo.videoPlayedNSConfig).length() != 0;
		} catch (Throwable t) {
		}
		return false;
	}

	@Nullable
	public static List<Integer> getVideoPlayedNSList(@NonNull AdInfo adInfo) {
		String nsList = adInfo.adBaseInfo.videoPlayedNS;
		List<Integer> nsIndexList = new ArrayList<>();
		if (!TextUtils.isEmpty(nsList)) {
			try {
				String[] nsArray = nsList.split(StringDecoder.decode("", ""));
				for (String ns : nsArray) {
					int index = Integer.parseInt(ns);
					// Zero and negative entries are dropped. A parse failure stops the loop but
					// keeps the entries collected so far: parts 5, 0, x, 7 give [5].
					if (index > 0) {
						nsIndexList.add(index);
					}
				}
			} catch (Exception e) {
				KsLogger.printStackTrace(e);
			}
		}
		if (nsIndexList.isEmpty()) {
			// An empty result falls back to [3], so the method always returns a non-empty list.
			nsIndexList.add(3);
		}
		return nsIndexList;
	}
}
