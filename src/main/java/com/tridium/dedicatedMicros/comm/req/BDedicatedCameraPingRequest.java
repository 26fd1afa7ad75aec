/*
 * Checks whether one camera on a DVR is online by fetching the DVR's cam_fail variable over HTTP
 * and testing that camera's bit in the reply. setCommunicator must run before toByteArray, because
 * it supplies the DVR address that the URL is built from. processReceive turns an HTTP error
 * carried on the frame into a DdfResponseException, parses the reply as hex, and fails the ping if
 * the camera's bit is set.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfPingRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfHttp.comm.BDdfHttpReceiver;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import java.math.BigInteger;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BDedicatedCameraPingRequest generates the following HTTP request:
 * 
 * GET /variable.cgi?variable=cam_fail HTTP/1.0
 * 
 */
public class BDedicatedCameraPingRequest extends BDdfPingRequest implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraPingRequest.class);

////////////////////////////////////////////////////////////////
// Lexicon
////////////////////////////////////////////////////////////////

  public static final Lexicon LEX = Lexicon.make(BDedicatedCameraPingRequest.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected String dvrIpAddress;

  //////////////////////////////////////////////////////////////////////////
  // Request
  //////////////////////////////////////////////////////////////////////////
  
  @Override
  public BIDdfResponse processReceive(IDdfDataFrame rcvFrame) throws DdfResponseException
  {
    // Only HTTP receive frames carry an httpException; other frame types go straight to parsing.
    if (rcvFrame instanceof BDdfHttpReceiver.DdfHttpReceiveFrame)
    {
      BDdfHttpReceiver.DdfHttpReceiveFrame
        ddfHttpRcvFrame = (BDdfHttpReceiver.DdfHttpReceiveFrame)rcvFrame;
      if (ddfHttpRcvFrame.httpException!=null)
        throw new DdfResponseException(ddfHttpRcvFrame.httpException);
    }

    // The reply is a hex bitmap in which a set bit marks a failed camera
    String s = new String(rcvFrame.getFrameBytes(), 0, rcvFrame.getFrameSize());
    // The frame text is read as a hex number, so an empty reply or one with whitespace or other
    // non-hex characters makes BigInteger throw NumberFormatException.
    BigInteger unpluggedCameras = new BigInteger(s, 16);
    BDedicatedCameraDeviceId deviceId = ((BDedicatedCameraDeviceId)getDeviceId());
    int camId = deviceId.getCameraId();
    // Camera ids map to bits shifted down by one, so camera 1 is bit 0; a reply of "5" (binary
    // 101) marks cameras 1 and 3 failed, so pinging camera 3 throws and pinging camera 2 succeeds.
    if (unpluggedCameras.testBit(camId-1))
      throw new DdfResponseException(LEX.getText("CameraOffline"));

    // An empty BDdfResponse signals a successful ping.
    return new BDdfResponse();
  }
  
  public byte[] toByteArray()
  {
    // The host comes from setCommunicator; the URL is encoded with the platform default charset.
    return new StringBuffer("http://").append(dvrIpAddress)
                                      .append("/variable.cgi?variable=cam_fail")
                                      .toString()
                                      .getBytes();
  }

  /**
   * Takes the DVR's IP address from the communicator before the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    dvrIpAddress = communicator.getDvrIpAddressText();
  }

}
