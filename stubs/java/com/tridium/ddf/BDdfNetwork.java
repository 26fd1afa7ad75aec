// Stand-in for the station framework's driver network: status, fault cause, enabled, and the
// devices under it (through folders).
package com.tridium.ddf;

import java.util.ArrayList;
import java.util.List;
import javax.baja.driver.BDevice;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

/**
 * Extends BComponent and declares status, faultCause and enabled itself, whereas the framework's
 * network extends the driver's device network class, which already holds those slots.
 */
public abstract class BDdfNetwork extends BComponent
{
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property faultCause = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public String getFaultCause() { return getString(faultCause); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public boolean isDisabled() { return !getEnabled(); }
  public boolean isFault() { return getStatus().isFault(); }

  /** Puts the network in fault with the reason. */
  public void configFatal(String reason)
  {
    set(status, BStatus.fault, null);
    setString(faultCause, reason, null);
  }

  public BDevice[] getDevices()
  {
    List<BDevice> list = new ArrayList<>();
    collect(this, list);
    return list.toArray(new BDevice[0]);
  }

  private static void collect(BComponent c, List<BDevice> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid instanceof BDevice) list.add((BDevice)kid);
      else collect(kid, list);
    }
  }
}
