/*
 * Exposes one public constant, set by a StringTable lookup when the class initializes.
 */
package app.text;

public class StringConstants2 {
    public static final String label3 = StringTable.getText("",
            19206, 25, 69);
}
