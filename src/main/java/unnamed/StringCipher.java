/*
 * Both methods pass the text and key to StringDecoder.decode and return its result.
 */
package unnamed;

public final class StringCipher {
    public static String decrypt(String text, String key) { return StringDecoder.decode(text, key); }
    public static String decode(String text, String key) { return StringDecoder.decode(text, key); }
}
