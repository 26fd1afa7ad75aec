/*
 * Builds the request that reads the DVR's current_julian variable over HTTP, and hands each
 * received frame to BDedicatedCameraTimeRsp, which decodes the time. setCommunicator must be
 * called before toByteArray so the URL contains the DVR address.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfCameraTimeReq;
import com.tridium.ddfVideo.comm.rsp.BIDdfCameraTimeRsp;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedCameraTimeRsp;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedCameraTimeReq generates the following HTTP request:
 * 
 * GET /variable.cgi?variable=current_julian HTTP/1.0
 * 
 */
public class BDedicatedCameraTimeReq extends BDdfCameraTimeReq implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraTimeReq.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

    protected String dvrIpAddress;
    /**
     * Package-private reference stored by setCommunicator; nothing else in this class reads it.
     */
    BDedicatedCommunicator communicator;

  //////////////////////////////////////////////////////////////////////////
  // Frames
  //////////////////////////////////////////////////////////////////////////
  
  public BIDdfCameraTimeRsp processReceiveCameraTime(IDdfDataFrame rcvFrame) throws DdfResponseException
  {
    // The frame is passed on unparsed, so decoding and checking the time reply is left to
    // BDedicatedCameraTimeRsp.
    return new BDedicatedCameraTimeRsp(rcvFrame);
  }
  
  public byte[] toByteArray()
  {
    // The host comes from setCommunicator; before that call it would be appended as "null".
    return new StringBuffer("http://").append(dvrIpAddress)
                                     .append("/variable.cgi?variable=current_julian")
                                     .toString()
                                       .getBytes();
  }

  /**
   * Keeps the communicator and takes the DVR's IP address from it before
   * the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    // Both fields come from the same communicator, so the stored reference and the address always
    // match.
    this.communicator = communicator;
    this.dvrIpAddress = communicator.getDvrIpAddressText();
  }

}
