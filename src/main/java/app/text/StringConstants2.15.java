/*
 * Holds one static default value plus public, mutable handler, listener and entry-table fields.
 */
package app.text;

import java.util.Hashtable;

public class StringConstants2 {

	/**
	 * Computed once, when the class initializes, by a StringTable.value call.
	 */
	public static final String DEFAULT_VALUE = StringTable.value("", 0x4b1f, 0x18, 0x5f);

	public ParsedResult handler = null;
	public Listener listener = null;
	/**
	 * Raw Hashtable: its methods are synchronized, and it rejects null keys or values.
	 */
	public Hashtable entries = new Hashtable();
}
