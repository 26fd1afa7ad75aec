// Stand-in for the station framework's response that spans several exchanges.
package com.tridium.ddf.comm.rsp;

public interface BIDdfMultiFrameResponse extends BIDdfResponse
{
  boolean isComplete();
}
