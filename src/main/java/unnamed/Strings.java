/*
 * Five names for the same call: each passes the text and key to StringDecoder.decode and returns
 * its result.
 */
package unnamed;

public final class Strings {
    public static String decode(String text, String key) { return StringDecoder.decode(text, key); }
    public static String decrypt(String text, String key) { return StringDecoder.decode(text, key); }
    public static String value(String text, String key) { return StringDecoder.decode(text, key); }
    public static String text(String text, String key) { return StringDecoder.decode(text, key); }
    public static String getStr(String text, String key) { return StringDecoder.decode(text, key); }
}
