/*
 * ResponseItem holding a list of RangerNameInfo name/value entries.
 */
package com.kwad.sdk.ranger.data.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class RangerListInfo extends ResponseItem {
    public List<RangerNameInfo> nameInfos;
}
