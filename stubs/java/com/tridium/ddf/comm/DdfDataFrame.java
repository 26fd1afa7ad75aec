// Stand-in for the station framework's plain data frame (bytes received).
package com.tridium.ddf.comm;

public class DdfDataFrame implements IDdfDataFrame
{
  public DdfDataFrame(byte[] bytes, int size) { this.bytes = bytes; this.size = size; }
  public byte[] getFrameBytes() { return bytes; }
  public int getFrameSize() { return size; }
  private final byte[] bytes;
  private final int size;
}
