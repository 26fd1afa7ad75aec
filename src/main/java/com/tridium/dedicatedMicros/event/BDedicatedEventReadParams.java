/*
 * Read parameters for a Dedicated Micros event point. They hold the event type, which defaults to
 * motionDetected, and name BDedicatedEventReadRequest as the request used to read it. The
 * no-argument constructor keeps the default, while the other constructor stores the given type
 * through the slot setter.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfReadParams;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventReadRequest;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventReadParams
 *
 */
public class BDedicatedEventReadParams 
  extends BDdfReadParams
{

  /**
  * Slot for the <code>eventTypeEnum</code> property.
  * 
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventTypesEnum
  */
  public static final Property eventTypeEnum = newProperty(1, BDedicatedEventTypesEnum.motionDetected, IDdfFacetConst.MGR_INCLUDE);

  /**
   * Get the <code>eventTypeEnum</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventReadParams#eventTypeEnum
   */
  public BDedicatedEventTypesEnum getEventTypeEnum() { return (BDedicatedEventTypesEnum)get(eventTypeEnum); }
  

  /**
   * Set the <code>eventTypeEnum</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventReadParams#eventTypeEnum
   */
  public void setEventTypeEnum(BDedicatedEventTypesEnum v) { set(eventTypeEnum, v, null); }
  


///////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventReadParams.class);
  
  public BDedicatedEventReadParams()
  {
    
  }
  
  public BDedicatedEventReadParams(BDedicatedEventTypesEnum eventType)
  {
    // The given type replaces the motionDetected default, for example cameraFail for the
    // camera-fail discovery leaf.
    this.setEventTypeEnum(eventType);
  }

  /**
   * The request type is the same for every event type, whatever eventTypeEnum holds.
   */
  public Type getReadRequestType()
  {
    return BDedicatedEventReadRequest.TYPE;
  }

}
