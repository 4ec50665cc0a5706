/*
 * Wraps a list of SdkInfo items, which is null until assigned.
 */
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class ItemListContainer extends ResponseItem {
    public List<SdkInfo> items;
}
