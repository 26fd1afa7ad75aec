// Stand-in for the station framework's video network. Its start checks the licence feature
// that getLicenseFeature names: refused, the network goes to fault with the reason and its
// devices do not start communicating. The camera-limit check fw(501, "camera.limit", ...)
// answers the refusal text likewise.
package com.tridium.ddfVideo;

import com.tridium.ddf.BDdfNetwork;
import javax.baja.license.Feature;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDdfVideoNetwork extends BDdfNetwork
{
  public BDdfVideoNetwork() { }

  public Feature getLicenseFeature() { return Sys.getLicenseManager().getFeature("tridium", "video"); }

  public abstract Type getDeviceFolderType();
  public abstract Type getDeviceType();

  public void started() throws Exception
  {
    String refusal = checkLicense();
    if (refusal != null) { configFatal(refusal); return; }
    videoNetworkStarted();
  }

  public void videoNetworkStarted() throws Exception { }

  /** Null when the licence grants the network's feature, else the refusal text. */
  private String checkLicense()
  {
    try { return getLicenseFeature() == null ? "No licence feature" : null; }
    catch (RuntimeException e) { return e.getMessage(); }
  }

  /** Framework call-outs; 501 is the camera-limit check: null when allowed, else why not. */
  public Object fw(int code, Object a, Object b, Object c, Object d)
  {
    if (code == 501) return checkLicense();
    return null;
  }
}
