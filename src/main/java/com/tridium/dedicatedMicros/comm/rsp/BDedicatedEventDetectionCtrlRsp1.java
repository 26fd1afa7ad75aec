/*
 * Reads the DVR's current vmd_enable value from a reply frame and changes one camera's bit to
 * match the request's getDetectionEnabled flag. As a transmit-ack frame, getBytes then supplies a
 * URL that writes the updated value back, and isComplete always returns false.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventDetectionCtrlReq;

import java.math.BigInteger;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedEventDetectionCtrlRsp1
 {
   BDedicatedEventDetectionCtrlRsp1(BDedicatedEventDetectionCtrlReq originalRequest, IDdfDataFrame replyFrame, int cameraId)
   +-[ BDdfResponse
       +- BIDdfMultiFrameResponse
       +- BIDdfTransmitAckResponse
   +- byte[] getBytes();
   +- boolean isComplete();

   protected BDedicatedEventDetectionCtrlReq originalRequest;
   protected BigInteger        vmd_enable;
 }
 */

public class BDedicatedEventDetectionCtrlRsp1
  extends BDdfResponse  
  implements BIDdfMultiFrameResponse
           , BIDdfTransmitAckResponse
{
  public BDedicatedEventDetectionCtrlRsp1() {}
  public BDedicatedEventDetectionCtrlRsp1(BDedicatedEventDetectionCtrlReq originalRequest, IDdfDataFrame replyFrame, int cameraId)
  {
    this.originalRequest = originalRequest;
    // Parse response
    String[] resp = TextUtil.splitAndTrim(new String(replyFrame.getFrameBytes(),0,replyFrame.getFrameSize()), ',');
    // Only the first comma-separated field is used, parsed as a decimal integer; an empty or
    // non-numeric field throws NumberFormatException.
    vmd_enable = new BigInteger(resp[0]);
    // Camera numbers are one-based, so camera 3 maps to bit 2: enabling camera 3 with vmd_enable 1
    // gives 5, and disabling camera 1 from 5 gives 4. A cameraId below 1 makes setBit or clearBit
    // throw ArithmeticException.
    if (originalRequest.getDetectionEnabled())
      vmd_enable = vmd_enable.setBit(cameraId - 1);
    else
      vmd_enable = vmd_enable.clearBit(cameraId - 1);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDetectionCtrlRsp1.class);

  public boolean isComplete() { return false; }

  public byte[] getBytes() 
  { 
    return new StringBuffer("http://")
      .append(originalRequest.dvrIpAddress).append("/vmd.frm?vmd_enable=").append(vmd_enable)
      .toString().getBytes(); 
  }

  protected BDedicatedEventDetectionCtrlReq originalRequest;

  protected BigInteger        vmd_enable;
}
