// Stand-in for the station framework's event point proxy extension: polled through its device
// communicator's poll scheduler with a read request of its read parameters' type, and able to
// switch the camera's event detection on or off.
package com.tridium.ddfVideo.event;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.req.BDdfReadRequest;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddf.identify.BDdfReadParams;
import com.tridium.ddf.poll.BDdfPollScheduler;
import com.tridium.ddf.poll.IDdfPollable;
import com.tridium.ddfVideo.camera.BDdfVideoCamera;
import com.tridium.ddfVideo.comm.req.BDdfEventDetectionCtrlReq;
import com.tridium.ddfVideo.dvr.BDdfVideoDvr;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BIVideoEventDetection;
import javax.baja.control.BAbstractProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public abstract class BDdfVideoEventProxyExt extends BAbstractProxyExt
  implements IDdfReadable, BIVideoEventDetection, IDdfPollable
{
  public BDdfVideoEventProxyExt() { }

  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get("readParameters"); }

  public abstract Type getDeviceExtType();
  public abstract BVideoEventTypesEnum getEventTypeEnum();
  public abstract BDdfDevice getDdfDevice();
  protected Type getEventDetectionCtrlReqType() { return null; }

  public void videoProxyExtStarted() { }

  public void setStale(boolean stale, Context cx) { this.stale = stale; }
  public boolean isStale() { return stale; }

  public BDdfVideoDvr getVideoDvr() { return (BDdfVideoDvr)ancestor(BDdfVideoDvr.class); }
  public BDdfVideoCamera getVideoCamera() { return (BDdfVideoCamera)ancestor(BDdfVideoCamera.class); }

  private BComplex ancestor(Class<?> cls)
  {
    BComplex c = getParent();
    while (c != null && !cls.isInstance(c)) c = c.getParent();
    return c;
  }

  public void readOk(BStatusValue value) { super.readOk(value); stale = false; }

////////////////////////////////////////////////////////////////
// Lifecycle and polling
////////////////////////////////////////////////////////////////

  public void started() throws Exception
  {
    videoProxyExtStarted();
    BDdfPollScheduler s = pollScheduler();
    if (s != null) s.subscribe(this);
  }

  public void stopped() throws Exception
  {
    BDdfPollScheduler s = pollScheduler();
    if (s != null) s.unsubscribe(this);
  }

  private BDdfPollScheduler pollScheduler()
  {
    try
    {
      BDdfDevice d = getDdfDevice();
      Object s = d == null ? null : d.getDdfCommunicator().getDdfPollScheduler();
      return s instanceof BDdfPollScheduler ? (BDdfPollScheduler)s : null;
    }
    catch (IllegalAccessException e) { return null; }
  }

  /** Reads this point with a request of its read parameters' read request type. */
  public void doPoll()
  {
    BDdfReadRequest req = (BDdfReadRequest)((BDdfReadParams)getReadParameters()).getReadRequestType().getInstance();
    req.setDeviceId((BDdfIdParams)getVideoCamera().getDeviceId().newCopy());
    req.setReadParameters((BDdfIdParams)getReadParameters().newCopy());
    req.setReadableSource(new IDdfReadable[] { this });
    getDdfDevice().getDdfCommunicator().communicate(req);
  }

////////////////////////////////////////////////////////////////
// Detection control
////////////////////////////////////////////////////////////////

  public void doEnableDetection() { detection(true); }
  public void doDisableDetection() { detection(false); }

  private void detection(boolean enable)
  {
    BDdfEventDetectionCtrlReq req = (BDdfEventDetectionCtrlReq)getEventDetectionCtrlReqType().getInstance();
    req.setDeviceId((BDdfIdParams)getVideoCamera().getDeviceId().newCopy());
    req.setDetectionSource(this);
    req.setDetectionEnabled(enable);
    BIDdfCommunicator comm = getDdfDevice().getDdfCommunicator();
    DdfRequestUtil.communicateSync(comm, req);
  }

  private volatile boolean stale = true;
}
