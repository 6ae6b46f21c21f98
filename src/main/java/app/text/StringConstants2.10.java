/*
 * Holds one constant, computed by StringDecoder.decode when the class initializes.
 */
package app.text;

public class StringConstants2 {


    public static final String label2 = StringDecoder.decode("",
            19136, 20, 15);
}
