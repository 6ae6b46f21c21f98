/*
 * Exposes one string constant, computed by StringDecoder.load when the class initializes.
 */
package app.text;

public class StringConstants2 {
    public static final String value = StringDecoder.load("",
            19049, 23, 58);
}
