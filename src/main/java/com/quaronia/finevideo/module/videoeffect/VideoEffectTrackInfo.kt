/*
 * Builds serializable tracking records that describe a video effect template, such as its lock
 * type, type, category, name and id, from several different source beans. Each factory in the
 * companion object maps one source type onto the same seven fields, filling absent ids and names
 * with empty strings so callers get one uniform record whatever screen or response supplied the
 * template.
 */
package com.quaronia.finevideo.module.videoeffect

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.mvp.model.bean.CollectListResponse
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import java.io.Serializable
import unnamed.StringDecoder

/**
 * Only templateType and videoAdLockType are var, so these two can be changed after construction.
 * Every other field is fixed once built. The class does not enforce that template matches its
 * parts; the factories build it. For example, category "Hot" with name "Dance" gives "Hot-Dance".
 * Where a source name is null, templateName falls back to "" but the string template interpolates
 * the literal "null", giving "Hot-null". Serializable lets the record travel through Java
 * serialization, for example in Android Intent extras.
 */
data class VideoEffectTrackInfo(
    val lockType: Int, // 解锁类型
    var templateType: String, // 模板主类型
    val templateCategory: String, // 模板大类型
    val templateName: String, // 模板名称
    val template: String, // 模板大类型-模板名称
    val templateId: String,
    var videoAdLockType: String? = null
) : Serializable {
    /**
     * Every factory leaves videoAdLockType at its null default, so that field is only ever set by
     * assignment afterwards. fromVipLastOrder copies the stored template string as is instead of
     * rebuilding it from category and name. It also substitutes -1 for a missing lockType, a value
     * no other factory produces. createDefault fixes lockType at 2 and leaves templateId empty.
     */
    companion object Factory {
        /**
         * 从VideoItem构造VideoEffectTrackInfo
         * @param videoItem 视频项
         * @param categoryName 分类名称
         * @param isFaceTemplate 是否是人脸模板
         */
        fun fromVideoItem(
            videoItem: VideoItem,
            categoryName: String,
            isFaceTemplate: Boolean
        ): VideoEffectTrackInfo = VideoEffectTrackInfo(
            lockType = videoItem.templateLockType,
            templateType = if (isFaceTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            templateCategory = categoryName,
            templateName = videoItem.name ?: "",
            template = "$categoryName-${videoItem.name}",
            templateId = videoItem.id ?: ""
        )

        /**
         * 从收藏数据构造VideoEffectTrackInfo
         * @param videoItem 收藏项
         * @param categoryName 分类名称
         * @param isFaceTemplate 是否是人脸模板
         */
        fun fromCollectBean(
            videoItem: CollectListResponse.CollectBean,
            categoryName: String,
            isFaceTemplate: Boolean
        ): VideoEffectTrackInfo = VideoEffectTrackInfo(
            lockType = videoItem.templateLockType,
            templateType = if (isFaceTemplate) StringDecoder.decode("", "") else StringDecoder.decode("", ""),
            templateCategory = categoryName,
            templateName = videoItem.name,
            template = "$categoryName-${videoItem.name}",
            templateId = videoItem.id  ?: ""
        )

        /**
         * 从VideoDetailResponse构造VideoEffectTrackInfo
         * @param info 视频详情
         * @param categoryName 分类名称
         */
        fun fromVideoDetail(
            info: VideoDetailResponse,
            categoryName: String
        ): VideoEffectTrackInfo = VideoEffectTrackInfo(
            lockType = info.templateLockType,
            templateType = StringDecoder.decode("", ""),
            templateCategory = categoryName,
            templateName = info.name ?: "",
            template = "$categoryName-${info.name}",
            templateId = info.id  ?: ""
        )

        /**
         * 从VideoItem构造VideoEffectTrackInfo（带templateType）
         * @param videoItem 视频项
         * @param categoryName 分类名称
         * @param templateType 模板类型
         */
        fun fromVideoItemWithType(
            videoItem: VideoItem,
            categoryName: String,
            templateType: String
        ) :VideoEffectTrackInfo =   VideoEffectTrackInfo(
            lockType = videoItem.templateLockType,
            templateType = templateType,
            templateCategory = categoryName,
            templateName = videoItem.name ?: "",
            template = "$categoryName-${videoItem.name}",
            templateId = videoItem.id  ?: ""
        )

        /**
         * 从VipLastOrderInfo构造VideoEffectTrackInfo
         * @param vipLastOrderInfo VIP最后订单信息
         */
        fun fromVipLastOrder(vipLastOrderInfo: VipLastOrderInfo): VideoEffectTrackInfo =
            VideoEffectTrackInfo(
                lockType = vipLastOrderInfo.lockType ?: -1,
                templateType = vipLastOrderInfo.templateType ?: "",
                templateCategory = vipLastOrderInfo.templateCategory ?: "",
                templateName = vipLastOrderInfo.templateName ?: "",
                template = vipLastOrderInfo.template ?: "",
                templateId = vipLastOrderInfo.templateId ?: ""
            )

        /**
         * 从AIEffectClassifyInfoItem构建VideoEffectTrackInfo
         * @param aiEffectTrackInfo AIEffect分类信息项
         * @return VideoEffectTrackInfo
         */
        fun fromAiEffectClassifyItem(aiEffectTrackInfo: AIEffectClassifyInfoItem): VideoEffectTrackInfo {
            // The AI classify item carries no category, so templateCategory stays empty and
            // template is the bare name with no "category-" prefix. templateType is not read from
            // the item; it is derived from actionType through
            // AIEffectCommonViewModel.getActionTitle.
            return VideoEffectTrackInfo(
                lockType = aiEffectTrackInfo.lockType,
                templateType = AIEffectCommonViewModel.getActionTitle(aiEffectTrackInfo.actionType),
                templateCategory = "",
                templateName = aiEffectTrackInfo.name,
                template = aiEffectTrackInfo.name,
                templateId = aiEffectTrackInfo.id ?: ""
            )
        }

        /**
         * This factory always sets templateId to "". It rebuilds template from the source's own
         * category and name; for example, category "Portrait" and name "Smile" give
         * "Portrait-Smile". Unlike the other factories, it takes lockType, templateType and
         * category straight from the source with no fallback values.
         */
        fun from(aiEffectTrackInfo: AIEffectTrackInfo): VideoEffectTrackInfo {
            return VideoEffectTrackInfo(
                lockType = aiEffectTrackInfo.lockType,
                templateType = aiEffectTrackInfo.templateType,
                templateCategory = aiEffectTrackInfo.templateCategory,
                templateName = aiEffectTrackInfo.templateName,
                template = "${aiEffectTrackInfo.templateCategory}-${aiEffectTrackInfo.templateName}",
                templateId = ""
            )
        }
        /**
         * 创建默认对象
         */
        fun createDefault(): VideoEffectTrackInfo = VideoEffectTrackInfo(
            lockType = 2,
            templateType = StringDecoder.decode("", ""),
            templateCategory = StringDecoder.decode("", ""),
            templateName = StringDecoder.decode("", ""),
            template = StringDecoder.decode("", ""),
            templateId = ""
        )
    }
}
