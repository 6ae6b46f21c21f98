/*
 * Holds one public string constant, set by StringTable.lookup during class initialization.
 */
package app.text;

public class StringConstants2 
{

	public static final String text     = StringTable.lookup("", 19072, 18, 31);
    
}
