/*
 * Forwards the text and key to StringDecoder.decode and returns its result.
 */
package unnamed;

public final class StringDecryptor {
    public static String decrypt(String text, String key) { return StringDecoder.decode(text, key); }
}
