/*
 * Gathers string keys for events and their attributes in one place, each value being the key's own
 * name in snake case after a shared "nice_" prefix. Keys for the draw and sign-in features sit in
 * nested objects and the rest sit at top level. Because they are const vals, the strings are
 * compiled into every caller, so changing one needs those callers rebuilt.
 */
package unnamed

/**
 * The object holds no state, and reading a constant never touches it at run time. Nothing here
 * checks that values are unique, so a new key needs a string that no other key in this object or
 * its nested objects already uses. Two values keep capital letters in the middle
 * ("nice_is_install_Alipay" and "nice_videoAD_lock_type"). String equality in Kotlin is
 * case-sensitive by default, so their case must be kept exactly as written.
 */
object NiceKeys {

    /**
     * Nesting changes only how these keys are referenced, as NiceKeys.DrawKeys.drawPriceKey. Their
     * values follow the same prefix scheme as the top level.
     */
    object DrawKeys {

        /**
         * 抽奖金额
         */
        const val drawPriceKey = "nice_draw_price"
        /**
         * 抽奖次数
         */
        const val drawNumberKey = "nice_draw_number"
    }

    /**
     * Sign-in keys are split: the count lives here, while the sign-in type and first-sign flags
     * are top-level constants, so a search for sign-in keys must cover both.
     */
    object SignInKeys {

        /**
         * 签到次数
         */
        const val signInTimesKey = "nice_sign_in_times"
    }

    /**
     * 年龄
     */
    const val ageKey = "nice_age"
    /**
     * 性别
     */
    const val sexKey = "nice_sex"
    /**
     * 启动事件
     */
    const val startEventKey = "nice_start_event"
    /**
     * 打开时间
     */
    const val openTimeKey = "nice_open_time"
    /**
     * 推送事件
     */
    const val pushEventKey = "nice_push_event"
    /**
     * 外部推送事件
     */
    const val outsidePushEventKey = "nice_outside_push_event"
    /**
     * 'active_start'事件
     */
    const val activeStartKey = "nice_active_start"
    /**
     * 'active_start'事件来源
     */
    const val activeStartSourceKey = "nice_active_start_source"

    /**
     * 推送类型
     */
    const val pushTypeKey = "nice_push_type"
    /**
     * 推送标题
     */
    const val pushTitleKey = "nice_push_title"
    /**
     * 推送时间
     */
    const val pushTimeKey = "nice_push_time"

    /**
     * 核心埋点事件
     */
    const val coreEventKey = "nice_core_event"
    /**
     * 支付事件
     */
    const val paymentEventKey = "nice_payment_event"
    /**
     * 支付方式
     */
    const val payTypeKey = "nice_pay_type"
    /**
     * 付费类型
     */
    const val paidTypeKey = "nice_paid_type"
    /**
     * 弹窗按钮
     */
    const val popupButtonKey = "nice_popup_button"
    /**
     * 弹窗来源
     */
    const val popupSourceKey = "nice_popup_source"
    /**
     * 弹窗标题
     */
    const val popupTitleKey = "nice_popup_title"
    /**
     * 订单价格
     */
    const val orderPriceKey = "nice_order_price"
    /**
     * 订单来源
     */
    const val orderSourceKey = "nice_order_source"
    /**
     * 订单类型
     */
    const val orderTypeKey = "nice_order_type"
    /**
     * 订单来源类型
     */
    const val orderSourceTypeKey = "nice_order_source_type"
    /**
     * app模板事件
     */
    const val appTemplateKey = "nice_app_template"
    /**
     * app 模板id
     */
    const val appTemplateIdKey = "nice_app_template_id"
    /**
     * app 模板类型
     */
    const val appTemplateTypeKey = "nice_app_template_type"
    /**
     * app 模板名称
     */
    const val appTemplateNameKey = "nice_app_template_name"
    /**
     * app 模板分类
     */
    const val appTemplateCategoryKey = "nice_app_template_category"
    /**
     * 失败原因
     */
    const val failReasonKey = "nice_fail_reason"
    /**
     * 模板锁定类型
     */
    const val templateLockTypeKey = "nice_template_lock_type"
    /**
     * 微件事件
     */
    const val widgetEventKey = "nice_widget_event"
    /**
     * 页面名称
     */
    const val pageNameKey = "nice_page_name"
    /**
     * 广告位置的id
     */
    const val adposIdKey = "nice_adpos_id"
    /**
     * app 点击事件
     */
    const val appclickCyKey = "nice_appclick_cy"
    /**
     * 壁纸服务是否存活
     */
    const val wallpaperServiceAliveKey = "nice_wallpaper_service_alive"
    /**
     * toast名称
     */
    const val toastNameKey = "nice_toast_name"
    /**
     * 签到方式
     */
    const val signTypeKey = "nice_sign_type"
    /**
     * 是否双人
     */
    const val isDoublePeopleKey = "nice_is_double_people"
    /**
     * 是否安装支付宝
     */
    const val isInstallAlipayKey = "nice_is_install_Alipay"
    /**
     * 是否安装微信
     */
    const val isInstallWechatKey = "nice_is_install_wechat"
    /**
     * 是否首次获取限额
     */
    const val isFirstGetlimitKey = "nice_is_first_getlimit"
    /**
     * 是否是首次签到
     */
    const val isFirstSignKey = "nice_is_first_sign"
    /**
     * 是否使用优惠券
     */
    const val isUserCouponKey = "nice_is_user_coupon"
    /**
     * 活跃状态
     */
    const val activityStatusKey = "nice_activity_status"
    /**
     * 分享位置
     */
    const val shareIndexKey = "nice_share_index"
    /**
     * 素材模板名称
     */
    const val materialTemplateNameKey = "nice_material_template_name"
    /**
     * 素材模板类型
     */
    const val materialTemplateTypeKey = "nice_material_template_type"
    /**
     * 人脸数量
     */
    const val faceCountKey = "nice_face_count"
    /**
     * 视频广告锁定类型
     */
    const val videoadLockTypeKey = "nice_videoAD_lock_type"
    /**
     * 是否付费素材
     */
    const val isPaidMaterialKey = "nice_is_paid_material"
    /**
     * 素材事件
     */
    const val materialEventKey = "nice_material_event"
    /**
     * 素材展示
     */
    const val materialShowKey = "nice_material_show"
    /**
     * mustang 展示事件
     */
    const val mustangShowEventKey = "nice_mustang_show_event"
    /**
     * 选择素材来源
     */
    const val selectMaterialSourceKey = "nice_select_material_source"
}
