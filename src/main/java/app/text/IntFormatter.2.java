/*
 * Forwards three ints, in order, to StringTable.format and returns its string.
 */
package app.text;

public class IntFormatter {

    public static String concat(int first, int second, int third) {
        return StringTable.format("",
                first, second, third);
    }

}
