/*
 * Holds the display fields for one coupon, all Strings, so values such as the discount arrive as
 * text.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CouponInfo extends ResponseItem {
    public String displayName, displayTitle, displayValue, displayBase, displayType, displayActionWords, displayDiscount;
}
