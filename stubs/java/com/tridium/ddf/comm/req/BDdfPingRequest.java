// Stand-in for the station framework's ping request: its outcome pings its device.
package com.tridium.ddf.comm.req;

public abstract class BDdfPingRequest extends BDdfRequest implements BIDdfPingRequest
{
  public BDdfPingRequest() { }

  public IDdfPingable[] getPingableSource() { return pingable; }
  public void setPingableSource(IDdfPingable[] source) { pingable = source; }
  public boolean getAutoPingFailOnTimeout() { return true; }
  public boolean getAutoPingFailOnError() { return true; }
  public boolean getAutoPingOk() { return true; }
  public boolean getAutoPingOkLate() { return false; }

  public void processTimeout() { }

  private IDdfPingable[] pingable = new IDdfPingable[0];
}
