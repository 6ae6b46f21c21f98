/*
 * Holds one public constant, computed by StringDecoder.decode when the class initializes.
 */
package app.text;

public class EncodedStrings {
    /**
     * Each later read reuses this stored value without calling decode again.
     */
    public static final String label = StringDecoder.decode("",
            0, 17, 15);
}
