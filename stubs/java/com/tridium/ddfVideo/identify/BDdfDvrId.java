// Stand-in for the station framework's DVR id: names the DVR's ping request type.
package com.tridium.ddfVideo.identify;

import com.tridium.ddf.identify.BDdfIdParams;

public class BDdfDvrId extends BDdfIdParams
{
  public BDdfDvrId() { }
}
