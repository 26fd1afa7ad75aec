/*
 * Controls motion detection for one camera through a chain of HTTP exchanges driven by
 * processReceive. The first request reads the DVR's vmd_enable variable; each received frame is
 * then handed to the next response object in a fixed order, Rsp1, Rsp2, Rsp3, and Rsp4 for
 * anything after. The rsp fields hold the progress, and nothing in this class clears them, so one
 * instance walks the sequence once. Rsp1 and Rsp3 get this request, the frame and the camera id
 * from the device id, while Rsp2 gets only this request. toByteArray accepts only a
 * BDedicatedEventProxyExt source whose event type is motionStarted and throws BajaRuntimeException
 * otherwise. setCommunicator must run first to supply the DVR address.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfEventDetectionCtrlReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventDetectionCtrlRsp1;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventDetectionCtrlRsp2;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventDetectionCtrlRsp3;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventDetectionCtrlRsp4;
import com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BIVideoEventDetection;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventDetectionCtrlReq controls motion detection for a camera on a
 * Dedicated Micros DVR. It starts with the following HTTP request:
 * 
 * http://192.168.0.200/variable.cgi?variable=vmd_enable
 * 
 * Only 'motionStarted' events of a BDedicatedEventProxyExt are supported.
 */
public class BDedicatedEventDetectionCtrlReq extends BDdfEventDetectionCtrlReq 
                                             implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDetectionCtrlReq.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  public String dvrIpAddress;
  /**
   * Filled in turn by processReceive; the first null field among these marks the next step to run.
   */
  protected BDedicatedEventDetectionCtrlRsp1 rsp1;
  protected BDedicatedEventDetectionCtrlRsp2 rsp2;
  protected BDedicatedEventDetectionCtrlRsp3 rsp3;

  //////////////////////////////////////////////////////////////////////////
  // Request
  //////////////////////////////////////////////////////////////////////////

  /**
   * Each received frame is handled by the next response in the sequence
   * Rsp1, Rsp2, Rsp3; any further frame gets a Rsp4.
   */
  public BIDdfResponse processReceive(IDdfDataFrame rcvFrame) throws DdfResponseException
  {
    // The first frame, which follows the vmd_enable request, builds Rsp1; the assignment inside
    // the return keeps it so the next frame moves on.
    if (rsp1 == null)
      return (rsp1 = new BDedicatedEventDetectionCtrlRsp1(this, 
                                                          rcvFrame, 
                                                          ((BDedicatedCameraDeviceId)getDeviceId()).getCameraId()));
    // Rsp2 is not given the frame, so the content of the second reply is not examined here.
    if (rsp2 == null) 
      return (rsp2 = new BDedicatedEventDetectionCtrlRsp2(this));

    // The third frame is handled like the first, with the frame and the camera id.
    if (rsp3 == null)
      return (rsp3 = new BDedicatedEventDetectionCtrlRsp3(this, 
                                                          rcvFrame, 
                                                          ((BDedicatedCameraDeviceId)getDeviceId()).getCameraId()));

    // Every later frame gets a new Rsp4 that is not stored, so the sequence stays at its last
    // step.
    return (new BDedicatedEventDetectionCtrlRsp4());
  }
  
  public byte[] toByteArray()
  {
    // The detection source decides whether a URL can be built at all.
    BIVideoEventDetection source = getDetectionSource();
    if (source instanceof BDedicatedEventProxyExt)
    {
      BVideoEventTypesEnum eventTypeEnum = ((BDedicatedEventProxyExt)source).getEventTypeEnum();
      if (eventTypeEnum == BVideoEventTypesEnum.motionStarted)
        return new StringBuffer("http://").append(dvrIpAddress)
                                          .append("/variable.cgi?variable=vmd_enable")
                                          .toString()
                                          .getBytes();
      
      // Any other event type on a BDedicatedEventProxyExt stops the request with an exception
      // naming that type.
      throw new BajaRuntimeException(new StringBuffer("Can only control event detection ")
                                     .append("for 'motionStarted' events, not ")
                                     .append(eventTypeEnum)
                                     .append(". Please have my program fixed.").toString());
    }
    // Sources of any other class are rejected the same way.
    throw new BajaRuntimeException("Can only control event detection on BDedicatedEventProxyExt. Please have my program fixed.");    
  }

  /**
   * Takes the DVR's IP address from the communicator before the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    // Written before toByteArray runs; until then the URL host is null.
    this.dvrIpAddress = communicator.getDvrIpAddressText();
  }

}
