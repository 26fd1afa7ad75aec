// Stand-in for the station framework's point discovery leaf.
package com.tridium.ddf.discover;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BStruct;

/**
 * In this stub, isExisting always answers false.
 */
public abstract class BDdfPointDiscoveryLeaf extends BStruct implements BIDdfDiscoveryLeaf
{
  public BDdfPointDiscoveryLeaf() { }

  public abstract String getDiscoveryName();
  public abstract TypeInfo[] getValidDatabaseTypes();
  public boolean isExisting(com.tridium.ddf.identify.BDdfIdParams id, javax.baja.sys.Context cx) { return false; }
}
