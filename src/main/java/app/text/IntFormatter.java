package app.text;

/**
 * Formats three integers into a string, starting from an empty prefix.
 */
public class IntFormatter {

    public static String formatTriple(final int v1, final int v2, final int v3) {
        final String newString = StringTable.appendInts("", v1, v2, v3);
        return newString;
    }

}
