/*
 * ResponseItem naming one switchable entry together with its list of field-less RangerInfo
 * entries.
 */
package com.kwad.sdk.ranger.config.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class RangerConfigItem extends ResponseItem {
    public String name;
    public boolean enabled;
    public List<RangerInfo> infos;
}
