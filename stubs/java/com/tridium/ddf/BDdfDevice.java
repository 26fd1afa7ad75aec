// Stand-in for the station framework's driver device: status from pings and configuration
// faults, a ping through the device id's ping request, and its communicator started while the
// device runs (not under a network in fault).
package com.tridium.ddf;

import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.req.BDdfPingRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.driver.BDevice;
import javax.baja.log.Log;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Type;

public abstract class BDdfDevice extends BDevice implements IDdfPingable
{
  public static final Action ping = newAction(0, null);

  public BDdfIdParams getDeviceId() { return (BDdfIdParams)get("deviceId"); }
  public void setDeviceId(BDdfIdParams v) { set(getProperty("deviceId"), v, null); }

  public abstract Type getNetworkType();

  public Log getLog() { return Log.getLog("ddf." + getType().getTypeName()); }

////////////////////////////////////////////////////////////////
// Communicator
////////////////////////////////////////////////////////////////

  /** The device's own communicator child, else the nearest ancestor device's. */
  public BIDdfCommunicator getDdfCommunicator()
  {
    for (BComplex c = this; c != null; c = c.getParent())
    {
      BValue v = c.getProperty("communicator") == null ? null : c.get("communicator");
      if (v instanceof BIDdfCommunicator) return (BIDdfCommunicator)v;
    }
    return null;
  }

  /** The nearest ancestor whose type is the device's network type. */
  public BComplex getDdfNetwork()
  {
    BComplex c = getParent();
    while (c != null && !c.getType().is(getNetworkType())) c = c.getParent();
    return c;
  }

  protected boolean isNetworkFault()
  {
    BComplex net = getDdfNetwork();
    return net instanceof BDdfNetwork && ((BDdfNetwork)net).isFault();
  }

  public void started() throws Exception
  {
    if (isNetworkFault()) return;
    BValue v = getProperty("communicator") == null ? null : get("communicator");
    if (v instanceof BIDdfCommunicator) ((BIDdfCommunicator)v).startCommunicating();
  }

  public void stopped() throws Exception
  {
    BValue v = getProperty("communicator") == null ? null : get("communicator");
    if (v instanceof BIDdfCommunicator) ((BIDdfCommunicator)v).stopCommunicating();
  }

////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////

  public void pingOk()
  {
    // Only clears the down bit and, outside fault, the fault cause; the framework's device also
    // updates its ping health record on each ping outcome.
    if (getStatus().isDown()) setStatus(BStatus.make(getStatus().getBits() & ~BStatus.DOWN));
    if (!getStatus().isFault()) setFaultCause("");
  }

  public void pingFail(String reason)
  {
    // Sets only the down bit and the cause, without the health update, such as the last failure
    // time and cause, that the framework's device makes.
    setStatus(BStatus.make(getStatus().getBits() | BStatus.DOWN));
    setFaultCause(reason);
  }

  public void configFatal(String reason)
  {
    setStatus(BStatus.make(getStatus().getBits() | BStatus.FAULT));
    setFaultCause(reason);
  }

////////////////////////////////////////////////////////////////
// Ping
////////////////////////////////////////////////////////////////

  public BDdfPingRequest makePingRequest()
  {
    BDdfPingRequest req = (BDdfPingRequest)getDeviceId().getPingRequestType().getInstance();
    req.setDeviceId((BDdfIdParams)getDeviceId().newCopy());
    req.setPingableSource(new IDdfPingable[] { this });
    return req;
  }

  /** Pings synchronously, so the status is current on return. */
  public void doPing() throws Exception
  {
    DdfRequestUtil.communicateSync(getDdfCommunicator(), makePingRequest());
  }
}
