// Stand-in for the station framework's read request: its reply gives each readable its value.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.sys.Property;

public abstract class BDdfReadRequest extends BDdfRequest
{
  public static final Property readParameters = newProperty(0, new BDdfIdParams(), null);

  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get(readParameters); }
  public void setReadParameters(BDdfIdParams v) { set(readParameters, v, null); }

  public BDdfReadRequest() { }

  public IDdfReadable[] getReadableSource() { return readables; }
  public void setReadableSource(IDdfReadable[] v) { readables = v; }

  private IDdfReadable[] readables = new IDdfReadable[0];
}
