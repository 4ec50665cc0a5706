/*
 * Keeps a list of strings as its ConfigItem value.
 */
package com.kwad.sdk.core.config.item;

import java.util.List;

public class ListConfigItem extends ConfigItem<List<String>> {
    public ListConfigItem(String key, List<String> value) {
        super(key, value);
    }
}
