// Stand-in for the station framework's event recall of a camera: sends the given recall request
// type through the camera's communicator and answers the events it returns.
package com.tridium.ddfVideo.event;

import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.camera.BDdfVideoCamera;
import com.tridium.ddfVideo.comm.req.BDdfRefreshEventsReq;
import com.tridium.ddfVideo.comm.rsp.BIDdfRefreshEventsRsp;
import com.tridium.videoDriver.event.BVideoEvent;
import com.tridium.videoDriver.event.BVideoEventRecall;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Type;

public class BDdfVideoEventRecall extends BVideoEventRecall
{
  public BDdfVideoEventRecall(Type requestType) { this.requestType = requestType; }

  public BValue newCopy() { return new BDdfVideoEventRecall(requestType); }

  /** The camera's events since the time, at most max of them. */
  public BVideoEvent[] recall(BAbsTime since, int max)
  {
    BDdfVideoCamera camera = (BDdfVideoCamera)getParent();
    BDdfRefreshEventsReq req = (BDdfRefreshEventsReq)requestType.getInstance();
    req.setDeviceId((BDdfIdParams)camera.getDeviceId().newCopy());
    BDdfRetrieveEventsParams p = new BDdfRetrieveEventsParams();
    p.setTimeIndex(since);
    p.setNumEvents(max);
    req.setRetrieveActionParam(p);
    DdfRequestUtil.communicateSync(camera.getDdfCommunicator(), req);
    if (req.getTransactionFailure() != null) throw new BajaRuntimeException(req.getTransactionFailure());
    return ((BIDdfRefreshEventsRsp)req.getTransactionResponse()).getVideoEvents();
  }

  private final Type requestType;
}
