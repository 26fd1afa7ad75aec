// Stand-in for the station framework's request that counts as a ping of its pingable sources.
package com.tridium.ddf.comm.req;

public interface BIDdfPingRequest extends BIDdfRequest
{
  IDdfPingable[] getPingableSource();
  void setPingableSource(IDdfPingable[] source);
  boolean getAutoPingFailOnTimeout();
  boolean getAutoPingFailOnError();
  boolean getAutoPingOk();
  boolean getAutoPingOkLate();
}
