/*
 * Wraps a primitive float default into the Float-typed ConfigItem by autoboxing.
 */
package com.kwad.sdk.core.config.item;

public class FloatConfigItem extends ConfigItem<Float> {
    public FloatConfigItem(String key, float value) {
        super(key, value);
    }
}
