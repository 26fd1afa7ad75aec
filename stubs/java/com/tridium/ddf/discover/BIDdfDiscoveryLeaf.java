// Stand-in for the station framework's discovery leaf: what may be added to the station.
package com.tridium.ddf.discover;

import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Context;

public interface BIDdfDiscoveryLeaf extends BIDdfDiscoveryObject
{
  TypeInfo[] getValidDatabaseTypes();
  String getDiscoveryName();
  boolean isExisting(BDdfIdParams id, Context cx);
}
