package com.quaronia.business.bean

/**
 * One fusion pair of a template face id and an image, sent as a list by fuseFace.
 */
data class MergeInfo(val templateFaceId: String, val image: String)
