/*
 * Calls StringDecoder.decode on an empty string at offsets stepping by three and keeps only the
 * first result, in decoded.
 */
package app.text;

public class StringConstants {
    public static final String decoded = StringDecoder.decode("", 0, 3, 12);

    static {
        // These calls' return values are not stored.
        StringDecoder.decode("", 3, 3, 8);
        StringDecoder.decode("", 6, 3, 86);
        StringDecoder.decode("", 9, 3, 47);
        StringDecoder.decode("", 12, 3, 23);
        StringDecoder.decode("", 15, 3, 35);
        StringDecoder.decode("", 18, 3, 100);
        StringDecoder.decode("", 21, 3, 99);
    }
}
