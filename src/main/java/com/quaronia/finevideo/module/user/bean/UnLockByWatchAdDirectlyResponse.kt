package com.quaronia.finevideo.module.user.bean

import androidx.annotation.Keep

/**
 * @des        看激励视频直接解冻物料接口返回数据
 */
@Keep
data class UnLockByWatchAdDirectlyResponse(
    val userFreeMaterialNum: Int
)
