/*
 * ResponseItem with string items and a list of the nested, field-less ListItemInfo, which shadows
 * the kit.item class of that name.
 */
package com.kwad.sdk.module.list;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class ListInfo extends ResponseItem {
    public List<String> stringItems;
    public List<ListItemInfo> listItems;

    public static class ListItemInfo extends ResponseItem {
    }
}
