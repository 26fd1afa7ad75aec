/*
 * Describes one discoverable Dedicated Micros event. Its read parameters hold the event type. The
 * discovery name is that type's string form, escaped for use as a slot name. The leaf may become a
 * boolean, string or numeric point. Both constructors replace readParameters with a fresh
 * BDedicatedEventReadParams; the second one sets it to the given event type.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.discover.BDdfPointDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BStringPoint;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventDiscoveryLeaf
 * 
 */
public class BDedicatedEventDiscoveryLeaf
  extends BDdfPointDiscoveryLeaf 
{

  /**
  * Slot for the <code>readParameters</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventReadParams
  */
  public static final Property readParameters = newProperty(0, (new BDedicatedEventReadParams()), IDdfFacetConst.MGR_INCLUDE);

  /**
   * Get the <code>readParameters</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryLeaf#readParameters
   */
  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get(readParameters); }
  

  /**
   * Set the <code>readParameters</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryLeaf#readParameters
   */
  public void setReadParameters(BDdfIdParams v) { set(readParameters, v, null); }
  



////////////////////////////////////////////////////////////////
// BDdfDiscoveryLeaf
////////////////////////////////////////////////////////////////

  @Override
  public String getDiscoveryName()
  {
    // The cast to BDedicatedEventReadParams throws ClassCastException if readParameters was set to
    // another BDdfIdParams subtype. SlotPath.escape makes the text legal as a slot name.
    return SlotPath.escape( ((BDedicatedEventReadParams)this.getReadParameters()).getEventTypeEnum().toString() );
  }

  @Override
  public TypeInfo[] getValidDatabaseTypes()
  {
    return VALID_DB_TYPES;
  }
  /**
   * This static array is returned as is, not copied, so a change made through one leaf's result is
   * seen by every leaf.
   */
  public static final TypeInfo[] VALID_DB_TYPES = new TypeInfo[]{  BBooleanPoint.TYPE.getTypeInfo(), 
                                                                    BStringPoint.TYPE.getTypeInfo(), 
                                                                    BNumericPoint.TYPE.getTypeInfo()
                                                                   };

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
  
  public BDedicatedEventDiscoveryLeaf()
  {
    // The fresh parameters keep the eventTypeEnum default of motionDetected.
    this.setReadParameters(new BDedicatedEventReadParams());
  }
  
  public BDedicatedEventDiscoveryLeaf(BDedicatedEventTypesEnum eventType)
  {
    this.setReadParameters(new BDedicatedEventReadParams(eventType));
  }
  

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType( BDedicatedEventDiscoveryLeaf.class );

}
