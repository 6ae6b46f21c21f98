/*
 * Mutable reading state bound to one TextSink, with public fields and a snapshot of the sink's
 * length and limit.
 */
package app.text;

import java.util.Vector;

public class ReaderState {
    public static final String DECODED_TEXT = StringTable.decode("", 296, 5, 26);

    public TextSink output = null;
    public boolean active = false;
    public int position = 0;
    public int step = 1;

    public int limit = 0;
    public int total = 0;
    public boolean dirty = false;

    public Vector entries = new Vector();
    public TextBuffer buffer = new TextBuffer();

    /**
     * A null sink fails here; total and limit are read once and do not follow later changes to the
     * sink.
     */
    public ReaderState(TextSink sink) {
        this.output = sink;
        this.total = sink.getLength();
        this.limit = this.output.getLimit();
    }

}
