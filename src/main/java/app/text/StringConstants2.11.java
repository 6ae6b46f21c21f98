package app.text;

public class StringConstants2 {

    // Decoded once, when the class is loaded.
    public static final String decodedText2 = StringDecoder.decode("",
            19156, 21, 12);
}
