/*
 * Builds Universal Image Loader display options that cache loaded images both in memory and on
 * disk.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ImageOptionsHelper {
    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
