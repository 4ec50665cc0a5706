/*
 * Nests InstallActivateReminderConfig, four integer notice counts and times mapped to JSON; the
 * outer class itself does not extend ConfigItem.
 */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.ResponseItem;

public class InstallActivateReminderConfigItem {
    public static class InstallActivateReminderConfig extends ResponseItem {
        public int noticeTotalCount, perAppNoticeCount, noticeAppearTime, noticeContinueTime;
    }
}
