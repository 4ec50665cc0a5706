/*
 * A ConfigItem whose value type is the nested IntPairConfig, a JSON-mapped pair of ints; the
 * constructor starts value as null, so readers must check it before use.
 */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.ResponseItem;

public class KeyConfigItem extends ConfigItem<KeyConfigItem.IntPairConfig> {
    public KeyConfigItem(String key) {
        super(key, null);
    }

    public static class IntPairConfig extends ResponseItem {
        public int first, second;
    }
}
