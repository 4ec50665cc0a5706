/*
 * Passes a text and key straight to StringDecoder.decode and returns its result.
 */
package unnamed;

public final class InfoTool {
    public static String decode(String text, String key) { return StringDecoder.decode(text, key); }
}
