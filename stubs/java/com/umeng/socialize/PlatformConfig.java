// Stands in for U-Share's platform keys: none are configured.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    public static class Platform {
        public String appid;
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }
}
