/*
 * String ConfigItem with an extra boolean flag; the two-argument constructor leaves flag false,
 * while the three-argument one sets it.
 */
package com.kwad.sdk.core.config.item;

public class NullableConfigItem extends ConfigItem<String> {
    public boolean flag;

    public NullableConfigItem(String key, String value) {
        super(key, value);
    }

    public NullableConfigItem(String key, String value, boolean flag) {
        super(key, value);
        this.flag = flag;
    }
}
