package app.text;

public class Packet
  {
  
  //The length of the payload
  public int length = 0;
  
  //The type of the packet
  public int type = 0;
  
  //Any flags for the packet
  public int flags = 0;
  
  //The packet id
  public int id = 0;
  
  //The payload
  public byte[] payload = null;

  static
    {
    StringPool.load("",
            0, 24, 107);
    }

  public Packet()
    {
    }
 
  public byte[] toBytes()
    {
    PacketBuffer buffer = new PacketBuffer();
    // Reserve room for the length, filled in once the payload is written.
    buffer.writeLength(0);
    buffer.writeByte((byte)type);
    buffer.writeByte((byte)flags);
    buffer.writeInt(id);
    int length = 0;
    if (payload != null)
      {
      buffer.writeBytes(payload);
      length = payload.length;
      }
    // Encode the payload length into the first 3 bytes.
    buffer.encoder.encode(length, buffer.buffer, 0, 3);
    return buffer.toByteArray();
    }
  
  public void fromBytes(byte[] rawData)
    {
    PacketBuffer buffer = new PacketBuffer(rawData);
    length = buffer.readLength();
    type = (int) buffer.readByte() & 0xFF;
    flags = (int) buffer.readByte() & 0xFF;
    id = buffer.readInt();
    payload = buffer.readBytes(length);
    }
  
  }
