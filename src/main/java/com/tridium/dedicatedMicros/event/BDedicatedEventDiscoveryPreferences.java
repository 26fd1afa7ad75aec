/*
 * Auto-discovery preferences for Dedicated Micros camera events. The only override names
 * BDedicatedEventDiscoveryLeaf as the leaf type to produce.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventDiscoveryPreferences
 * 
 */
public class BDedicatedEventDiscoveryPreferences
  extends BDdfAutoDiscoveryPreferences
{

  /**
   * This matches the leaf type already preloaded in BDedicatedEventDiscoveryList.
   */
  public Type getDiscoveryLeafType()
  {
      return BDedicatedEventDiscoveryLeaf.TYPE;
  }

   ////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////


    
  @Override
   public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDiscoveryPreferences.class);

}
