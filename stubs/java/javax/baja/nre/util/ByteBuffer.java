// Stand-in for the station framework's growable byte buffer with a read position.
package javax.baja.nre.util;

public class ByteBuffer
{
  public ByteBuffer() { }

  public void reset() { length = 0; pos = 0; }
  public void setBigEndian(boolean big) { bigEndian = big; }

  public void write(int b) { ensure(1); data[length++] = (byte)b; }
  public void write(byte[] b, int off, int len) { ensure(len); System.arraycopy(b, off, data, length, len); length += len; }

  public int readByte() { if (pos >= length) throw new IndexOutOfBoundsException(); return data[pos++]; }
  public int readInt()
  {
    int b0 = readByte() & 0xff, b1 = readByte() & 0xff, b2 = readByte() & 0xff, b3 = readByte() & 0xff;
    return bigEndian ? (b0 << 24 | b1 << 16 | b2 << 8 | b3) : (b3 << 24 | b2 << 16 | b1 << 8 | b0);
  }
  public int getLength() { return length; }
  public int getPosition() { return pos; }
  public void setPosition(int p) { pos = p; }
  public byte[] getBytes() { return data; }
  public byte[] toByteArray() { return java.util.Arrays.copyOf(data, length); }

  private void ensure(int n) { if (length + n > data.length) data = java.util.Arrays.copyOf(data, Math.max(data.length * 2, length + n)); }

  private byte[] data = new byte[256];
  private int length, pos;
  private boolean bigEndian = true;
}
