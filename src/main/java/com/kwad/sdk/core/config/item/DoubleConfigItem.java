/*
 * Wraps a primitive double default into the Double-typed ConfigItem by autoboxing.
 */
package com.kwad.sdk.core.config.item;

public class DoubleConfigItem extends ConfigItem<Double> {
    public DoubleConfigItem(String key, double value) {
        super(key, value);
    }
}
