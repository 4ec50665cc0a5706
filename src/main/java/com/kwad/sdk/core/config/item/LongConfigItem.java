/*
 * Long-valued ConfigItem; the one-argument constructor gives a default value of 0L.
 */
package com.kwad.sdk.core.config.item;

public class LongConfigItem extends ConfigItem<Long> {
    public LongConfigItem(String key) {
        this(key, 0L);
    }

    public LongConfigItem(String key, long value) {
        super(key, value);
    }
}
