/*
 * Shows the first image of a native ad in one ImageView, using Universal Image Loader and the
 * shared default display options.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerImageLoader {
    private final ImageView imageView;

    public BannerImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public void load(NativeAdData<?> data) {
        List<String> urls = data.getImageUrls();
        // An ad with a null or empty image list leaves the view untouched, so it keeps whatever it
        // already showed.
        if (urls != null && !urls.isEmpty()) {
            ImageLoader.getInstance().displayImage(urls.get(0), imageView, ImageOptionsHelper.getDefaultOptions());
        }
    }
}
