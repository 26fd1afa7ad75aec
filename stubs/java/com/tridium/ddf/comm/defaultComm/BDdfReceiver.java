// Stand-in for the station framework's receiver settings (how long to wait for a reply).
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.BIDdfReceiver;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;

public class BDdfReceiver extends BComponent implements BIDdfReceiver
{
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(5), null);

  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }
}
