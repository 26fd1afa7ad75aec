// Stand-in for the station framework's event extension of a camera: its event points, the
// discovery leaves its discovery folder offers, and adding a leaf as a point with a proxy
// extension whose read parameters come from the leaf.
package com.tridium.ddfVideo.event;

import com.tridium.ddf.discover.BDdfPointDiscoveryLeaf;
import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.control.BAbstractProxyExt;
import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class BDdfVideoEventDeviceExt extends BPointDeviceExt
{
  public BDdfVideoEventDeviceExt() { }

  public Type getDeviceType() { return null; }
  public Type getProxyExtType() { return null; }
  public Type getPointFolderType() { return null; }

  public BDdfPointDiscoveryLeaf[] getDiscoveryLeaves()
  {
    return ((BComponent)get("discoveryFolder")).getChildren(BDdfPointDiscoveryLeaf.class);
  }

  /** Adds the leaf as a point of the given type (one of the leaf's valid database types). */
  public BControlPoint addDiscovered(BDdfPointDiscoveryLeaf leaf, Type pointType)
  {
    BControlPoint point = (BControlPoint)pointType.getInstance();
    BDdfVideoEventProxyExt ext = (BDdfVideoEventProxyExt)getProxyExtType().getInstance();
    ext.set(ext.getProperty("readParameters"), ((BDdfIdParams)leaf.get("readParameters")).newCopy(), null);
    point.setProxyExt((BAbstractProxyExt)ext);
    add(leaf.getDiscoveryName(), point);
    return point;
  }
}
