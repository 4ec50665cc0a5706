/*
 * Holds the shared string keys, integer codes, sizes and ratios that the app's screens use to pass
 * values to each other and to name stored settings, all as members of one Kotlin object. Nothing
 * here runs logic. `const val` members are inlined into every call site at compile time, so a
 * changed value reaches a caller only when that caller is recompiled. Plain `val` members and the
 * `getRequestCode*` functions are read from the object at run time, which triggers its one-time
 * initialization. A sender and a receiver agree only through these values, so both sides of a key
 * or code must use the same member.
 */
package unnamed

/**
 * Being a Kotlin object, this has a single instance. Java callers see the const members as static
 * fields, but they reach the plain val members and the functions through INSTANCE, e.g.
 * AppConstants2.INSTANCE.getUserTokenKey().
 */
object AppConstants2 {

    // Request and result codes
    const val REQUEST_CODE_1026 = 1026
    /**
     * Request codes are compared by value only, so their names carry nothing at run time. The
     * order they are declared in (1026 onward first, then 1017 to 1025, then 1000 to 1016) has no
     * effect on how they match.
     */
    const val REQUEST_CODE_1027 = 1027
    const val REQUEST_CODE_1028 = 1028
    const val REQUEST_CODE_1030 = 1030
    const val REQUEST_CODE_1031 = 1031
    const val REQUEST_CODE_1032 = 1032
    const val REQUEST_CODE_1033 = 1033
    const val REQUEST_CODE_1034 = 1034
    const val REQUEST_CODE_1035 = 1035
    const val REQUEST_CODE_1036 = 1036
    const val REQUEST_CODE_1037 = 1037
    const val REQUEST_CODE_1038 = 1038
    const val REQUEST_CODE_1039 = 1039
    const val REQUEST_CODE_1040 = 1040
    const val REQUEST_CODE_1041 = 1041
    const val REQUEST_CODE_1042 = 1042
    const val REQUEST_CODE_1024_EXTRA = 1024
    const val REQUEST_CODE_1017 = 1017
    const val REQUEST_CODE_1018 = 1018
    const val REQUEST_CODE_1019 = 1019
    const val REQUEST_CODE_1020 = 1020
    const val REQUEST_CODE_1021 = 1021
    const val REQUEST_CODE_1022 = 1022
    const val REQUEST_CODE_1023 = 1023
    const val REQUEST_CODE_1024 = 1024
    const val REQUEST_CODE_1025 = 1025
    const val REQUEST_CODE_1000 = 1000
    const val REQUEST_CODE_1001 = 1001
    const val REQUEST_CODE_1002 = 1002
    const val REQUEST_CODE_1003 = 1003
    const val REQUEST_CODE_1004 = 1004
    const val REQUEST_CODE_1005 = 1005
    const val REQUEST_CODE_1006 = 1006
    const val REQUEST_CODE_1007 = 1007
    const val REQUEST_CODE_1008 = 1008
    const val REQUEST_CODE_1009 = 1009
    const val REQUEST_CODE_1010 = 1010
    const val REQUEST_CODE_1011 = 1011
    const val REQUEST_CODE_1012 = 1012
    const val REQUEST_CODE_1013 = 1013
    const val REQUEST_CODE_1014 = 1014
    const val REQUEST_CODE_1015 = 1015
    const val REQUEST_CODE_1016 = 1016

    // File paths and types
    const val localFile = "localFile"
    /**
     * These are keys under which a value is passed or stored, not the paths or types themselves.
     * The string, not the Kotlin name, is what must match, and matching is case-sensitive, so
     * "Document" here differs from "document".
     */
    const val documentType = "Document"
    const val imagePath = "imagePath"
    const val videoPath = "videoPath"
    const val musicPath = "musicPath"
    const val filePath = "filePath"
    const val downloadFilePath = "downloadFilePath"
    const val materialPath = "materialPath"
    const val originalChannelCode = "originalChannelCode"
    const val vipFrom = "vipFrom"
    const val photoNum = "photoNum"

    // JMH and share related paths/URIs
    val sharePagePath = "pages/detail/share"
    /**
     * These page paths have no leading slash, unlike the route strings below such as
     * "/web/MainActivity". Like sharePagePath and miniProgramId, they are plain val, so Java reads
     * them through getters rather than static fields.
     */
    val redpackPagePath = "pages/redpack/index"
    val miniProgramId = "YOUR_MINI_PROGRAM_ID"
    /**
     * The string ends in "utm_source=", so the source value is appended directly with no
     * separator: jmhAppUri + "abc" ends in "jmhdt?utm_source=abc".
     */
    const val jmhAppUri = "clipmaker://jmhdt?utm_source="
    /**
     * Both URIs end in "?", ready for the first name=value pair to be appended.
     */
    const val commonPromotionUri = "clipmaker://CommonPromotion?"
    const val shareParamsUri = "clipmaker://shareParams?"
    /**
     * Each query constant ends in "=" and contains no "&", so a caller that joins several pairs
     * adds the separator itself. For example, shareParamsUri + shareSceneQuery + "2" + "&" +
     * idQuery + "7" ends in "shareParams?shareScene=2&id=7". Nothing here encodes the appended
     * values.
     */
    const val inviterQuery = "inviterChannel="
    const val shareTemplateIdQuery = "shareTemplateId="
    const val shareSceneQuery = "shareScene="
    const val shareIdQuery = "sharePhoneid="
    const val channelQuery = "channel_code="
    /**
     * Route strings start with "/" and have two segments, e.g. "/com/StartActivity". A route is
     * looked up as the whole exact string.
     */
    const val webActivityRoute = "/web/MainActivity"
    const val startActivityRoute = "/com/StartActivity"
    const val inviteSceneQuery = "inviteScene="
    const val idQuery = "id="
    const val templateNameQuery = "templateName="

    // Task and detail IDs
    const val dbId = "dbId"
    /**
     * The member name and the text differ: msgId holds "messageId". Code that uses the literal
     * must use that text, not the name.
     */
    const val msgId = "messageId"
    const val originalId = "originalId"

    // UI and display related constants
    const val pageTitle = "pageTitle"
    const val h5Title = "h5Title"

    // Channel and feature flags
    const val MARKET_CHANNEL_LIMIT = "MARKET_CHANNEL_LIMIT"
    /**
     * In these flag keys the text equals the member name, so a renamed member whose text is kept
     * still finds values saved earlier.
     */
    const val AUTOMATIC_RENEWAL_LIMIT = "AUTOMATIC_RENEWAL_LIMIT"
    const val ANDROID_INTEGRAL_RULE = "ANDROID_INTEGRAL_RULE"

    // Keys, file names and actions
    const val KEY_BIND_ANDROID_ID_ALIAS = "KEY_BIND_ANDROID_ID_ALIAS"
    const val KEY_BIND_USER_ID_ALIAS = "KEY_BIND_USER_ID_ALIAS"
    /**
     * Unlike their const neighbours, userTokenKey and currentUserIdKey are plain val. They cannot
     * be used in annotation arguments or const initializers, and Java reaches them via
     * getUserTokenKey() and getCurrentUserIdKey().
     */
    val userTokenKey = "UserToken"
    val currentUserIdKey = "current_user_id"

    /**
     * These five functions return the fixed Ints 1 to 5, in order from C6 to G6, and give the same
     * value on every call. Because they are functions, the result is never a compile-time
     * constant, so it works in a when branch but not in an annotation or a const val. The values
     * equal ONE to FIVE below.
     */
    fun getRequestCodeC6() = 1

    fun getRequestCodeD6() = 2

    fun getRequestCodeE6() = 3

    fun getRequestCodeF6() = 4

    fun getRequestCodeG6() = 5
    /**
     * These two ids are kept as Strings and differ only in their last digit, so no numeric parsing
     * or overflow is involved in passing them on.
     */
    const val wxTemplateIdA = "1111200962158047235"
    const val wxTemplateIdB = "1111200962158047236"
    /**
     * These file names have no directory part, so each one resolves against whatever folder the
     * caller joins it to.
     */
    const val configJsonName = "config.json"
    const val uiJsonName = "ui.json"
    const val ANDROID_SDK_LICENSE = "ANDROID_SDK_LICENSE"
    const val sdkLicenseCreateTime = "sdk_license_createtime"
    /**
     * With 32 items per page, a list of 70 items takes three pages of 32, 32 and 6.
     */
    const val PAGE_SIZE = 32
    const val KEY_NEW_STICKER = "KEY_NEW_STICKER"
    const val KEY_STICKER_TABBEANS = "KEY_STICKER_TABBEANS"
    /**
     * This is an action string for intents. A sender and a receiver match only when both use
     * exactly this text. UPDATE_APP_ACTION and UPLOAD_VIDEO_ACTION follow the same rule.
     */
    const val DOWNLOAD_MATERIAL_ACTION = "com.example.clipmaker.download_material"
    const val KEY_FIRST_SHOW_GUIDE = "KEY_FIRST_SHOW_GUIDE"

    // Keys
    const val sdkSignInFrom = "sdkSignInFrom"
    const val androidId = "androidId"
    const val clickPushSence = "clickPushSence"
    const val isUpdateUser = "isUpdateUser"
    const val oaid = "oaid"

    // Indices
    const val ZERO = 0
    /**
     * Several names here share a value. ONE, PLUS_ONE, ONE_COLUMN, STATE_1 and getRequestCodeC6()
     * all equal 1, so any comparison by value treats them as the same.
     */
    const val ONE = 1
    const val TWO = 2
    const val THREE = 3
    const val FOUR = 4
    const val FIVE = 5
    /**
     * mainSelectedTab is a plain val key among const Ints, so Java reads it via
     * getMainSelectedTab().
     */
    val mainSelectedTab = "mainSelectedTab"
    /**
     * -1 is the only negative value in this object.
     */
    const val MINUS_ONE = -1
    const val PLUS_ONE = 1
    const val tabIndex = "tabIndex"
    const val isFaceClassify = "isFaceClassify"
    const val sharePhoneId = "key_share_phone_id"

    // Numeric values
    const val DEFAULT_TIMEOUT = 300
    const val TEN_COLUMN = 10

    // Additional flags and requests
    const val hasPrejudgeActivityChannel = "hasPrejudgeActivityChannel"
    const val useBeauty = "useBeauty"
    const val WIDTH_720 = 720
    const val SEVEN_COLUMN = 7
    /**
     * 0.5625 is 9 divided by 16, the height-to-width factor of a 16:9 frame. For example, 1280 ×
     * 0.5625 = 720, which links WIDTH_1280 and WIDTH_720.
     */
    const val ASPECT_16_9 = 0.5625f
    const val SIX = 6
    const val WIDTH_1280 = 1280
    const val ELEVEN_COLUMN = 11
    const val KEY_GUEST_INFO = "KEY_GUEST_INFO"
    const val KEY_FRAGMENT_TAB_TYPE = "KEY_FRAGMENT_TAB_TYPE"
    const val KEY_REGISTER_TYPE = "KEY_REGISTER_TYPE"
    const val KEY_LAST_LONGIN_TYPE = "KEY_LAST_LONGIN_TYPE"
    const val KEY_IS_WX_OR_BIND_WX_LOGING = "KEY_IS_WX_OR_BIND_WX_LOGING"
    /**
     * Result codes 1000 to 1003 reuse the numbers of REQUEST_CODE_1000 to 1003. They can be told
     * apart only by comparing each against the right slot, request or result.
     */
    const val RESULT_CODE_1000 = 1000
    const val RESULT_CODE_1001 = 1001
    const val RESULT_CODE_1002 = 1002
    const val RESULT_CODE_1003 = 1003
    /**
     * REQUEST_CODE_5000 to 5006 are plain val, unlike the 2000 block below. They are read at run
     * time, are not usable in annotations, and appear to Java as getters such as
     * getREQUEST_CODE_5000().
     */
    val REQUEST_CODE_5000 = 5000
    val REQUEST_CODE_5001 = 5001
    val REQUEST_CODE_5002 = 5002
    val REQUEST_CODE_5003 = 5003
    val REQUEST_CODE_5004 = 5004
    val REQUEST_CODE_5005 = 5005
    val REQUEST_CODE_5006 = 5006
    const val REQUEST_CODE_2000 = 2000
    const val REQUEST_CODE_2001 = 2001
    const val REQUEST_CODE_2002 = 2002
    const val REQUEST_CODE_2003 = 2003
    const val REQUEST_CODE_2004 = 2004
    const val REQUEST_CODE_2005 = 2005
    const val REQUEST_CODE_2006 = 2006
    const val REQUEST_CODE_2007 = 2007
    const val REQUEST_CODE_2008 = 2008
    const val ALIPAY_REQ_VIP_PAY_CANCEL = "ALIPAY_REQ_VIP_PAY_CANCEL"
    const val WXIPAY_REQ_VIP_PAY_CANCEL = "WXIPAY_REQ_VIP_PAY_CANCEL"
    const val KEY_CURRENT_USER = "KEY_CURRENT_USER"
    const val KEY_CURRENT_PRODUCT_DETAIL = "KEY_CURRENT_PRODUCT_DETAIL"
    const val mineNewNotify = "mineNewNotify"
    const val mineSettingRedDot = "mineSettingRedDot"
    const val mineMoreRedDot = "mineMoreRedDot"
    const val materialCarryShown = "materialCarryShown"
    const val needToCheckVersionInVipPage = "needToCheckVersionInVipPage"
    const val showMyWallet = "showMyWallet"
    const val needCheckVipAgreement = "needCheckVipAgreement"
    /**
     * For keys like this, the stored text is what persists. A value saved under the old text is
     * not found after the text changes, even if the member name stays the same.
     */
    const val key_vip_full_page_out_of_trial_mark = "key_vip_full_page_out_of_trial_mark"
    const val isBindPhone = "isBindPhone"
    const val KEY_TO_MINI_PROGRAM = "KEY_TO_MINI_PROGRAM"
    const val h5Url = "h5Url"
    const val fromNotification = "fromNotification"
    const val KEY_HAS_CLICK_RED_BAG = "KEY_HAS_CLICK_RED_BAG"
    const val KEY_PUSH_RESPONSE = "KEY_PUSH_RESPONSE"
    const val KEY_LAST_UPLOAD = "key_last_upload"
    /**
     * The MAX_ values in this object are plain numbers. Nothing here enforces them as bounds, so
     * each caller applies its own check.
     */
    const val MAX_PAGE_INDEX = 33
    const val THREE_STEP = 3
    const val settingExport720P = "settingExport720P"
    const val isNatureUser = "isNatureUser"
    const val key_video_effect_track_info = "key_video_effect_track_info"
    const val videoMaterial = "videoMaterial"
    const val showNav = "showNav"
    const val MAX_SIZE = 34
    const val keyTrackSource = "key_track_source"
    const val settingNotifyRedDot = "settingNotifyRedDot"
    const val SIX_COLUMN = 6
    const val mainRedPackageDialogShown = "mainRedPackageDialogShown"
    const val KEY_AI_TYPE = "key_ai_type"
    const val SHARE_UPLOAD = "SHARE_UPLOAD"
    const val MAX_COUNT = 39
    const val KEY_IS_SHOW_COMPLETE_GUIDE = "KEY_IS_SHOW_COMPLETE_GUIDE"
    /**
     * This key is a plain val whose text ends in "DEATIL" while the name ends in "DETAIL". Lookups
     * go by the text, so use the member rather than retyping either spelling.
     */
    val KEY_IS_FRIST_VIDEO_DETAIL = "KEY_IS_FRIST_VIDEO_DEATIL"
    const val MAX_TITLE = 44
    const val KEY_VIDEO_EDIT_DIALOG_TYPE = "KEY_VIDEO_EDIT_DIALOG_TYPE"
    const val KEY_MAGIC_EFFECT_GUIDE = "KEY_MAGIC_EFFECT_GUIDE"
    const val KEY_ALBUM_MV_THEME_SHOW_GUIDE = "KEY_ALBUM_MV_THEME_SHOW_GUIDE"
    const val KEY_ALBUM_MV_CLIP_SHOW_GUIDE = "KEY_ALBUM_MV_CLIP_SHOW_GUIDE"
    const val KEY_CLASSIFY_TITLE = "KEY_CLASSIFY_TITLE"
    const val KEY_ASSESSMENT = "KEY_ASSESSMENT"
    const val KEY_ASSESSMENT_TIME = "KEY_ASSESSMENT_TIME"
    const val KEY_FIRST_INTO_CAPTURE = "KEY_FIRST_INTO_CAPTURE"
    const val THREE_COLUMN = 3
    const val KEY_FIRST_SHOW_PUSH = "KEY_FIRST_SHOW_PUSH"
    const val KEY_AD_INFO = "key_adInfo"
    const val MAX_TAGS = 43
    const val KEY_UPLOAD_SOURCE_FROM = "KEY_UPLOAD_SOURCE_FROM"
    const val KEY_PUSH_PASS = "KEY_PUSH_PASS"
    const val KEY_PUSH_UPLOAD_RESPONSE = "KEY_PUSH_UPLOAD_RESPONSE"
    const val createCache = "create_cache"
    const val KEY_FIRST_INTO = "KEY_FIRST_INTO"
    const val key_make_completed_when_set_wallpaper = "key_make_completed_when_set_wallpaper"
    const val KEY_ADD_TEMPLATE_FIRST_GUIDE = "KEY_ADD_TEMPLATE_FIRST_GUIDE"
    const val maskStartX = "maskStartX"
    const val maskStartY = "maskStartY"
    const val maskWidth = "maskWidth"
    const val maskHeight = "maskHeight"
    const val captureYCoordinate = "captureYCoordinate"
    const val bgWidth = "bgWidth"
    const val bgHeight = "bgHeight"
    const val videoId = "videoId"
    const val imageWidth = "imageWidth"
    const val imageHeight = "imageHeight"
    const val MAX_NAME = 45
    const val KEY_FLASH_MATERIAL_POINT_SIZE = "KEY_FLASH_MATERIAL_POINT_SIZE"
    const val KEY_FLASH_MATERIAL_POINT_MATERIAL_ID = "KEY_FLASH_MATERIAL_POINT_MATERIAL_ID"
    const val KEY_FLASH_MATERIAL_PAGE_TYPE = "KEY_FLASH_MATERIAL_PAGE_TYPE"
    const val SIXTEEN = 16
    const val redPackageMode = "redPackageMode"
    const val KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE"
    const val KEY_LOGIN_PHONE = "KEY_LOGIN_PHONE"
    const val KEY_LOGIN_CODE = "KEY_LOGIN_CODE"
    const val FIVEVIDEO_VIP = "FIVEVIDEO_VIP"
    const val FIVEVIDEO_VIP_H5 = "FIVEVIDEO_VIP_H5"
    const val FIVEVIDEO_VIP_DETAIL = "FIVEVIDEO_VIP_DETAIL"
    const val FIVEVIDEO_VIP_BUY_INTEGRAL = "FIVEVIDEO_VIP_BUY_INTEGRAL"
    const val FIVEVIDEO_VIP_MINE = "FIVEVIDEO_VIP_MINE"
    const val FIVEVIDEO_VIP_PROMOTION = "FIVEVIDEO_VIP_PROMOTION"
    const val FIVEVIDEO_VIP_WORK_LIST = "FIVEVIDEO_VIP_WORK_LIST"
    const val FIVEVIDEO_ALIPAY_VIP = "FIVEVIDEO_ALIPAY_VIP"
    const val FIVEVIDEO_ALIPAY_TEMPLATE = "FIVEVIDEO_ALIPAY_TEMPLATE"
    const val FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT = "FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT"
    const val FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY = "FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY"
    const val KEY_LATEST_TAB_LIST = "key_latest_tab_list"
    const val classifyId = "classifyId"
    const val classifyParentId = "classifyParentId"
    const val isStoreCheckHide = "isStoreCheckHide"
    const val showRankSetting = "showRankSetting"
    const val videoDetailResponse = "videoDetailResponse"
    const val KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME = "KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME"
    /**
     * The text ends in "MATRAIL", not in the member's "MATERIAL". Readers and writers meet only
     * through the text.
     */
    const val KEY_VIDEO_EDIT_VIDEO_MATERIAL = "KEY_VIDEO_EDIT_VIDEO_MATRAIL"
    const val KEY_STICKING_POINT_FLASH_REUSE = "KEY_STICKING_POINT_FLASH_REUSE"
    const val isVipTemplateDialogShown = "isVipTemplateDialogShown"
    const val key_has_set_user_extra_profile = "key_has_set_user_extra_profile"
    const val isFirstLogin = "is_first_login"
    const val firstWelcome = "firstWelcome"
    const val textFontList = "textFontList"
    const val ONE_GROUP = 1
    const val selectedClipTemplate = "selectedClipTemplate"
    const val keyIsActivityShumei = "key_is_activity_shumei"
    const val isVip = "isVip"
    const val SCALE_1_0 = 1.0f
    const val aliyunEndPoint = "aliyunEndPoint"
    const val ELEVEN_ROW = 11
    const val NINE_COLUMN = 9
    const val EIGHT_COLUMN = 8
    const val SEVEN_ROW = 7
    const val SIX_ROW = 6
    const val FIVE_COLUMN = 5
    const val FOUR_COLUMN = 4
    const val FOUR_ROW = 4
    /**
     * FOUR_COLUMN, FOUR_ROW, FOUR_SLOT and FOUR_PART are all 4. Changing one leaves the others as
     * they are, so pick the member by its meaning at the call site.
     */
    const val FOUR_SLOT = 4
    const val FOUR_PART = 4
    const val THREE_SLOT = 3
    const val THREE_PART = 3
    const val TWO_COLUMN = 2
    const val TWO_ROW = 2
    const val TEN_ROW = 10
    const val TWELVE = 12
    const val FOURTEEN = 14
    const val EIGHTEEN = 18
    const val TWENTY_FIVE = 25
    const val THREE_ROW = 3
    const val MAX_RETRY = 36
    const val MAX_PIXELS = 960
    const val MAX_FRAMES = 48
    const val MAX_OFFSET = 47
    const val MAX_DEPTH = 37
    const val aliyunDomain = "aliyunDomain"
    const val MAX_LINES = 42
    const val MAX_LEVEL = 38
    const val uploadStatus = "uploadStatus"
    const val keyVideoUploadObject = "key_video_upload_object"
    const val uploadAddress = "uploadAddress"
    const val uploadAuth = "uploadAuth"
    /**
     * These hold only the key names under which cloud-storage settings travel. No credential value
     * appears in this object.
     */
    const val aliyunAccessKeyId = "aliyunAccessKeyId"
    const val aliyunAccessKeySecret = "aliyunAccessKeySecret"
    const val aliyunBucketName = "aliyunBucketName"
    const val sharePicUrl = "sharePicUrl"
    const val SHOW_ONE_KEY_LOGIN = "SHOW_ONE_KEY_LOGIN"
    const val SHOW_BIND_ACCOUNT_CANCEL = "SHOW_BIND_ACCOUNT_CANCEL"
    const val key_is_try_vip_dialog = "key_is_try_vip_dialog"
    const val canH5Back = "canH5Back"
    const val useCountdown = "useCountdown"
    const val sortType = "sortType"
    const val loginScene = "loginScene"
    const val keyVideoShowFirstLaunchApp = "key_video_show_first_launch_app"
    const val key_wallpaper_preview_buy_vip = "key_wallpaper_preview_buy_vip"
    const val SHARE_PATH = "SHARE_PATH"
    const val canRequestAdInfo = "canRequestAdInfo"
    const val UPDATE_APP_ACTION = "com.example.clipmaker.update.app"
    const val templateId = "templateId"
    const val categoryType = "categoryType"
    const val categoryName = "categoryName"
    const val adResponse = "adResponse"
    const val startAdInfo = "startAdInfo"
    /**
     * Both keys start with "ket_" while their neighbours use "key_". The text as written is what
     * gets looked up.
     */
    const val ketPlayAuto = "ket_play_auto"
    const val ketIsShowPlayTip = "ket_is_show_play_tip"
    const val keyEnableAdShowTip = "key_enable_ad_show_tip"
    const val fullScreenEditInfo = "fullScreenEditInfo"
    const val fullScreenEditReturnInfo = "fullScreenEditReturnInfo"
    const val keyImageSelect = "key_image_select"
    const val keyImageSelectMax = "key_image_select_max"
    const val firstOpenAppTime = "firstOpenAppTime"
    const val lastOpenAppTime = "lastOpenAppTime"
    const val lastBoxActivityEndTime = "lastBoxActivityEndTime"
    const val lastHomeAdShownTime = "lastHomeAdShownTime"
    const val lastEmojiAdShownTime = "lastEmojiAdShownTime"
    const val lastDiscoveryAdShownTime = "lastDiscoveryAdShownTime"
    const val lastDiscoveryHoverShownTime = "lastDiscoveryHoverShownTime"
    const val keyFirstOpenCompleteTime = "keyFirstOpenCompleteTime"
    const val keyIsFirstTrackAppStart = "key_is_first_track_app_start"
    const val keyAiEffectTrackInfo = "key_ai_effect_track_info"
    const val customJoinVipText = "customJoinVipText"
    const val customFreeMakeText = "customFreeMakeText"
    const val customAdTipsText = "customAdTipsText"
    /**
     * The text ends with a space, so a lookup by "h5NavigationStatus" without the space misses it.
     * Always go through this member.
     */
    const val h5NavigationStatus = "h5NavigationStatus "
    const val h5IsAd = "h5IsAd"
    const val h5IsAdDownload = "h5IsAdDownload"
    const val sharePath = "sharePath"
    const val pushMsg = "pushMsg"
    const val pushTime = "pushTime"
    const val pushTitle = "pushTitle"
    const val simpleTitle = "simpleTitle"
    const val adShowTimes = "adShowTimes"
    const val keyOrderSource = "key_order_source"
    const val KEY_VIDEO_RECORD_INFO = "KEY_VIDEO_RECORD_INFO"
    const val keyVideoFromDraft = "key_video_from_draft"
    const val vipLastLeftoverCount = "vipLastLeftoverCount"
    const val newNotifyState = "newNotifyState"
    const val fromTryOut = "fromTryOut"
    const val toH5 = "toH5"
    const val FIVEVIDEO_INTEGRAL = "FIVEVIDEO_INTEGRAL"
    const val CLOUD_STORAGE_CONFIG_KEY = "CLOUD_STORAGE_CONFIG_KEY"
    /**
     * This is a plain val, not const, so Java reads it through getSTART_ACTIVITY_FROM_CAPTURE().
     */
    val START_ACTIVITY_FROM_CAPTURE = "START_ACTIVITY_FROM_CAPTURE"
    const val UPLOAD_VIDEO_ACTION = "com.example.clipmaker.upload_video"
    const val FOUR_STEP = 4
    const val templateSource = "templateSource"
    const val fontRequestDate = "fontRequestDate"
    const val selectedMusicMVTemplate = "selectedMusicMVTemplate"
    const val keyTodayIsMark = "key_today_is_mark"
    const val keyTodayIsShare = "key_today_is_share"
    const val imageEditGuide1Shown = "imageEditGuide1Shown"
    const val imageEditGuide2Shown = "imageEditGuide2Shown"
    const val isBindForVipSuccess = "isBindForVipSuccess"
    const val showBindAccountCancel = "showBindAccountCancel"
    const val showOneKeyLogin = "showOneKeyLogin"
    const val changeFaceNewShown = "changeFaceNewShown"
    const val KEY_MAGIC_EFFECT_LIST_GUIDE = "KEY_MAGIC_EFFECT_LIST_GUIDE"
    const val lastCheckIn = "lastCheckIn"
    const val discoveryHoverShownTimes = "discoveryHoverShownTimes"
    /**
     * The member name and the text differ. The stored text is
     * "selectedStickingingPointFlashTemplate", and only that string finds the value.
     */
    const val selectedStickerFlashTemplate = "selectedStickingingPointFlashTemplate"
    const val coverUrl = "coverUrl"
    const val buyVipSource = "buyVipSource"
    const val sdkWheelTemplateId = "sdkWheelTemplateId"

    // Type codes
    const val TYPE_3 = 3
    /**
     * The type codes run from 3 to 41 with gaps: there is no 10, 17, 25, 32 to 34, or 36 to 39. A
     * received value that falls in a gap matches no member.
     */
    const val TYPE_4 = 4
    const val TYPE_5 = 5
    const val TYPE_6 = 6
    const val TYPE_7 = 7
    const val TYPE_8 = 8
    const val TYPE_9 = 9
    const val TYPE_11 = 11
    const val TYPE_12 = 12
    const val TYPE_13 = 13
    const val TYPE_14 = 14
    const val TYPE_15 = 15
    const val TYPE_16 = 16
    const val TYPE_18 = 18
    const val TYPE_19 = 19
    const val TYPE_20 = 20
    const val TYPE_21 = 21
    const val TYPE_22 = 22
    const val TYPE_23 = 23
    const val TYPE_24 = 24
    const val TYPE_26 = 26
    const val TYPE_27 = 27
    const val TYPE_28 = 28
    const val TYPE_29 = 29
    const val TYPE_30 = 30
    const val TYPE_31 = 31
    const val TYPE_35 = 35
    const val TYPE_40 = 40
    const val TYPE_41 = 41

    // Modes, options, states and levels
    const val MODE_1 = 1
    /**
     * MODE_1 and MODE_3 have the same values as SelectMode.MODE_1 and SelectMode.MODE_3. Inside
     * SelectMode the short name resolves to the nested member, and elsewhere in this object it
     * resolves to these.
     */
    const val MODE_2 = 2
    const val MODE_3 = 3
    const val MODE_4 = 4
    const val MODE_5 = 5
    const val MODE_6 = 6
    const val MODE_7 = 7
    const val OPTION_1 = 1
    const val OPTION_2 = 2
    const val OPTION_3 = 3
    const val OPTION_4 = 4
    /**
     * The states start at 0, while the modes, options and levels start at 1. A zero compared
     * against them matches only STATE_0.
     */
    const val STATE_0 = 0
    const val STATE_1 = 1
    const val STATE_2 = 2
    const val STATE_3 = 3
    const val LEVEL_1 = 1
    const val LEVEL_2 = 2
    const val LEVEL_3 = 3
    const val SOURCE_TYPE_1 = 1
    const val SOURCE_TYPE_2 = 2

    // Other numeric values
    const val ZERO_COLUMN = 0
    const val ZERO_ROW = 0
    const val ZERO_STEP = 0
    const val ONE_COLUMN = 1
    const val ONE_ROW = 1
    const val ONE_STEP = 1
    const val ONE_SLOT = 1
    const val ONE_PART = 1
    const val ONE_LAYER = 1
    const val ONE_UNIT = 1
    const val ONE_PAGE = 1
    const val ONE_TIER = 1
    const val ONE_PHASE = 1
    const val TWO_STEP = 2
    const val TWO_SLOT = 2
    const val TWO_PART = 2
    const val TWO_LAYER = 2
    const val TWO_UNIT = 2
    const val TWO_GROUP = 2
    const val FIVE_ROW = 5
    const val FIVE_STEP = 5
    const val FIVE_SLOT = 5
    const val EIGHT_ROW = 8
    const val NINE_ROW = 9
    const val THIRTEEN = 13
    const val FIFTEEN = 15
    const val SEVENTEEN = 17
    const val WIDTH_544 = 544
    /**
     * 0.75 is 3 divided by 4. For example, a width of 1280 gives a height of 960 with this factor.
     */
    const val ASPECT_4_3 = 0.75f

    // Aspect ratios as width and height pairs
    val ratio1x1 = intArrayOf(1, 1)
    /**
     * IntArray is mutable, and each val holds one shared instance, so a write such as ratio9x16[0]
     * = 3 changes the array for every reader. Index 0 is the width and index 1 the height, so
     * ratio3x4 means 3 wide by 4 high.
     */
    val ratio3x4 = intArrayOf(3, 4)
    val ratio9x16 = intArrayOf(9, 16)

    // Services
    const val wechatAppId = "YOUR_WECHAT_APP_ID"

    // Further keys
    const val selectedDuration = "selectedDuration"
    const val uploadPurpose = "uploadPurpose"
    const val coverUrlShort = "coverUrlShort"
    const val coverGifUrl = "coverGifUrl"
    const val fromMyCreation = "fromMyCreation"
    const val HIDE_MY_WALLET = "HIDE_MY_WALLET"
    const val showVideoDetailSlideGuide = "showVideoDetailSlideGuide"
    const val HIDE_DETAIL_UPGRADE_VIP = "HIDE_DETAIL_UPGRADE_VIP"
    /**
     * The text reads "key_ues_old_classify". Values are stored and found under that exact
     * spelling.
     */
    const val keyUseOldClassify = "key_ues_old_classify"
    const val aliyunPrefix = "aliyunPrefix"
    const val key_last_update_vip_full_page_out_of_trial_mark = "key_last_update_vip_full_page_out_of_trial_mark"
    const val showProgressIndicator = "showProgressIndicator"
    const val lastWelfareTaskClickTime = "lastWelfareTaskClickTime"
    const val textNum = "textNum"
    const val templateIndex = "templateIndex"
    const val showAutoPlayTips = "showAutoPlayTips"
    const val KEY_VIDEO_CLIP_INFO = "KEY_VIDEO_CLIP_INFO"
    const val itemIndex = "itemIndex"
    const val hideMusicFilterTab = "hideMusicFilterTab"
    const val creationType = "creationType"
    const val fromSelectMaterial = "fromSelectMaterial"
    const val checkInSource = "checkInSource"
    const val totalCount = "totalCount"
    const val completedDetail = "completedDetail"
    const val newUserGuideResultFilePath = "newUserGuideResultFilePath"
    /**
     * commonWebActivityRoute and bindPhoneActivityRoute follow the same "/segment/Name" form as
     * the routes above.
     */
    const val commonWebActivityRoute = "/com/CommWebActivity"
    const val useFrontCamera = "useFrontCamera"
    const val videoAudios = "videoAudios"
    const val creationSelectedTab = "creationSelectedTab"
    const val fromFreeVip = "fromFreeVip"
    const val commonH5NeedResult = "common_h5_need_result"
    const val bindPhoneActivityRoute = "/com/BindPhoneActivity"
    const val recordDuration = "recordDuration"
    const val useDefaultBg = "useDefaultBg"
    const val isLoginClose = "isLoginClose"
    const val isUseFlash = "isUseFlash"
    const val keyFirstInitSaUserProfile = "key_first_init_sa_user_profile"
    const val isFirstCheckIn = "isFirstCheckIn"
    const val emojiBg = "emojiBg"
    const val singTabGuideTipsShown = "singTabGuideTipsShown"
    const val upgradeVipCloseTipsShown = "upgradeVipCloseTipsShown"
    const val fromAppWidget = "fromAppWidget"
    const val templateType = "templateType"
    const val upgradeVipSuccess = "upgradeVipSuccess"
    /**
     * The four bannerListAppWidget keys are interleaved with unrelated members but follow the
     * numbering 1 to 4. clearBannerListAppWidgetCache and its time key sit alongside them.
     */
    const val bannerListAppWidget1 = "bannerListAppWidget1"
    const val templateName = "templateName"
    const val KEY_MAGIC_EFFECT_TAB_INDEX = "KEY_MAGIC_EFFECT_TAB_INDEX"
    const val buyIntegralSource = "buyIntegralSource"
    const val bannerListAppWidget2 = "bannerListAppWidget2"
    const val KEY_MAGIC_EFFECT_TAB_DATAS = "KEY_MAGIC_EFFECT_TAB_DATAS"
    const val bannerListAppWidget3 = "bannerListAppWidget3"
    const val KEY_FILTER_TABBEANS = "KEY_FILTER_TABBEANS"
    const val waterMarkPoint = "waterMarkPoint"
    const val bannerListAppWidget4 = "bannerListAppWidget4"
    /**
     * extraJsonName, like configJsonName and uiJsonName, has no directory, so the caller supplies
     * the folder.
     */
    const val extraJsonName = "extra.json"
    const val clearBannerListAppWidgetCache = "clearBannerListAppWidgetCache"
    const val videoCompletedFrom = "videoCompletedFrom"
    const val lastClearBannerListAppWidgetCacheTime = "lastClearBannerListAppWidgetCacheTime"
    const val keyQuestionName = "key_question_name"
    const val uiFilePath = "uiFilePath"
    const val mainShootGuideShown = "mainShootGuideShown"
    const val addAppWidgetSuccessSensor = "addAppWidgetSuccessSensor"
    const val keyAdScene = "key_ad_scene"
    const val mineIntegralTipShown = "mineIntegralTipShown"
    const val currentTemplateId = "current_template_id"
    const val mineIntegralTipShownTime = "mineIntegralTipShownTime"
    const val keyCancelUpgradeVipTip = "key_cancel_upgrade_vip_tip"
    const val vipDetailResponse = "vipDetailResponse"
    const val downloadUrl = "downloadUrl"
    const val showDetailVipDialog = "showDetailVipDialog"
    const val downloadFileMd5 = "downloadFileMd5"
    const val videoList = "videoList"
    const val downloadProgress = "downloadProgress"
    const val videoType = "videoType"
    const val downloadNotifyType = "downloadNotifyType"
    const val videoName = "videoName"
    /**
     * installPermissionShown holds snake-case text, unlike the camelCase member name. The text is
     * what is stored.
     */
    const val installPermissionShown = "install_permission_shown"
    const val videoDetailModel = "videoDetailModel"
    const val mediaType = "mediaType"
    const val KEY_CURRENT_REQUEST_USER = "KEY_CURRENT_REQUEST_USER"
    const val addScene = "addScene"
    const val videoDraft = "videoDraft"
    const val startTime = "startTime"
    const val canSelectVideo = "canSelectVideo"
    const val videoDesc = "videoDesc"
    const val refreshDetail = "refreshDetail"
    const val canReplaceVideo = "canReplaceVideo"
    const val templateCount = "templateCount"
    const val keyHasShowedOppoNewUserGuideTip = "key_has_showed_oppo_new_user_guide_tip"
    const val currentIntegral = "currentIntegral"
    const val isMute = "isMute"
    const val replaceSeconds = "replaceSeconds"

    object AiFeatureKeys {
        /**
         * These keys are nested so that callers write AppConstants2.AiFeatureKeys.KEY_FACE_PRETTY.
         * KEY_JP_CARTOON's text is "key_jpcartoon", with no underscore between the two words.
         */
        const val KEY_IMAGE_ANIMATION = "key_image_animation"
        const val KEY_ALL_AGE_GENERATION = "key_all_age_generation"
        const val KEY_CONVERT_PHOTO = "key_convert_photo"
        const val KEY_JP_CARTOON = "key_jpcartoon"
        const val KEY_FACE_PRETTY = "key_face_pretty"
        const val KEY_HAIR_STYLE = "key_hair_style"
    }

    object GenderSwapKeys {
        /**
         * This nested object holds one key, reached as
         * AppConstants2.GenderSwapKeys.KEY_SWAP_GENDER.
         */
        const val KEY_SWAP_GENDER = "key_swap_gender"
    }

    object LockType {
        /**
         * The lock values are 0, 1, 2 and 4, with no 3, and they are declared out of order.
         * KEY_LOCK_TYPE is the key these numbers travel under, so a stored 3 matches no member.
         */
        const val LOCK_1 = 1
        const val LOCK_2 = 2
        const val LOCK_0 = 0
        const val KEY_LOCK_TYPE = "lockType"
        const val LOCK_4 = 4
    }

    /**
     * The action codes form two ranges, 1 to 13 and 101 to 104, declared out of order. The order
     * has no effect because each code is matched by value. KEY_ACTION_TYPE names the key the codes
     * are passed under.
     */
    object ActionType {
        const val ACTION_12 = 12
        const val ACTION_7 = 7
        const val ACTION_2 = 2
        const val ACTION_102 = 102
        const val ACTION_3 = 3
        const val ACTION_1 = 1
        const val ACTION_10 = 10
        const val KEY_ACTION_TYPE = "key_action_type"
        const val ACTION_103 = 103
        const val ACTION_6 = 6
        const val ACTION_11 = 11
        const val ACTION_13 = 13
        const val ACTION_101 = 101
        const val ACTION_4 = 4
        const val ACTION_8 = 8
        const val ACTION_104 = 104
        const val ACTION_5 = 5
        const val ACTION_9 = 9
    }

    /**
     * These nested modes repeat the outer MODE_1 and MODE_3 values but are reached as
     * SelectMode.MODE_1 and SelectMode.MODE_3.
     */
    object SelectMode {
        const val MODE_3 = 3
        const val MODE_1 = 1
    }
}
