/*
 * Two static methods make identical calls to StringTable.combine with their three ints and return
 * its result.
 */
package app.text;

public class IntFormatter {
  public static String formatTriple2(int i, int i1, int i2) {
    return StringTable.combine("", i, i1, i2);
  }

  public static String formatTripleAlt(int i, int i1, int i2) {
    return StringTable.combine("", i, i1, i2);
  }
}
