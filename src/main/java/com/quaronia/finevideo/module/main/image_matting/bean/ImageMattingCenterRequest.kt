package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData
import unnamed.Strings

/**
 * @Desc ：抠图中心的请求参数
 */
@Keep
class ImageMattingCenterRequest(val type: String = Strings.decode("", "")) : BaseRequestData()
