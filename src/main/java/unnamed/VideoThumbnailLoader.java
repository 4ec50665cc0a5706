/*
 * Glide model loader that turns MediaStore video URIs into thumbnail input streams. Glide calls
 * Factory.build to get a loader and checks handles to see whether a Uri is a MediaStore video. It
 * then calls buildLoadData, which returns a ThumbFetcher only for thumbnail-sized requests whose
 * target-frame option is -1, and otherwise returns null so that other loaders can serve the
 * request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * 视频缩略图加载器
 */
public class VideoThumbnailLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public void teardown() {

        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new VideoThumbnailLoader(context);
        }
    }

    public VideoThumbnailLoader(Context context) {
        // The application context is kept instead of the given one, so the loader holds no
        // reference to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    // 帧选项为 -1 时才按缩略图加载
    public final boolean hasUnknownDuration(Options options) {
        // When the option is absent, get returns null and the method returns false; any frame
        // other than -1 also gives false.
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        return duration != null && duration == -1L;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
        // The Uri itself, wrapped in an ObjectKey, is the cache key, so the same Uri at different
        // thumbnail sizes shares a key.
        if (MediaStoreUtil.isThumbnailSize(width, height) && hasUnknownDuration(options)) {
            return new LoadData<>(new ObjectKey(model), ThumbFetcher.buildVideoFetcher(context, model));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

}
