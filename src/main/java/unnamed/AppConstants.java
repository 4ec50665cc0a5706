/*
 * Groups the SDK's shared constants as interface fields, which Java makes public static final, so
 * callers read them as AppConstants.X or AppConstants.Group.X without an instance. The string
 * groups hold ad source names, storage keys, debug keys, API paths, agreement page paths and style
 * names, and the many int groups hold numeric codes. The strings are compared as exact,
 * case-sensitive text, as BaiduBaseLoader.toReportMap does with literals equal to several
 * AdChannelName values. Numbers repeat across groups and once within a group, so an int alone does
 * not show which group it came from.
 */
package unnamed;

import java.io.File;

/**
 * 应用常量汇总类
 */
public interface AppConstants {

    // ==================== 基础常量 ====================
    /**
     * SDK 唯一名称标识
     */
    String SDK_NAME = "ygsdk";

    /**
     * 公钥
     */
    String PUBLIC_KEY = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==";

    /**
     * 文件分隔符
     */
    String FILE_SEPARATOR = File.separator;


    // ==================== 常量定义 ===================
    /**
     * 广告来源名称
     */
    interface AdChannelName {
        /**
         * Values mix casing, for example tanx, HUAWEI and baidu, so a match must use the exact
         * text shown here.
         */
        String MUSTANG = "Mustang";
        /**
         * 穿山甲聚合
         */
        String CSJ_MEDIATION = "CSJMediation";
        /**
         * Same text as AdPlatformName.TOPON; MUSTANG and CSJ_MEDIATION also match their
         * AdPlatformName namesakes, so a string taken from either group equals the other.
         */
        String TOPON = "TopOn";
        String ALL = "ALL";
        String EMPTY = "EMPTY";
        String TANX = "tanx";
        String OPPO = "OPPO";
        String VIVO = "VIVO";
        @Deprecated
        String XIAOMI = "xiaomi";
        String HUAWEI = "HUAWEI";
        String UMENG = "Umeng";
        String KUAI_SHOU = "KuaiShou";
        String SIGMOB = "Sigmob";
        /**
         * BaiduBaseLoader.toReportMap maps this same literal to adn 9, and maps CSJ, GDT,
         * KuaiShou, Sigmob and TopOn to 1 to 5.
         */
        String BAIDU = "baidu";

        String MOBVISTA = "mobvista";
        String BINGO_MOBI = "bingomobi";
        /**
         * 广点通
         */
        String GDT = "GDT";
        /**
         * 穿山甲
         */
        String CSJ = "CSJ";

        String QTT = "QTT";
        String BEI_ZI = "BeiZi";
        String COMMON_AD = "commonad";

        String ZHONG_JIAN = "ZhongJian";

        String HU_DONG = "HuDong";

        String VLOVEPLAY = "Vloveplay";
    }

    /**
     * 存储Key值
     */
    interface StorageKey {

        /**
         * 推送
         */
        String PUSH = "ygsdk_PUSH";
        /**
         * 统计上传
         */
        String STAT_UPLOAD = "ygsdk_STAT_UPLOAD";
        /**
         * 用户
         */
        String USER = "ygsdk_USER";
        /**
         * 神策
         */
        String INNER_SENSORS_DATA = "ygsdk_INNER_SENSORS_DATA";
        /**
         * 网络请求
         */
        String NET_REQUEST = "ygsdk_NET_REQUEST";
        /**
         * 风控
         */
        String WIND_CONTROL = "ygsdk_WIND_CONTROL";
        /**
         * 广告来源
         */
        String AD_SOURCE = "ygsdk_AD_SOURCE";
        /**
         * 广告高ecpm
         */
        String AD_HIGH_ECPM = "ygsdk_AD_HIGH_ECPM";
        /**
         * 广告拦截
         */
        String AD_LOADER_INTERCEPT = "ygsdk_AD_LOADER_INTERCEPT";
        /**
         * Storage keys are written out as literals of the form SDK_NAME plus an underscore plus a
         * suffix, not built from SDK_NAME, so changing SDK_NAME leaves them as they are.
         */
        String AUTO_STG = "ygsdk_AUTO_STG";
        /**
         * The only StorageKey without the ygsdk_ prefix, so any lookup that filters stored keys by
         * that prefix does not see it.
         */
        String YG_MTS = "YG_MTS";
        /**
         * 调试相关
         */
        String DEBUGGING = "ygsdk_DEBUGGING";

        /**
         * 广告加载
         */
        String AD_LOAD = "ygsdk_AD_LOAD";
        /**
         * 广告数据统计
         */
        String AD_STATIST = "ygsdk_AD_STATIST";
        /**
         * 行为
         */
        String BEHAVIOR = "ygsdk_BEHAVIOR";
        /**
         * 广告缓存池
         */
        String AD_CACHE_POOL = "ygsdk_AD_CACHE_POOL";
        /**
         * 记录广告展示次数
         */
        String RECORD_AD_SHOW_COUNT = "ygsdk_RECORD_AD_SHOW_COUNT";
        /**
         * 广告缓存通知
         */
        String AD_CACHE_NOTIFY = "ygsdk_AD_CACHE_NOTIFY";

    }

    /**
     * DebugKey values carry no ygsdk_ prefix, so DebugKey.USER (USER) and StorageKey.USER
     * (ygsdk_USER) are different keys.
     */
    interface DebugKey{

        String DEBUG_AD_SOURCE = "Debug_Ad_Source";
        String USER = "USER";

    }

    /**
     * 接口路径
     */
    interface ApiPath {
        /**
         * ApiPath values begin with a slash; the AgreementPath values below do not, and they
         * already carry a type query parameter.
         */
        String CONFIG_SDK_PATH = "/api/adPlugin/config/sdk";

        String DESKTOP_PENDANT_SWITCH_PATH = "/api/common/desktopPendant/switch";
    }

    /**
     * 协议页面路径
     */
    interface AgreementPath {
        /**
         * The two agreement paths differ only in the type query value, 1 or 2.
         */
        String AGREEMENT_TYPE_1 = "scenead-frontend/agreement?type=1";
        String AGREEMENT_TYPE_2 = "scenead-frontend/agreement?type=2";
    }

    interface StyleName {
        String DEFAULT = "Default";
        String INFO_CLEAR = "InfoClear";
    }


    /**
     * In every int group below, CODE_n holds n, except CODE_NEG_1 (-1) and CODE_5_B (5); skipped
     * numbers, such as 4 here, simply have no name.
     */
    interface AdSdkType {

        int CODE_3 = 3;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;

        int CODE_10 = 10;

        int CODE_11 = 11;

        int CODE_12 = 12;

        int CODE_13 = 13;

        int CODE_22 = 22;
        int CODE_23 = 23;

    }

    /**
     * Because all these groups are plain int, a ReportType code passed where another group is
     * expected compiles without error.
     */
    interface ReportType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;

        int CODE_8 = 8;

        int CODE_9 = 9;

        int CODE_12 = 12;

    }


    /**
     * Declared in the order 1, 8, 6; the order has no effect, since each line is a separate
     * constant.
     */
    interface BiddingType {

        int CODE_1 = 1;

        int CODE_8 = 8;

        int CODE_6 = 6;

    }

    interface RequestMode {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface RetryPolicy {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }

    /**
     * Only 1, 2 and 4 are named; nothing in these declarations rejects a 3 or any other int that
     * reaches code using this group.
     */
    interface PriorityLevel {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
    }

    interface LoadMode {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface StatusType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_9 = 9;
    }

    /**
     * StatusType and StatusCode are separate groups that both use 1 to 4, so a value alone does
     * not show which of the two it belongs to.
     */
    interface StatusCode {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_12 = 12;
    }

    interface PlayState {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_12 = 12;
    }

    interface NetworkState {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
    }

    interface AdType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
    }

    interface CacheLevel {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_12 = 12;
    }

    interface LegacyFlag {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_5 = 5;
        /**
         * The only negative code in the file; deprecated, so the compiler warns wherever it is
         * still referenced.
         */
        @Deprecated
        int CODE_NEG_1 = -1;
    }

    interface SceneType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
    }

    interface StateType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
    }

    interface ModeType {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    interface OptionType {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    /**
     * ProviderType is declared out of numeric order, and CODE_5 and CODE_5_B both hold 5, so a
     * stored 5 cannot be told apart; only CODE_5 is deprecated.
     */
    interface ProviderType {
        int CODE_1 = 1;

        int CODE_2 = 2;

        /**
         * CODE_3, CODE_5 and CODE_7 are deprecated, yet an incoming 3, 5 or 7 still compares equal
         * to them.
         */
        @Deprecated
        int CODE_3 = 3;
        int CODE_4 = 4;
        @Deprecated
        int CODE_5 = 5;

        int CODE_5_B = 5;

        @Deprecated
        int CODE_7 = 7;

        int CODE_8 = 8;

        int CODE_9 = 9;

        int CODE_10 = 10;
        int CODE_11 = 11;

        int CODE_6 = 6;
    }

    interface CodecType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface QualityType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface FormatType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface SizeType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
    }

    interface ConfigType {
        int CODE_1 = 1;

        int CODE_2 = 2;
        int CODE_3 = 3;

        int CODE_4 = 4;
        int CODE_5 = 5;

        int CODE_6 = 6;

    }

    interface PositionType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
    }

    interface EventType {

        int CODE_1 = 1;
        int CODE_2 = 2;

        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface ChannelType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
    }

    interface CallbackType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface ErrorType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
    }

    interface ViewType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    interface SwitchType {
        int CODE_1 = 1;
    }

    interface TrackType {
        int CODE_1 = 1;
    }

    /**
     * The only group that names 0, which is also the default of an int field that was never set.
     */
    interface SourceType {
        int CODE_0 = 0;
        int CODE_1 = 1;
    }

    interface LoadState {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
    }

    /**
     * 广告平台名称
     */
    interface AdPlatformName {

        String TOPON = "TopOn";
        String MUSTANG = "Mustang";
        /**
         * Xmiles has no counterpart in AdChannelName.
         */
        String XMILES = "Xmiles";
        /**
         * 穿山甲聚合
         */
        String CSJ_MEDIATION = "CSJMediation";
    }

    /**
     * 广告平台Key
     */
    interface AdPlatformKey {

        String AVG = "avg";
        String AD_PLATFORM = "adPlatform";
        String AD_PLATFORM_ID = "adPlatformId";
    }

    /**
     * ResultType starts at 2 and names no 1; CODE_7 and CODE_9 are deprecated while the codes
     * around them are not.
     */
    interface ResultType {
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        @Deprecated
        int CODE_7 = 7;
        int CODE_8 = 8;
        @Deprecated
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_13 = 13;
        int CODE_14 = 14;
        int CODE_15 = 15;
    }

    /**
     * NetworkType lists 23 last, after 27, and skips 3, 9 to 11, 13, 14, 18, 19 and 24.
     */
    interface NetworkType {
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_12 = 12;
        int CODE_15 = 15;
        int CODE_16 = 16;
        int CODE_17 = 17;
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_22 = 22;

        int CODE_25 = 25;

        int CODE_26 = 26;
        int CODE_27 = 27;
        int CODE_23 = 23;

    }

    /**
     * ReportState, SwitchType and TrackType each hold the single code 1.
     */
    interface ReportState {
        int CODE_1 = 1;
    }

}
