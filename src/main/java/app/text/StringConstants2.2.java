package app.text;

public class StringConstants2{
    // Decoded once, when the class loads
    public static final String decodedValue = StringDecoder.decodeString("", 18974, 14, 54);

}
