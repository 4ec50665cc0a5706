// Stands in for ExoPlayer's Timeline.
package com.google.android.exoplayer2;

public class Timeline {
}
