/*
 * Keeps the originating event detection request and, as a transmit-ack frame in a multi-frame
 * exchange, supplies the bytes of a URL asking the DVR at that request's dvrIpAddress for its
 * act_actions[] variable. isComplete always returns false.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventDetectionCtrlReq;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedEventDetectionCtrlRsp2
 {
   BDedicatedEventDetectionCtrlRsp2(BDedicatedEventDetectionCtrlReq originalRequest)
   +-[ BDdfResponse
       +- BIDdfMultiFrameResponse
       +- BIDdfTransmitAckResponse
   +- byte[] getBytes();
   +- boolean isComplete();

   protected BDedicatedEventDetectionCtrlReq originalRequest;
 }
 */

public class BDedicatedEventDetectionCtrlRsp2
  extends BDdfResponse  
  implements BIDdfMultiFrameResponse
           , BIDdfTransmitAckResponse
{
  public BDedicatedEventDetectionCtrlRsp2() {}
  public BDedicatedEventDetectionCtrlRsp2(BDedicatedEventDetectionCtrlReq orig)
  {
    originalRequest = orig;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDetectionCtrlRsp2.class);

  public boolean isComplete() { return false; }

  public byte[] getBytes() 
  {
    StringBuffer sb = new StringBuffer();
    sb.append("http://").append(originalRequest.dvrIpAddress)
      .append("/variable.cgi?variable=act_actions[]")
    ;
    return sb.toString().getBytes(); 
  }

  protected BDedicatedEventDetectionCtrlReq originalRequest;
}
