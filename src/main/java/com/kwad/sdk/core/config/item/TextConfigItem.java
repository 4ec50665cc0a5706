/*
 * String-valued ConfigItem, identical in shape to StringConfigItem.
 */
package com.kwad.sdk.core.config.item;

public class TextConfigItem extends ConfigItem<String> {
    public TextConfigItem(String key, String value) {
        super(key, value);
    }
}
