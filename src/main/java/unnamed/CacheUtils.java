/*
 * Java-friendly singleton that forwards every call to GuidePrefs with fixed defaults: a missing
 * boolean reads as false and a missing string reads as empty.
 */
package unnamed;

public final class CacheUtils {
    public static final CacheUtils INSTANCE = new CacheUtils();

    public boolean getBoolean(String key) { return GuidePrefs.INSTANCE.getBoolean(key, false); }
    public void putBoolean(String key, boolean value) { GuidePrefs.INSTANCE.putBoolean(key, value); }
    public String getString(String key) { return GuidePrefs.INSTANCE.getString(key, ""); }
    public void putString(String key, String value) { GuidePrefs.INSTANCE.putString(key, value); }
    /**
     * Returns whatever GuidePrefs decodes for the key, or null when nothing is stored.
     */
    public Object getObject(String key) { return GuidePrefs.INSTANCE.getObject(key); }
    public void remove(String key) { GuidePrefs.INSTANCE.remove(key); }
}
