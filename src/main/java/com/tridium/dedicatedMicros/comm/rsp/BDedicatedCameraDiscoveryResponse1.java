/*
 * Acts as a transmit-ack frame in a multi-frame exchange: instead of carrying parsed data, it
 * supplies the bytes of a URL that asks the DVR at dvrIpAddress for its c_title[] variable.
 * isComplete always returns false, so the exchange is never reported as finished by this response.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedCameraDiscoveryResponse1
 {
   BDedicatedCameraDiscoveryResponse1(String dvrIpAddress);
   +-[ BDdfResponse
       +- BIDdfMultiFrameResponse
       +- BIDdfTransmitAckResponse
   +- byte[] getBytes();
   +- boolean isComplete();

   protected final String dvrIpAddress;
 }
 */

public class BDedicatedCameraDiscoveryResponse1
  extends BDdfResponse  
  implements BIDdfMultiFrameResponse
           , BIDdfTransmitAckResponse
{
  public BDedicatedCameraDiscoveryResponse1() { dvrIpAddress = null; }
  public BDedicatedCameraDiscoveryResponse1(String dvrIpAddress)
  {
    this.dvrIpAddress = dvrIpAddress;  
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraDiscoveryResponse1.class);

  public boolean isComplete() { return false; }

  public byte[] getBytes() 
  { 
    return new StringBuffer("http://")
      .append(dvrIpAddress).append("/variable.cgi?variable=c_title[]")
      .toString().getBytes(); 
  }

  protected final String dvrIpAddress;
}
