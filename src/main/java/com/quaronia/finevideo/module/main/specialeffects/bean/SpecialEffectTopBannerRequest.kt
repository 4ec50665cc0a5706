/*
 * Request body for the special-effects top banner; it sends only the page type.
 */
package com.quaronia.finevideo.module.main.specialeffects.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
class SpecialEffectTopBannerRequest(val pageType: Int) : BaseRequestData()
