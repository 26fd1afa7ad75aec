// Stand-in for the station framework's recall-events request: asks for the events since a time.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.rsp.BIDdfRefreshEventsRsp;
import com.tridium.ddfVideo.event.BDdfRetrieveEventsParams;

public abstract class BDdfRefreshEventsReq extends BDdfRequest
{
  public BDdfRefreshEventsReq() { }

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException { return processReceiveEvents(frame); }

  public abstract BIDdfRefreshEventsRsp processReceiveEvents(IDdfDataFrame frame) throws DdfResponseException;

  public BDdfRetrieveEventsParams getRetrieveActionParam() { return retrieve; }
  public void setRetrieveActionParam(BDdfRetrieveEventsParams v) { retrieve = v; }

  private BDdfRetrieveEventsParams retrieve = new BDdfRetrieveEventsParams();
}
