/*
 * ResponseItem holding version and interval longs, a double ratio, name strings, name/value
 * RangerDataItem entries and field-less RangerItem entries from the ranger.item package.
 */
package com.kwad.sdk.ranger;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.ranger.item.RangerItem;
import java.util.List;

public class RangerData extends ResponseItem {
    public long version, interval;
    public List<String> names;
    public List<RangerDataItem> dataItems;
    public double ratio;
    public List<RangerItem> rangerItems;

    public static class RangerDataItem extends ResponseItem {
        public String name, value;
    }
}
