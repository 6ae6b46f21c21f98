package app.text;

public class StringConstants2 {
    // Decoded at class load from an encoded literal and numeric keys
    public static final String DECODED_TEXT = StringDecoder.decode("",
            19190, 16, 53);
}
