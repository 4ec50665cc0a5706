/*
 * Version-check answer holding a flag and a nested Config, which defaults to an empty Config
 * rather than null.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class CheckVersionResponse(
    var isUpdateFlag: Boolean = false,
    var config: Config = Config()
) {
    @Keep
    data class Config(
        var forceUpdate: Int = 0,
        var downUrl: String = "",
        var versionName: String = "",
        var apkMd5: String = "",
        var size: String = ""
    )
}
