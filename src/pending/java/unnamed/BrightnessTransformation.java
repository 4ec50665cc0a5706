/*
 * Glide transformation that applies a GPUImage brightness filter at a fixed level, with 0 as the
 * default. The level is set on the filter once in the constructor and also feeds the disk cache
 * key, equals and hashCode, so instances with the same level share cached results.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

public class BrightnessTransformation extends GpuFilterTransformation {

  public static final String ID =
      "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.1";
  public static final int VERSION = 1;

  public final float brightness;

  public BrightnessTransformation() {
    this(0.0f);
  }

  public BrightnessTransformation(float brightness) {
    super(new GPUImageBrightnessFilter());
    this.brightness = brightness;
    ((GPUImageBrightnessFilter) getFilter()).setBrightness(brightness);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update((ID + brightness).getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BrightnessTransformation &&
      ((BrightnessTransformation) o).brightness == brightness;
  }

  @Override
  public int hashCode() {
    // For brightness 0.5 this gives -1311211954 + 15 = -1311211939; truncation lets close levels
    // share a hash, which equals still tells apart.
    return -1311211954 + (int) (10 * (brightness + 1));
  }

  @Override
  public String toString() {
    return "BrightnessFilterTransformation(brightness=" + brightness + ")";
  }
}
