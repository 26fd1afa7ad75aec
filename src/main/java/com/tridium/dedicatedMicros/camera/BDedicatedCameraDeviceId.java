/*
 * Identifies a camera by its number (0 to 99) and also serves as the discovery parameters for it.
 * A discovery run starts at DISCOVERY_START (id -2). getNext always returns DISCOVERY_STOP (id
 * -1), so a run is one step that issues a single BDedicatedCameraDiscoveryRequest. Results are
 * built as BDedicatedCameraDiscoveryLeaf. Pinging a camera uses BDedicatedCameraPingRequest.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BIDdfDiscoverParams;
import com.tridium.ddfVideo.identify.BDdfVideoDeviceId;
import com.tridium.dedicatedMicros.comm.req.BDedicatedCameraDiscoveryRequest;
import com.tridium.dedicatedMicros.comm.req.BDedicatedCameraPingRequest;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedCameraDeviceId
    extends BDdfVideoDeviceId
    implements BIDdfDiscoverParams
{
  /**
   * The 0 to 99 min/max facets limit values entered in the manager; the two sentinels below are
   * set through setInt to -2 and -1, outside that range.
   */
  public static final Property cameraId = newProperty(0, 0,
      DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, BFacets.make("min", BInteger.make(0)),
          BFacets.make("max", BInteger.make(99))));
  
  public int getCameraId() { return getInt(cameraId); }
  public void setCameraId(int value) { setInt(cameraId, value, null); }
  
  public Type getPingRequestType() { return BDedicatedCameraPingRequest.TYPE; }
  /**
   * Returns 1 whatever argument is passed, matching the single step between start and stop.
   */
  public int countTo(BIDdfDiscoverParams discoverParams)
  {
    return 1;
  }
  
  public Type getDiscoverRequestType()
  {
    return BDedicatedCameraDiscoveryRequest.TYPE;
  }
  
  public Type[] getDiscoverRequestTypes()
  {
    return new Type[] { BDedicatedCameraDiscoveryRequest.TYPE };
  }
  
  public Type getDiscoveryLeafType() { return BDedicatedCameraDiscoveryLeaf.TYPE; }
  public BIDdfDiscoverParams getFirst() { return DISCOVERY_START; }
  public BIDdfDiscoverParams getLast() { return DISCOVERY_STOP; }
  /**
   * Every id, including DISCOVERY_START, steps straight to DISCOVERY_STOP.
   */
  public BIDdfDiscoverParams getNext() { return DISCOVERY_STOP; }
  /**
   * Compares object identity with the shared stop instance, not camera ids, so a separate id
   * holding -1 is not "after".
   */
  public boolean isAfter(BIDdfDiscoverParams discoverParams) { return (this == DISCOVERY_STOP); }
  
  public String toString(Context cx)
  {
    // A camera id of 5 with description Lobby gives "5: Lobby".
    return getCameraId() + ": " + getDescription();
  }
  
  @Override
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedCameraDeviceId.class);

  // Sentinel ids marking the start and end of a discovery run
  public static BDedicatedCameraDeviceId DISCOVERY_START = new BDedicatedCameraDeviceId();
  public static BDedicatedCameraDeviceId DISCOVERY_STOP = new BDedicatedCameraDeviceId();

  
  static {
    // Runs after both instances exist, giving the start and stop sentinels distinct ids.
    DISCOVERY_START.setCameraId(-2);
    DISCOVERY_STOP.setCameraId(-1);
  }

}
