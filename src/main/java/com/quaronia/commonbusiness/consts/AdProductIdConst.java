/*
 * Maps ad placements to product id strings. Each enum constant derives its id from its own name,
 * while the static helpers return either a constant's id or a fixed literal. ExitApp groups the
 * ids used on leaving the app.
 */
package com.quaronia.commonbusiness.consts;

import java.util.Locale;

public enum AdProductIdConst {
    AI_EFFECT_REWARD, HAIR_STYLE_REWARD_AD, FaceDetailRemain_Product_ID, IMAGE_MATTING_DETAIL, PLAY_WAYS_NATIVE,
    VIP_OR_AD_UNLOCK, SPLASH;

    public static final String productId = "image_matting_detail_native";

    /**
     * Locale.ROOT keeps lowercasing independent of the device language, so AI_EFFECT_REWARD always
     * gives "ai_effect_reward". FaceDetailRemain_Product_ID gives "facedetailremain_product_id".
     */
    public String getProductId() { return name().toLowerCase(Locale.ROOT); }
    /**
     * getId and getDefaultId return exactly getProductId().
     */
    public String getId() { return getProductId(); }
    public String getDefaultId() { return getProductId(); }
    /**
     * Suffixed variants: SPLASH gives "splash_2" here and "splash_3" from getTertiaryId.
     */
    public String getSecondaryId() { return getProductId() + "_2"; }
    public String getTertiaryId() { return getProductId() + "_3"; }

    public static String adProductId() { return "template_list_native"; }
    /**
     * aiEffectRewardId, getImageMattingDetailPid and splashAdId follow their constant's name;
     * renaming those constants changes the ids they return.
     */
    public static String aiEffectRewardId() { return AI_EFFECT_REWARD.getProductId(); }
    public static String babyPredictUnlockAdId() { return "baby_predict_unlock_reward"; }
    public static String currentId() { return "main_current"; }
    public static String defaultAdProductId() { return "ad_focused_user_default"; }
    public static String doubleAdProductId() { return "ad_focused_user_double"; }
    public static String getCashRewardAdId() { return "cash_reward"; }
    public static String getImageMattingDetailPid() { return IMAGE_MATTING_DETAIL.getProductId(); }
    public static String getInteractiveAdId() { return "interactive"; }
    public static String getRewardAdProductId() { return "face_detail_reward"; }
    public static String getRewardVideoId() { return "fuse_face_reward"; }
    public static String giftAdProductId() { return "ad_focused_user_gift"; }
    public static String profileAdId() { return "profile"; }
    public static String removeWatermarkAdId() { return "remove_watermark_reward"; }
    public static String rewardVideoProductId() { return "vip_subscribe_reward"; }
    public static String selectMaterialAdId() { return "select_material_native"; }
    public static String splashAdId() { return SPLASH.getDefaultId(); }
    public static String templateMakingFeedAdId() { return "template_making_feed"; }
    public static String templateMakingRewardAdId() { return "template_making_reward"; }
    public static String wheelAdProductId() { return "ad_focused_user_wheel"; }

    /**
     * Exit-time banner and interstitial ids, both fixed literals.
     */
    public static final class ExitApp {
        public static String bannerId() { return "exit_app_banner"; }
        public static String interstitialId() { return "exit_app_interstitial"; }
    }
}
