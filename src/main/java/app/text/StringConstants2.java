package app.text;

public class StringConstants2 {

	// Resolved through StringDecoder when the class is loaded.
	public final static String text3 = StringDecoder.decode("", 18959, 15, 48);
}
