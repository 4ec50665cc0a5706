/*
 * String-valued ConfigItem that adds nothing beyond the base key and value.
 */
package com.kwad.sdk.core.config.item;

public class StringConfigItem extends ConfigItem<String> {
    public StringConfigItem(String key, String value) {
        super(key, value);
    }
}
