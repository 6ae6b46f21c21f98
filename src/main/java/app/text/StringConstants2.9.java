/*
 * Exposes one string constant, computed by StringDecoder.decode when the class initializes.
 */
package app.text;

public class StringConstants2 {

	public static final String value = StringDecoder.decode("", 19118, 18, 116);

}
