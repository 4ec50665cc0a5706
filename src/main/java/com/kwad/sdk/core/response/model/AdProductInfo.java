/*
 * Describes a product offer: display strings, with prices as text, plus a CouponInfo list and a
 * SpikeInfo with end time and stock counts.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class AdProductInfo extends ResponseItem {
    public String icon, name, price, originPrice, volume, rating;
    public List<CouponInfo> couponList;
    public SpikeInfo seckillInfo;

    public static class SpikeInfo extends ResponseItem {
        public long endTime;
        public int soldStock, originalStock;
    }
}
