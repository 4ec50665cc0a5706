/*
 * Supplies ExoPlayer extractor arrays, either with no arguments or for a Uri plus a string-to-list
 * map. DEFAULT_FACTORY is ExtractorsFactoryImpl's shared instance.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.List;
import java.util.Map;

public interface ExtractorsFactory {
    ExtractorsFactory DEFAULT_FACTORY = ExtractorsFactoryImpl.INSTANCE;

    Extractor[] getExtractors();
    Extractor[] createExtractors(Uri uri, Map<String, List<String>> map);
}
