/*
 * Wraps a primitive int default into the Integer-typed ConfigItem by autoboxing.
 */
package com.kwad.sdk.core.config.item;

public class IntConfigItem extends ConfigItem<Integer> {
    public IntConfigItem(String key, int value) {
        super(key, value);
    }
}
