/*
 * Collects server addresses for the app. Host-level URLs for the API, object storage lookup, web
 * IM and analytics reporting each come as a production and test pair, and each get…Url() function
 * picks one of a pair on every call from EnvConfig.isTestEnv(). Legal-document page URLs are built
 * per call from ChannelChecker partner checks, with the caller's channel appended as the last
 * query parameter. Most other members are relative endpoint paths held as compile-time constants.
 * No member here is mutable.
 */
package unnamed

object ApiUrls {
    @JvmField
    val baseUrl: String = "https://app.example"
    /**
     * Each host-level field has a test twin like this one, and only the get…Url() functions below
     * choose between a pair, so reading a field directly bypasses the environment switch.
     */
    @JvmField
    val testBaseUrl: String = "https://test.app.example"

    // OSS
    @JvmField
    val ossUrl: String = "https://app.example/nice-finevideo-service/oss/get"
    /**
     * Unlike baseUrl, both OSS values are complete URLs including the service path, not hosts to
     * be joined with the endpoint constants below.
     */
    @JvmField
    val testOssUrl: String = "https://test.app.example/nice-finevideo-service/oss/get"
    // 用户协议
    fun getAgreementUrl(channel: String): String {
        // Branches are tried in order, so a channel for which both partner checks hold gets the
        // primary host, and one matching neither gets the default host; only host and scheme
        // change, and the query string is the same in all three.
        return when {
            ChannelChecker.isPrimaryPartner() -> {
                "http://primary-partner.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
            }
            ChannelChecker.isSecondaryPartner() -> {
                "http://secondary-partner.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
            }
            else -> {
                "https://default-partner.example/scenead-frontend/agreement?type=7&prdId=YOUR_PRODUCT_ID&channel=$channel"
            }
        }
    }
    // 隐私
    fun getPrivacyAgreementUrl(channel: String): String {
        // Only the primary partner is split out here, so a secondary partner gets the default
        // host, unlike in getAgreementUrl; the type parameter also differs from that function's.
        return when {
            ChannelChecker.isPrimaryPartner() -> {
                "http://primary-partner.example/scenead-frontend/agreement?type=8&prdId=YOUR_PRODUCT_ID&channel=$channel"
            }
            else -> {
                "https://default-partner.example/scenead-frontend/agreement?type=8&prdId=YOUR_PRODUCT_ID&channel=$channel"
            }
        }
    }

    /**
     * No ChannelChecker test here: every channel gets the primary-partner host, and only the
     * channel parameter varies between calls.
     */
    fun  getRefundAgreementUrl(channel: String): String {
        return  "http://primary-partner.example/scenead-frontend/agreement?type=12&prdId=YOUR_PRODUCT_ID&channel=$channel"
    }
    // IM
    @JvmField
    val webImUrl: String = "https://app.example/webim/"
    @JvmField
    val testWebImUrl: String = "https://test.app.example/webim/"

    // 神策埋点数据上报地放
    @JvmField
    val sensorsUrl: String = "https://analytics.example/sa?project=tuanzi"
    /**
     * Points at the same analytics host as sensorsUrl and differs only in the project query
     * parameter.
     */
    @JvmField
    val testSensorsUrl: String = "https://analytics.example/sa?project=test"

    /**
     * The environment is read on every call and nothing is cached, so a change reported by
     * EnvConfig.isTestEnv() takes effect on the next call; getWebImUrl, getBaseUrl and
     * getSensorsUrl follow the same pattern with their own pairs.
     */
    fun getOssUrl(): String {
        return if (EnvConfig.isTestEnv()) {
            testOssUrl
        } else {
            ossUrl
        }
    }
    fun getWebImUrl(): String {
        return if (EnvConfig.isTestEnv()) {
            testWebImUrl
        } else {
            webImUrl
        }
    }
    fun getBaseUrl(): String {
        return if (EnvConfig.isTestEnv()) {
            testBaseUrl
        } else {
            baseUrl
        }
    }
    fun getSensorsUrl(): String {
        return if (EnvConfig.isTestEnv()) {
            testSensorsUrl
        } else {
            sensorsUrl
        }
    }

    /**
     * Because each path is const, it is inlined into its callers at compile time, so editing one
     * needs the modules that use it recompiled; const strings can also serve as annotation
     * arguments.
     */
    const val authCodeUrl = "nice-finevideo-service/api/authcode"//请求验证码

    /**
     * This is the only path here with a trailing slash; keep it when editing, since removing it
     * changes any URL formed by appending to it.
     */
    const val loginUrl = "nice-finevideo-service/api/login/"//登录相关

    /**
     * This path begins with a slash while authCodeUrl and loginUrl do not. Both forms occur
     * throughout this object, so keep each as written, because whether the slash matters depends
     * on how the caller joins the path to the base URL.
     */
    const val queryPayGearUrl = "/nice-finevideo-service/api/apy/queryPayGearNew"// 获取充值档位新接口 /apy/queryPayGearNew

    const val volcanoAthUrl = "/nice-finevideo-service/api/volcano/getAth"// 火山 Token

    const val tencentStsUrl = "/nice-finevideo-service/api/tencent/getTenceSts"// 获取腾讯 sts

    const val baiduAccessTokenUrl = "/nice-finevideo-service/api/baidu/getAccessToken"// 获取百度 token

    const val videoUserDelUrl = "nice-finevideo-service/api/video/user/del"// 删除用户视频

    const val videoUserLikeInfoUrl = "nice-finevideo-service/api/video/user/likeInfo"//获取点赞信息

    const val videoDeblockUrl = "nice-finevideo-service/api/video/deblock"//视频解锁

    const val videoFeedChannelListUrl = "nice-finevideo-service/api/videoFeed/channelList"

    const val videoFeedListUrl = "nice-finevideo-service/api/videoFeed/videoList"

    const val videoFeedPointUrl = "nice-finevideo-service/api/act/redenvelopexchange/videoFeedPoint"

    const val countdownMillisUrl = "nice-finevideo-service/api/act/invite4vip/v2/countdownMillis"//获取倒计时 单位毫秒

    const val tabListUrl = "nice-finevideo-service/api/app/tab/tablist"//获取tab列表

    const val appUpdateUrl = "nice-finevideo-service/api/sys/app/update"//app更新

    const val checkShowVipUrl = "nice-finevideo-service/api/user_work/checkShowVip"//是否展示会员

    const val vipPriceUrl = "nice-finevideo-service/api/vip/price"//获取会员档位

    const val increaseTryTimesUrl = "nice-finevideo-service/api/vip/increase_try_times"//vip增加试用次数

    const val shareLuckyUrl = "nice-finevideo-service/api/activity/treasure/share_lucky"

    const val fontInfoListUrl = "nice-finevideo-service/api/fontinfo/list"//字体列表

    const val videoAudiosUrl = "nice-finevideo-service/api/video/app/vidoeaudios"//获取音频

    /**
     * Not an endpoint: it has no service segment and holds an action name, kept here among the
     * paths.
     */
    const val videoDownResultAction = "VIDEO_DOWN_RESULT"//视频下载结果

    const val videoDownloadUrl = "nice-finevideo-service/api/video/download"//视频下载

    const val redPackRemainUrl = "nice-finevideo-service/api/app/ad/redpackremain"

    const val bindAccountUrl = "nice-finevideo-service/api/app/user/bind_account"//绑定账号

    const val videoListUrl = "nice-finevideo-service/api/video/list"//视频列表

    /**
     * A separate v2 path beside videoListUrl; the two constants coexist, so each caller picks a
     * version by the one it names.
     */
    const val videoV2ListUrl = "nice-finevideo-service/api/video/v2/list"//视频列表

    const val dailyUpdateListUrl = "nice-finevideo-service/api/video/dailyUpdateList"//每日上新列表


    /**
     * A third list path, under video/user, distinct from the two above despite the shared comment.
     */
    const val videoUserListUrl = "nice-finevideo-service/api/video/user/list"//视频列表

    const val videoSlidebarUrl = "nice-finevideo-service/api/video/slidebar"//获取侧边栏数据

    const val videoAppDetailUrl = "nice-finevideo-service/api/video/app/detail"//获取视频详情

    const val emotionHomeUrl = "nice-finevideo-service/api/app/emotion/home"//表情首页接口

    const val emotionAllInOneUrl = "nice-finevideo-service/api/app/emotion/all_in_one"

    const val emotionSlidebarUrl = "nice-finevideo-service/api/app/emotion/slidebar"

    const val classifyTemplateUrl = "nice-finevideo-service/api/app/emotion/home/classify_template"

    const val signactivityRewardConfigUrl = "nice-finevideo-service/api/app/special/activity/sign/getSignActivityRewardConfig"

    const val doubleUserSignRewardUrl = "nice-finevideo-service/api/app/special/activity/sign/doubleUserSignReward"//签到奖励翻倍

    const val addUserSignNumberUrl = "nice-finevideo-service/api/app/special/activity/sign/addUserSignNumber"//签到次数+1





    /**
     * The discover paths from here through shareMostUrl all begin with a slash, unlike the home
     * and template paths that follow.
     */
    const val discoverHomeUrl = "/nice-finevideo-service/api/discover/home"//发现页首页数据

    const val hotRankUrl = "/nice-finevideo-service/api/discover/hot_rank"//发现页热门排行数据

    const val fastRiseUrl = "/nice-finevideo-service/api/discover/fastRiseV2"//发现页新上热门

    const val mostPopularUrl = "/nice-finevideo-service/api/discover/mostPopular"//最热

    const val shareMostUrl = "/nice-finevideo-service/api/discover/shareMost"//转发最多接口

    const val allInOneUrl = "nice-finevideo-service/api/app/home/all_in_one"//首页数据

    const val effectIndexInfoUrl = "nice-finevideo-service/api/app/home/effectIndexInfo"

    const val playIndexInfoUrl = "nice-finevideo-service/api/app/home/playIndexInfo"

    const val bannerConfigUrl = "nice-finevideo-service/api/app/home/getBannerConfig"

    const val materialCarryInfoUrl = "nice-finevideo-service/api/app/home/getMaterialCarryInfo"

    /**
     * V1 variant of materialCarryInfoUrl; it begins with a slash while the unversioned one does
     * not.
     */
    const val materialCarryInfoV1Url = "/nice-finevideo-service/api/app/home/getMaterialCarryInfoV1"

    const val userIdeaUrl = "nice-finevideo-service/api/app/home/getUserIdea"//获取用户灵感

    const val templateDetailUrl = "nice-finevideo-service/api/app/template/detail"//获取模版详情

    const val drawIndexUrl = "nice-finevideo-service/api/draw/getDrawIndex"

    const val queryLottryConfigUrl = "nice-finevideo-service/api/draw/queryLottryConfig"//获取抽奖配置

    const val queryVideoJobUrl = "nice-finevideo-service/api/face/queryVideoJob"//查询视频任务

    const val userSettingsUpdateUrl = "nice-finevideo-service/api/user/settings/update"//更新用户设置

    const val userLotteryUrl = "nice-finevideo-service/api/draw/userLottery"//抽奖接口

    const val materialUserInfoUrl = "nice-finevideo-service/api/material/free/getUserInfo"//获取用户免费素材信息

    const val addUserFreeNumUrl = "nice-finevideo-service/api/material/free/addUserFreeNum"//请求免费素材额度

    const val alivodPlayAuthUrl= "nice-finevideo-service/api/alivod/play_auth/get"//播放权限

    const val emotionIconListUrl = "nice-finevideo-service/api/advertising/emotioniconlist"

    const val awardDoubleLotteryUrl = "nice-finevideo-service/api/draw/awardDouleLottery"//抽奖奖励翻倍

    const val cashUserInfoUrl = "nice-finevideo-service/api/mx/app/activity/cash/getUserInfo"//提现活动用户数据

    const val signinUrl = "nice-finevideo-service/api/user/signin"//签到接口

    const val addCashAwardUrl = "nice-finevideo-service/api/mx/app/activity/cash/addCashAward"//提交现金奖励

    const val addDoubleCashUrl = "nice-finevideo-service/api/mx/app/activity/cash/addDoubleCashMoney"//提交翻倍现金奖励

    const val invitationIntetimeUrl = "/nice-finevideo-service/api/act/invitationEventRecord/intetime"

    const val invitationBindUrl = "/nice-finevideo-service/api/act/invitationEventRecord/binDing"//邀请绑定

    const val inviteUrl = "nice-finevideo-service/api/user/invite"//获取邀请页数据

    const val finishedTaskUrl = "nice-finevideo-service/api/taskcenter/finishedtask"

    const val purchaseEvaluateUrl = "nice-finevideo-service/api/apy/getPurchaseEvaluate"

    const val rechargeHorseLampUrl = "nice-finevideo-service/api/apy/rechargeHorseLamp"

    const val newUserFreeMaterialNumUrl = "nice-finevideo-service/api/mx/app/getNewUserFreeMaterialNum"//获取新用户免费素材次数
    const val reduceNewUserFreeMaterialNumUrl = "nice-finevideo-service/api/mx/app/reduceNewUserFreeMaterialNum"//减少新用户免费素材次数


    const val advertisingListUrl = "nice-finevideo-service/api/advertising/list"


    const val mxConfigUrl = "nice-finevideo-service/api/mx/app/getMxConf"//获取Mx配置


    const val buyProductUrl = "nice-finevideo-service/api/pay/buyProduct"

    /**
     * A second purchase path beside buyProductUrl, under a different service segment; each is a
     * full path, not a base plus a suffix.
     */
    const val alipayBuyProductUrl = "nice-finevideo-service/api/alipay/buyProduct"

    const val productDetailUrl = "nice-finevideo-service/api/product/detail"

    const val classifyInfoUrl = "nice-finevideo-service/api/classify/getClassifyInfo"

    // 广告
    const val adChannelFilterUrl = "nice-finevideo-service/api/app/ad/channel_filter" // 广告渠道过滤
    /**
     * Sits directly under the api root rather than under app/ad like adChannelFilterUrl.
     */
    const val statAdClickUrl = "nice-finevideo-service/api/statAdClick"

    const val userUpdateInfoUrl = "nice-finevideo-service/api/user/updateInfo"  //更新用户数据

    const val userDetailUrl = "nice-finevideo-service/api/user/detail"  //获取用户数据

    const val startNotifyUrl = "nice-finevideo-service/api/user_work/start_notify"  //作品开始通知

    const val finishNotifyUrl = "nice-finevideo-service/api/user_work/finish_notify"  //作品完成通知

    const val submitVideoJobUrl = "nice-finevideo-service/api/face/submitVideoJob"  //提交视频任务

    const val feedbackUrl = "nice-finevideo-service/api/user/feedback"  //用户提交反馈

    const val qixiSaveGroupUrl = "nice-finevideo-service/api/qixi/savegroup"

    const val sysConfigUrl = "nice-finevideo-service/api/sys/config"  //获取系统配置

    const val sysDictUrl = "nice-finevideo-service/api/sys/dict"

    const val recommendVideoUrl = "nice-finevideo-service/api/video/recommend"  //推荐列表

    /**
     * Kept beside recommendVideoUrl as a separate V1 path.
     */
    const val recommendVideoV1Url = "nice-finevideo-service/api/video/recommendV1"

    /**
     * The only path here whose first segment is not nice-finevideo-service, so it addresses a
     * different service.
     */
    const val pushUploadGtUrl = "nice-push-service/push/upload_gt"

    const val collectListUrl="nice-finevideo-service/api/app/collect/list"//收藏列表

    const val collectAddOrCancelUrl="nice-finevideo-service/api/app/collect/add_or_cancel"//收藏新增或取消

    const val logoutUrl = "nice-finevideo-service/api/logout" // 退出登录
    
    const val userStatusUrl =  "nice-finevideo-service/api/app/user/getUserStatus" // 获取用户状态

    const val userPointUpdateUrl = "nice-finevideo-service/api/app/user/point/update"

    const val abValueUrl = "nice-finevideo-service/api/app/ab/getAbValue"
    
    const val addClickMakeNumUrl = "nice-finevideo-service/api/user_work/addClickMakeNum" // 上报点击制作次数
    
    const val systemNotifyOpenUrl = "nice-finevideo-service/api/user/system_notify/open" // 系统通知开启
    
    const val addPreviewNumUrl = "nice-finevideo-service/api/user_work/addPreviewNum" // 上报预览次数
    
    const val addExposureNumUrl = "nice-finevideo-service/api/user_work/addExposureNum" // 上报曝光次数
    
    const val addMakeNumNewUrl = "nice-finevideo-service/api/user_work/addMakeNumNew" // 上报制作次数

    const val clickAdAwardNumUrl = "nice-finevideo-service/api/draw/clickAdAwardNum"

}
