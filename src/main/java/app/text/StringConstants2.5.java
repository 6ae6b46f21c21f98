/*
 * Holds one public text constant, computed by StringDecoder.decode when the class initializes.
 */
package app.text;

public class StringConstants2 {
    public static final String text = StringDecoder.decode("",
            19026, 23, 118);
}
