/*
 * Wraps a primitive boolean default into the Boolean-typed ConfigItem by autoboxing.
 */
package com.kwad.sdk.core.config.item;

public class BooleanConfigItem extends ConfigItem<Boolean> {
    public BooleanConfigItem(String key, boolean value) {
        super(key, value);
    }
}
