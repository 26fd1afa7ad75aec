/*
 * Refreshes a camera's event list with two HTTP requests on one request object. While
 * soCalledJulianTime is null, toByteArray asks for the DVR's current_julian variable. The first
 * frame received is stored there as raw text and the request returns itself, so the next
 * transmission asks for the event list instead. Later frames go to the superclass's
 * processReceive. processReceiveEvents sets hasReceivedEventRsp, which isComplete reports, and
 * wraps each frame in a BDedicatedEventRefreshRsp.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfRefreshEventsReq;
import com.tridium.ddfVideo.comm.rsp.BIDdfRefreshEventsRsp;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventRefreshRsp;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedEventRefreshReq extends BDdfRefreshEventsReq
    implements BIDdfMultiFrameResponse, BIDdfTransmitAckResponse,
    DedicatedHttpReq
{
  public static final Type TYPE = Sys.loadType(BDedicatedEventRefreshReq.class);

  public Type getType() { return TYPE; }

  public boolean isComplete() { return hasReceivedEventRsp; }

  protected boolean hasReceivedEventRsp;

  // The first frame received is the DVR time, later frames are the event list.
  public BIDdfResponse processReceive(IDdfDataFrame frame)
      throws DdfResponseException
  {
    if (this.soCalledJulianTime == null)
    {
      this.soCalledJulianTime =
          new String(frame.getFrameBytes(), 0, frame.getFrameSize());

      // Returning this works because the class itself implements the multi-frame and transmit-ack
      // response interfaces.
      return this;
    }
    else
      return super.processReceive(frame);
  }

  public byte[] toByteArray()
  {
    if (this.soCalledJulianTime == null)
      return getBytesToRequestDvrTime();
    else
      return getBytesToRequestEventList();
  }

  protected String soCalledJulianTime;

  public BIDdfRefreshEventsRsp processReceiveEvents(IDdfDataFrame frame)
      throws DdfResponseException
  {
    this.hasReceivedEventRsp = true;

    return new BDedicatedEventRefreshRsp(frame);
  }

  public byte[] getBytes() { return toByteArray(); }

  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    this.ipAddress = communicator.getDvrIpAddressText();
  }

  protected String ipAddress;

  public byte[] getBytesToRequestEventList()
  {
    // Camera ids are 1-based, and the mask bit is 0-based.
    int cameraIndex =
        ((BDedicatedCameraDeviceId)getDeviceId()).getCameraId() - 1;
    // For example, camera 3 gives index 2, mask 4 and cammask "4"; camera 5 gives 0x10 and cammask
    // "10" in hex.
    int bitMask = 0x01 << cameraIndex;

    // The time parameter is the retrieve time index in whole seconds, from milliseconds divided by
    // 1000.
    String bytesToRequestEventList = "http://" + this.ipAddress
        + "/events.cgi"
        + "?time=" + getRetrieveActionParam().getTimeIndex().getMillis() / 1000
        + "&mode=read"
        + "&format=csv"
        + "&listlength=" + getRetrieveActionParam().getNumEvents()
        + "&cammask=" + Integer.toString(bitMask, 16);

    return bytesToRequestEventList.getBytes();
  }

  public byte[] getBytesToRequestDvrTime()
  {
    String bytesToRequestDvrTime =
        "http://" + this.ipAddress + "/variable.cgi?variable=current_julian";

    return bytesToRequestDvrTime.getBytes();
  }
}
