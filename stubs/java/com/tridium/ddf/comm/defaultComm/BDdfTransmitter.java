// Stand-in for the station framework's transmitter settings (retries per transaction).
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.BIDdfTransmitter;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BDdfTransmitter extends BComponent implements BIDdfTransmitter
{
  public static final Property maxRetryCount = newProperty(0, 1, null);

  public int getMaxRetryCount() { return getInt(maxRetryCount); }
  public void setMaxRetryCount(int v) { setInt(maxRetryCount, v, null); }
}
