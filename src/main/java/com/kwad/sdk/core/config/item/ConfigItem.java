/*
 * Pairs a fixed key with a replaceable public value; subclasses only pick the value type and how
 * defaults are boxed.
 */
package com.kwad.sdk.core.config.item;

public abstract class ConfigItem<T> {
    public final String key;
    public T value;

    protected ConfigItem(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
