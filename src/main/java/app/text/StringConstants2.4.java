package app.text;

public class StringConstants2 {

    /** Decoded when the class loads. */
    public final static String text2 = StringDecoder.getText("",19004,22, 56);
}
