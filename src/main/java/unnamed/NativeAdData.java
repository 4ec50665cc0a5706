// Stands in for the ad SDK's native ad material: the placeholder ads carry no texts or images.
package unnamed;

import java.util.List;

public class NativeAdData<T> {
    private String title;
    private String description;
    private List<String> imageUrls;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
