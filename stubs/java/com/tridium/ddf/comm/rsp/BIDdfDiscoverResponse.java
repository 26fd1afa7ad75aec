// Stand-in for the station framework's discovery response.
package com.tridium.ddf.comm.rsp;

import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import javax.baja.sys.Context;

public interface BIDdfDiscoverResponse extends BIDdfResponse
{
  BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx);
}
