/*
 * Singleton extractor factory that returns no extractors, whatever the URI or headers.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;

import java.util.List;
import java.util.Map;

public enum ExtractorsFactoryImpl implements ExtractorsFactory {
    INSTANCE;

    @Override
    public Extractor[] getExtractors() {
        // Returns a new empty array on each call.
        return new Extractor[0];
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        return getExtractors();
    }
}
