// Stands in for U-Share's web link media.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url, String title, String description, UMImage thumb) {
        setTitle(title);
        setDescription(description);
        setThumb(thumb);
    }
}
