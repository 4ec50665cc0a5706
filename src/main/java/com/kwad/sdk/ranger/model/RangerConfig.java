/*
 * ResponseItem for a named, switchable entry with a description, extra text and a field-less
 * ConfigItem. Its nextItem links entries into a singly linked chain.
 */
package com.kwad.sdk.ranger.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RangerConfig extends ResponseItem {
    public String name, desc, extra;
    public boolean enabled;
    public ConfigItem configItem;
    public RangerConfig nextItem;

    public static class ConfigItem extends ResponseItem {
    }
}
