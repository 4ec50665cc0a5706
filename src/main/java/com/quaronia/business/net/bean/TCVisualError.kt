/*
 * Error carried by a face service answer: code and message strings, empty by default.
 */
package com.quaronia.business.net.bean

data class TCVisualError(val code: String = "", val message: String = "")
