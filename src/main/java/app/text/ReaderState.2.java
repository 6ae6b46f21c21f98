package app.text;

public class ReaderState {

  public PacketSink output = null;
  public boolean enabled = false;


  /**
   * Writes the packet's bytes to the output, then a line naming its type.
   */
  public void writeEntry(Packet packet) {
    output.writeBytes(packet.toBytes());
    output.write(StringTable.decode("",
        2621, 26, 92) + typeName(packet.type) + "" + packet.type + "", EMPTY_TEXT);
  } // writeEntry(Packet)

} // class ReaderState
