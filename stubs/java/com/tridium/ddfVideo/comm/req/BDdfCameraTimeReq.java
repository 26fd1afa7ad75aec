// Stand-in for the station framework's camera time request.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.rsp.BIDdfCameraTimeRsp;

public abstract class BDdfCameraTimeReq extends BDdfRequest
{
  public BDdfCameraTimeReq() { }

  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException { return processReceiveCameraTime(frame); }

  public abstract BIDdfCameraTimeRsp processReceiveCameraTime(IDdfDataFrame frame) throws DdfResponseException;
}
