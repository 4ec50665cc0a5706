// Stands in for an ExoPlayer track selection type (obfuscated name as the code uses it).
package com.google.android.exoplayer2;

public class SQ0 {
}
