package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.bean.HomeListInfo

/**
 * 描述　: 特效素材
 */
@Keep
data class SpecialEffectsResponse(
    /**
     * 特效素材 顶部 轮播信息列表
     */
    val activityList: List<SpecialEffectTopBannerConfig>?,
    val classifyList: java.util.ArrayList<HomeListInfo.ClassifyListBean>
)
