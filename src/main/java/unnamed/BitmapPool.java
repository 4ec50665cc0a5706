package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A cache of {@link Resource} objects stored by {@link Key}.
 */
public interface BitmapPool {

  /**
   * Adds the given resource under the given key.
   *
   * @param key the key.
   * @param resource to add.
   */
  @Nullable
  Resource<?> put(@NonNull Key key, @Nullable Resource<?> resource);

  /**
   * Removes the resource stored under the given key.
   *
   * @param key the key.
   */
  @Nullable
  Resource<?> remove(@NonNull Key key);

  /**
   * Returns the maximum permitted size.
   */
  long getMaxSize();

  /**
   * Multiplies the maximum size by the given scale.
   *
   * @param sizeMultiplier A float multiplier.
   */
  void setSizeMultiplier(float sizeMultiplier);

  /**
   * Returns the current size.
   */
  long getCurrentSize();

  /**
   * Removes all resources.
   */
  void clearMemory();

  /**
   * A callback that observes removals from a {@link BitmapPool}.
   */
  interface ResourceRemovedListener {
     /**
      * Receives each removed resource as non-null, so implementations need no null check. Register
      * it through setResourceRemovedListener.
      */
     void onResourceRemoved(@NonNull Resource<?> removed);

  }

  /**
   * Trims memory based on the given level.
   */
  void trimMemory(int level);

    /**
   * Sets the {@link ResourceRemovedListener}.
   */
  void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

}
