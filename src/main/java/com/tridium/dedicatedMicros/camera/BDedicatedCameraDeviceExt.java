/*
 * Camera device extension whose only added state is a discoveryPreferences property. It defaults
 * to a BDedicatedCameraDiscoveryPreferences instance, so camera discovery under this extension
 * starts from those preferences.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddfVideo.camera.BDdfCameraDeviceExt;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
Dedicated Camera Device Extension provides the details necessary to discover VideoCameras connected to a Dedicated Micros camera server. 
*/
public class BDedicatedCameraDeviceExt
  extends BDdfCameraDeviceExt
{

////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////

public static final Property discoveryPreferences = newProperty(0, new BDedicatedCameraDiscoveryPreferences(), null); //BDedicatedCameraDiscoveryPreferences

  /**
   * The getter and setter use the base BDdfDiscoveryPreferences type, so a value of any subclass
   * of that type can be stored here, not only the default type.
   */
  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get(discoveryPreferences); }
  public void setDiscoveryPreferences(BDdfDiscoveryPreferences v) { set(discoveryPreferences, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedCameraDeviceExt.class);

  @Override
  public Type getType() { return TYPE; }
}
