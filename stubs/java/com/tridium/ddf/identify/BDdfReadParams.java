// Stand-in for the station framework's read parameters: they name the read request type.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

public class BDdfReadParams extends BDdfIdParams
{
  public BDdfReadParams() { }

  public Type getReadRequestType() { return null; }
}
