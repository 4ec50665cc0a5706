/*
 * Style transfer answer: image plus error code, error message and log id, each null when absent.
 */
package com.quaronia.business.net.bean

data class BDStyleTransResponse(
    val image: String? = null,
    val error_code: Int? = null,
    val error_msg: String? = null,
    val log_id: Long? = null
)
