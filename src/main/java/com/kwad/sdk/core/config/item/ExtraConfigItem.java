/*
 * Declares no members and does not extend ConfigItem.
 */
package com.kwad.sdk.core.config.item;

public class ExtraConfigItem {
}
