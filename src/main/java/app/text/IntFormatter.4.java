package app.text;

// Helper that turns three integers into a string.
public class IntFormatter {

    public static String formatInts(int i, int j, int k)
    {
        return StringTable.format("",
                i, j, k);
    }

}
