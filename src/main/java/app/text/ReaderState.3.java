/*
 * Rejects an item when position is 2 or 6; otherwise writes it out as a packet.
 */
package app.text;

public class ReaderState {

	public int position = 0;
	
	public void process(Item item) {
        if(position==2 || position==6) {
        	throw new DateException(null, 1, StringDecoder.decode("",
        			4322, 57, 8)
        			+textAt(position)+"");
        }else {
        	// The item must be a Packet here, or the cast throws ClassCastException.
        	Packet packet = (Packet) item;
	        writeEntry(packet);
        }
	}
	
}
