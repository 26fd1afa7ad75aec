// Stand-in for the station framework's camera extension of a DVR: holds its cameras, discovers
// them through the discovery parameters' requests, and adds a discovered leaf as a camera of
// the leaf's database type, as the station's manager does.
package com.tridium.ddfVideo.camera;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.discover.BIDdfDiscoveryLeaf;
import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddf.identify.BIDdfDiscoverParams;
import com.tridium.videoDriver.camera.BIVideoCamera;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Type;

public class BDdfCameraDeviceExt extends BComponent
{
  public BDdfCameraDeviceExt() { }

  public BDdfDiscoveryPreferences getDiscoveryPreferences() { return (BDdfDiscoveryPreferences)get("discoveryPreferences"); }

  public BIVideoCamera[] getAllCameras() { return getChildren(BIVideoCamera.class); }

  /** Runs the discovery requests from the preferences' min to max through the DVR's communicator. */
  public BIDdfDiscoveryObject[] discover()
  {
    BDdfAutoDiscoveryPreferences prefs = (BDdfAutoDiscoveryPreferences)getDiscoveryPreferences();
    BIDdfDiscoverParams max = (BIDdfDiscoverParams)prefs.getMax();
    List<BIDdfDiscoveryObject> found = new ArrayList<>();
    for (BIDdfDiscoverParams p = (BIDdfDiscoverParams)prefs.getMin(); ; p = p.getNext())
    {
      for (Type t : p.getDiscoverRequestTypes())
      {
        BDdfDiscoveryRequest req = (BDdfDiscoveryRequest)t.getInstance();
        req.setDeviceId((BDdfIdParams)((BValue)p).newCopy());
        req.setTimeout(prefs.getTimeout(), prefs.getRetryCount());
        DdfRequestUtil.communicateSync(((BDdfDevice)getParent()).getDdfCommunicator(), req);
        found.addAll(Arrays.asList(req.getDiscoveryObjects()));
      }
      if (p == max || p.getNext().isAfter(max)) break;
    }
    return found.toArray(new BIDdfDiscoveryObject[0]);
  }

  /** Adds the leaf as a new device of its first valid database type, with the leaf's id. */
  public BDdfDevice addDiscovered(BIDdfDiscoveryLeaf leaf)
  {
    BDdfDevice device = (BDdfDevice)leaf.getValidDatabaseTypes()[0].getType().getInstance();
    BDdfIdParams id = device.getDeviceId();
    for (Property p : id.getPropertiesArray())
      if (((BDdfIdParams)leaf).getProperty(p.getName()) != null) id.set(p, ((BDdfIdParams)leaf).get(p.getName()).newCopy(), null);
    add(leaf.getDiscoveryName(), device);
    return device;
  }
}
