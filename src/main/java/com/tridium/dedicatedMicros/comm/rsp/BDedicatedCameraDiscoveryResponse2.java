/*
 * Turns a discovery reply into camera leaves. The constructor stores a bitmask of unplugged
 * cameras and an array of camera titles, and parseDiscoveryObjects walks the titles, skipping each
 * index whose mask bit is set. Camera numbers are one-based, so bit i and cameraTitles[i] both
 * describe camera i+1.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfDiscoverResponse;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryLeaf;

import java.math.BigInteger;

import javax.baja.nre.util.Array;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedCameraDiscoveryResponse2
 {
   BDedicatedCameraDiscoveryResponse2(BigInteger cameraUnpluggedMask, String[] cameraTitles);
   +-[ BDdfResponse
       +- BIDdfDiscoverResponse
   +- BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx);

   protected final BigInteger cameraUnpluggedMask;
   protected final String[]   cameraTitles;
 }
 */

public class BDedicatedCameraDiscoveryResponse2
  extends BDdfResponse
  implements BIDdfDiscoverResponse
{
  public BDedicatedCameraDiscoveryResponse2() { cameraUnpluggedMask = null; cameraTitles = null; }
  public BDedicatedCameraDiscoveryResponse2(BigInteger cameraUnpluggedMask, String[] cameraTitles)
  {
    this.cameraUnpluggedMask = cameraUnpluggedMask;
    this.cameraTitles        = cameraTitles;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraDiscoveryResponse2.class);

  public BIDdfDiscoveryObject[] parseDiscoveryObjects(Context cx) 
  {
    // Create and fill object array.
    Array leaves = new Array(BDedicatedCameraDiscoveryLeaf.class);
    
    // The loop length comes from cameraTitles, so mask bits beyond the last title are ignored.
    // Example: titles {A,B,C} with mask 2 (binary 010) yield leaves for camera 1 "A" and camera 3
    // "C". Both fields must be non-null; an instance from the no-arg constructor throws
    // NullPointerException here.
    for (int i = 0; i < cameraTitles.length; i++)
      if (!cameraUnpluggedMask.testBit(i))
      {
        // Build discovery leaf object for each camera not marked as unplugged
        BDedicatedCameraDiscoveryLeaf data = new BDedicatedCameraDiscoveryLeaf();
        data.setCameraId(i + 1);
        data.setDescription(cameraTitles[i]);
        leaves.add(data);
      }
    
    // Returns the collected leaves as a typed array cast to the leaf type, empty when every
    // camera's bit is set.
    return (BDedicatedCameraDiscoveryLeaf[])leaves.trim();
  }
  
  protected final BigInteger cameraUnpluggedMask;
  protected final String[]   cameraTitles;
}
