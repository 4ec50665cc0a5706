/*
 * ResponseItem with a primary and a secondary text string.
 */
package com.kwad.sdk.module.kit.item;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ListItemInfo extends ResponseItem {
    public String primaryText, secondaryText;
}
