/*
 * Each method returns the input text unchanged, whatever key is given.
 */
package unnamed;

public final class StringDecoder {
    public static String decode(String text, String key) {
        return text;
    }

    public static String FF47(String text, String key) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
