// Stands in for ExoPlayer's Extractor type.
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
