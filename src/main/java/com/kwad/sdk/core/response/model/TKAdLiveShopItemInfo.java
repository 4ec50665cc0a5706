/*
 * Holds one live shop item as four Strings, with the price as text.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TKAdLiveShopItemInfo extends ResponseItem {
    public String itemId, imageUrl, title, price;
}
