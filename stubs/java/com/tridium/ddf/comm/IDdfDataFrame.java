// Stand-in for the station framework's received data frame.
package com.tridium.ddf.comm;

public interface IDdfDataFrame
{
  byte[] getFrameBytes();
  int getFrameSize();
}
