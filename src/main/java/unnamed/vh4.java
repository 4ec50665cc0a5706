/*
 * Jry passes text and key straight to StringDecoder.decode and returns its result.
 */
package unnamed;

public final class vh4 {
    public static String Jry(String text, String key) { return StringDecoder.decode(text, key); }
}
