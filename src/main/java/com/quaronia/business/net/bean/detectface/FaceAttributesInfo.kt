/*
 * Detected face attributes: an age and a gender int, both 0 by default.
 */
package com.quaronia.business.net.bean.detectface

data class FaceAttributesInfo(val age: Int = 0, val gender: Int = 0)
