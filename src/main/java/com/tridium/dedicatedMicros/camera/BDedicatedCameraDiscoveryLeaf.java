/*
 * Represents one camera found by discovery, keyed by its camera number. It offers only
 * BDedicatedCamera as the type to add to the database, names itself from its escaped description
 * and shows the camera icon from the videoDriver module.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.ddf.discover.BIDdfDiscoveryIcon;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.gx.BImage;
import javax.baja.naming.SlotPath;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedCameraDiscoveryLeaf
    extends BDedicatedCameraDeviceId
    implements BIDdfDiscoveryIcon, BIDdfDiscoveryLeaf
{
  public Type getType() { return TYPE; }
  
  
  public TypeInfo[] getValidDatabaseTypes() { return VALID_DB_TYPES; }
  /**
   * Escaping turns a description with spaces or punctuation into a legal slot name.
   */
  public String getDiscoveryName() { return SlotPath.escape(getDescription()); }
  public BImage getDiscoveryIcon() { return BImage.make(DISCOVERY_CAMERA_ICON); }
  /**
   * Any BDedicatedCameraDeviceId with the same camera number counts as already existing, whatever
   * its description; other id types are left to the superclass.
   */
  public boolean isExisting(BDdfIdParams idParams, Context cx)
  {
    if (idParams instanceof BDedicatedCameraDeviceId)
    {
      int otherId = ((BDedicatedCameraDeviceId)idParams).getCameraId();
      return getCameraId() == otherId;
    }
    return super.isExisting(idParams, cx);
  }
  
  public static final TypeInfo[] VALID_DB_TYPES = new TypeInfo[]
    {
        BDedicatedCamera.TYPE.getTypeInfo(), // Dedicated Micros Camera
    };
  
    public static final BIcon DISCOVERY_CAMERA_ICON =
      BIcon.make("module://videoDriver/icons/camera.png");

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedCameraDiscoveryLeaf.class);

}
