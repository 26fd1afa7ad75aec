/*
 * Event device extension for Dedicated Micros cameras. It tells the generic video event framework
 * which types to use for the device, the proxy extension and the point folder. It also carries two
 * children: discovery preferences and a discovery folder preloaded with the motionDetected and
 * cameraFail leaves. The preferences and the folder both use BDedicatedEventDiscoveryLeaf, so
 * discovered entries and the preloaded list share one leaf type.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddfVideo.event.BDdfVideoEventDeviceExt;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * BDedicatedEventCameraExt
 *
 */
public class BDedicatedEventCameraExt
  extends BDdfVideoEventDeviceExt
{

  /**
  * Slot for the <code>discoveryPreferences</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryPreferences
  */
  public static final Property discoveryPreferences = newProperty(4, (new BDedicatedEventDiscoveryPreferences()), null);

  /**
   * Get the <code>discoveryPreferences</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt#discoveryPreferences
   */
  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get(discoveryPreferences); }
  

  /**
   * Set the <code>discoveryPreferences</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt#discoveryPreferences
   */
  public void setDiscoveryPreferences(BDdfDiscoveryPreferences v) { set(discoveryPreferences, v, null); }
  

  /**
  * Slot for the <code>discoveryFolder</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventDiscoveryList
  */
  public static final Property discoveryFolder = newProperty(4, (new BDedicatedEventDiscoveryList()), null);

  /**
   * Get the <code>discoveryFolder</code> property.
   *   
   *  Discovery Folder
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt#discoveryFolder
   */
  public BFolder getDiscoveryFolder() { return (BFolder)get(discoveryFolder); }
  

  /**
   * Set the <code>discoveryFolder</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt#discoveryFolder
   */
  public void setDiscoveryFolder(BFolder v) { set(discoveryFolder, v, null); }
  

  
////////////////////////////////////////////////////////////////
// BDdfEventDeviceExt
////////////////////////////////////////////////////////////////  
  
  public Type getDeviceType()
  {
    // Event points under this extension belong to BDedicatedCamera devices.
    return BDedicatedCamera.TYPE;
  }

  public Type getProxyExtType()
  {
    // Proxies created here get BDedicatedEventProxyExt, whose getDeviceExtType names this class in
    // return.
    return BDedicatedEventProxyExt.TYPE;
  }

  public Type getPointFolderType()
  {
    // Event points are grouped in BDedicatedEventFolder, which adds nothing beyond its own Type.
    return BDedicatedEventFolder.TYPE;
  }



////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

@Override  
public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BDedicatedEventCameraExt.class);

}
