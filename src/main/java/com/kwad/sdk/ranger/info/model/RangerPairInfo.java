/*
 * ResponseItem with an int type and a list of field-less KeyValuePair entries from info.model.
 */
package com.kwad.sdk.ranger.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class RangerPairInfo extends ResponseItem {
    public int type;
    public List<KeyValuePair> pairs;
}
