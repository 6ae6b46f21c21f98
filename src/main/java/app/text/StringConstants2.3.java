package app.text;

public class StringConstants2 {
    // Decoded once when the class is loaded
    public static final String encodedText = StringDecoder.decode("",18988, 16, 56);
}
