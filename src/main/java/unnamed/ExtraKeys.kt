/*
 * Holds the string keys for page launch extras, grouped into one nested object per feature so that
 * sender and receiver share a single constant. Only constants are declared here; nothing reads or
 * writes extras. Two groups reuse the same string value.
 */
package unnamed

/**
 * 集中管理各页面启动参数的key
 */
object ExtraKeys {

    object FloatBallExtras {
        const val receiveFloatBallRewardKey = "receiveFloatBallReward"
    }

    object GirlExtras {
        const val pendingRequestForGirlKey = "pendingRequestForGirl"
    }

    object ProductExtras {
        const val productIdKey = "productId"
    }

    object PushExtras {
        /**
         * The plain value "type" is generic, so it can collide with any other extra named "type"
         * in the same launch arguments.
         */
        const val typeKey = "type"
        const val fromPushDialogKey = "fromPushDialog"
    }

    object PushMessageExtras {
        const val pushMessageInfoKey = "pushMessageInfo"
    }

    object RequestExtras {
        const val fromCustomNotificationKey = "fromCustomNotification"
        const val requestBySharingKey = "requestBySharing"
        const val requestBySetWallpaperKey = "requestBySetWallpaper"
    }

    object ResultExtras {
        const val finishWhenOnActivityResultKey = "finishWhenOnActivityResult"
    }

    object ShortcutExtras {
        const val shortcutIdKey = "shortcutId"
        const val shortcutLabelKey = "shortcutLabel"
    }

    object SourceExtras {
        const val sourceKey = "source"
    }

    /**
     * Groups keys for the template detail page; exampleImgUrl, hideTipView, subscribedVip and
     * watchedAd appear nowhere else.
     */
    object TemplateDetailExtras {
        const val exampleImgUrlKey = "exampleImgUrl"
        /**
         * Same string as TemplateExtras.templateInfoKey, so both address the same extra if they
         * are put into one set of extras.
         */
        const val templateInfoKey = "templateInfo"
        const val hideTipViewKey = "hideTipView"
        const val subscribedVipKey = "subscribedVip"
        const val watchedAdKey = "watchedAd"
    }

    object TemplateExtras {

        /**
         * Equal in value to TemplateDetailExtras.templateInfoKey, so writing either one overwrites
         * the other within one set of extras.
         */
        const val templateInfoKey = "templateInfo"
        const val templateNameKey = "templateName"
        const val categoryNameKey = "categoryName"
        const val classifyIdKey = "classifyId"
        const val isNewMaterialKey = "isNewMaterial"
        const val usingUnlockByWatchAdDirectlyKey = "usingUnlockByWatchAdDirectly"
        const val unlockByWatchAdKey = "unlockByWatchAd"
    }

    object TemplateIdExtras {
        /**
         * imgIndex is the only key in this group whose name suggests a number; the others suggest
         * ids or flags.
         */
        const val imgIndexKey = "imgIndex"
        const val templateIdKey = "templateId"
        const val toReceiveRedpacketKey = "toReceiveRedpacket"
        const val foregroundServiceKey = "foregroundService"
    }

    object WallpaperExtras {
        const val wallpaperFloatBallKey = "wallpaperFloatBall"
    }
}
