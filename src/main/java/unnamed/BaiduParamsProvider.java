// Stands in for the ad SDK's provider of Baidu request parameters: it has none configured.
package unnamed;

import android.util.ArrayMap;

public final class BaiduParamsProvider {
    private static final BaiduParamsProvider INSTANCE = new BaiduParamsProvider();

    public static BaiduParamsProvider getInstance() {
        return INSTANCE;
    }

    public ArrayMap<String, String> getBaiduParams(int adPosType, boolean bidding) {
        return null;
    }
}
