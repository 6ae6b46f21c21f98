package app.text;

public class IntFormatter {

    // pasa tres int a StringTable.combine junto con un String vacío
    public static String combine (final int val1, final int val2, final int val3) {
        return StringTable.combine ("", val1, val2, val3);
    }
}
