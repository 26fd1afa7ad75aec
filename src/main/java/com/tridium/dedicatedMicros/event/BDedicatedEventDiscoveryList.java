package com.tridium.dedicatedMicros.event;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BDedicatedEventDiscoveryList
 *
 */
public class BDedicatedEventDiscoveryList
  extends BFolder
{

  /**
  * Slot for the <code>motionDetected</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryLeaf
  */
  public static final Property motionDetected = newProperty(0, (new BDedicatedEventDiscoveryLeaf(BDedicatedEventTypesEnum.motionDetected)), null);

  /**
   * Get the <code>motionDetected</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryList#motionDetected
   */
  public BDedicatedEventDiscoveryLeaf getMotionDetected() { return (BDedicatedEventDiscoveryLeaf)get(motionDetected); }
  

  /**
   * Set the <code>motionDetected</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryList#motionDetected
   */
  public void setMotionDetected(BDedicatedEventDiscoveryLeaf v) { set(motionDetected, v, null); }
  



  /**
  * Slot for the <code>cameraFail</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryLeaf
  */
  public static final Property cameraFail = newProperty(0, (new BDedicatedEventDiscoveryLeaf(BDedicatedEventTypesEnum.cameraFail)), null);

  /**
   * Get the <code>cameraFail</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryList#cameraFail
   */
  public BDedicatedEventDiscoveryLeaf getCameraFail() { return (BDedicatedEventDiscoveryLeaf)get(cameraFail); }
  

  /**
   * Set the <code>cameraFail</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryList#cameraFail
   */
  public void setCameraFail(BDedicatedEventDiscoveryLeaf v) { set(cameraFail, v, null); }
  



///////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  /**
   * The list holds one leaf per event type, motionDetected and cameraFail, each built when its
   * slot is defined. A new event type needs its own leaf property here to appear in this list, and
   * a mapping in BDedicatedEventProxyExt.getEventTypeEnum to become anything other than nullEvent.
   */
  public static final Type TYPE = Sys.loadType(BDedicatedEventDiscoveryList.class);
  
}
