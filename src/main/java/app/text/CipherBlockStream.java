/*
 * Holds a KeySchedule keyed from the data argument and, on finish, runs the buffered bytes through
 * it; the key argument goes to CipherStream.
 */
package app.text;

public class CipherBlockStream extends CipherStream {
    public KeySchedule cipher;

    public CipherBlockStream(byte[] data, byte[] key, int maskLow, int maskHigh) {
        super(key, 8, 8, maskLow, maskHigh, 8);
        this.cipher = new KeySchedule();
        this.cipher.setKey(data);
        this.writable = true;
        this.readable = true;
    }

    @Override
    public void finish() throws Exception {
        // Reads the buffer filled by CipherStream, so it must follow all writes.
        CipherUtil.process(this.buffer, this.cipher);
    }
}
