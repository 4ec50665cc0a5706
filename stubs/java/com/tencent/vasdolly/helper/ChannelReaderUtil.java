// Stands in for VasDolly's channel reader: this APK is not channel-signed, so it reads no channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
