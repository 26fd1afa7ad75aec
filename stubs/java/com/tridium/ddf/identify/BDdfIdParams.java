// Stand-in for the station framework's device/point identification parameters.
package com.tridium.ddf.identify;

import javax.baja.sys.BStruct;
import javax.baja.sys.Type;

public class BDdfIdParams extends BStruct
{
  public BDdfIdParams() { }

  public Type getPingRequestType() { return null; }
}
