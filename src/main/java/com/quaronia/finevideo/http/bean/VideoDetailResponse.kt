/*
 * Holds the full details of one video template: ids, type and lock fields, cover, GIF and video
 * URLs, URLs of JSON configs and material, author avatar and nickname, and counts such as picNums
 * and textNums. Every field has a default, so keys missing from the JSON leave empty strings,
 * zeros or false. Because the class is Serializable, an instance can be put in an Intent extra or
 * a Bundle.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class VideoDetailResponse(
    var id: String = "",
    var name: String = "",
    var videoId: String = "",
    var videoTemplateId: String = "",
    var templateType: Int = 0,
    var templateLockType: Int = 0,
    var lockType: Int = 0,
    var videoType: Int = 0,
    var coverUrl: String = "",
    var coverUrlShort: String = "",
    var coverGifUrl: String = "",
    var videoUrl: String = "",
    var uiJsonUrl: String = "",
    var configJsonUrl: String = "",
    var extraJsonUrl: String = "",
    var materialUrl: String = "",
    var isCollect: Boolean = false,
    var userAvatarUrl: String = "",
    var userNickname: String = "",
    var description: String = "",
    var sharePath: String = "",
    var originalId: String = "",
    var replaceSeconds: Int = 0,
    var captureYCoordinate: Int = 0,
    var picNums: Int = 0,
    var textNums: Int = 0,
    var backgroundPicMode: Int = 0,
    var vipTryTimes: Int = 0,
    var gifWidth: Int = 0,
    var gifHeight: Int = 0,
    var bigHead: Int = 0,
    var content: String = "",
    var verification: String = ""
) : Serializable
