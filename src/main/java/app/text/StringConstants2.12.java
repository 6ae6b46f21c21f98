/*
 * Exposes one string constant, computed once by StringDecoder when the class first loads.
 */
package app.text;

public class StringConstants2 {
    public static final String decodedValue2;

    static {
        decodedValue2 = StringDecoder.decode("", 19177, 13, 76);
    }
}
