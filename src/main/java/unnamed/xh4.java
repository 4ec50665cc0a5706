/*
 * FF47 passes text and key straight to StringDecoder.decode and returns its result.
 */
package unnamed;

public final class xh4 {
    public static String FF47(String text, String key) { return StringDecoder.decode(text, key); }
}
