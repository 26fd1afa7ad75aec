/*
 * Builds an HTTP URL request that reads one event variable from the DVR, and parses a reply that
 * arrives as two frames. The firstResponse field tracks which frame is being handled. The first
 * frame becomes the event data: the first comma token in decimal for motion, or the whole text in
 * hex for camera fail. It returns an interim response carrying the DVR IP text. The second frame
 * is read as a seconds count, stored as the camera time on the saved response, and that response
 * is returned. setCommunicator must run before toByteArray because the URL is built from the
 * captured IP text.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfReadRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfHttp.comm.BDdfHttpReceiver;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventReadResponse;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedEventReadResponseA;
import com.tridium.dedicatedMicros.event.BDedicatedEventReadParams;
import com.tridium.dedicatedMicros.event.BDedicatedEventTypesEnum;

import java.math.BigInteger;

import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedEventReadRequest extends BDdfReadRequest
    implements BIDdfPingRequest, DedicatedHttpReq
{
  ///////////////////////////////////////////////////////////////////////////
// BDedicatedEventReadRequest
///////////////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedEventReadRequest.class);

  public Type getType() { return TYPE; }

  /**
   * A failed HTTP exchange is turned into a DdfResponseException before any parsing. After that, a
   * null firstResponse marks the first frame, and every later frame goes to processSecondResponse.
   */
  public BIDdfResponse processReceive(IDdfDataFrame frame)
      throws DdfResponseException
  {
    // If the HTTP exchange failed, throw a response exception.
    if (frame instanceof BDdfHttpReceiver.DdfHttpReceiveFrame)
    {
      final BDdfHttpReceiver.DdfHttpReceiveFrame httpFrame =
          (BDdfHttpReceiver.DdfHttpReceiveFrame)frame;
      if (httpFrame.httpException != null)
      {
        throw new DdfResponseException(httpFrame.httpException);
      }
    }

    // Either process the first response frame, or the second.
    if (firstResponse == null)
      return processFirstResponse(frame);
    else
      return processSecondResponse(frame);
  }

  /**
   * This process the first frame in the response,
   * which has information about the event.
   */
  protected BDedicatedEventReadResponseA processFirstResponse(
      IDdfDataFrame frame)
  {
    // Only the first getFrameSize bytes are decoded, so buffer bytes past the frame size are
    // ignored; the platform default charset is used.
    String response = new String(frame.getFrameBytes(), 0, frame.getFrameSize());

    BDedicatedEventReadParams params =
        (BDedicatedEventReadParams)getReadParameters();

    BigInteger eventData = BigInteger.ZERO;

    if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.motionDetected)
    {
      // For example, the reply "12, 0, 3" splits into three tokens and gives event data 12; a
      // non-numeric first token makes the BigInteger constructor throw NumberFormatException.
      String[] tokens = TextUtil.splitAndTrim(response, ',');
      if (tokens == null || tokens.length == 0)
        throw new BajaRuntimeException("Invalid HTTP Reply: " + response);

      eventData = new BigInteger(tokens[0], 10);
    }

    else if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.cameraFail)
    {
      // Camera fail is read as hex.
      eventData = new BigInteger(response, 16);
    }

    else
      throw new BajaRuntimeException("Unsupported event type enum: "
          + params.getEventTypeEnum().getDisplayTag(null)
          + "\nPlease have the driver updated to support it.");

    // The event data is kept here so the second frame can add the camera time to the same response
    // object.
    this.firstResponse = new BDedicatedEventReadResponse(eventData);

    return new BDedicatedEventReadResponseA(this.dvrIpAddress);
  }

  /**
   * This process the second frame in the response,
   * which has information about the DVR time.
   */
  protected BDedicatedEventReadResponse processSecondResponse(
      IDdfDataFrame frame)
  {
    String response = new String(frame.getFrameBytes(), 0, frame.getFrameSize());

    try
    {
      // Any parse failure, including non-numeric text, falls to the catch block below.
      long julianTimeInS = Long.parseLong(response);
      julianTimeInS -= 3;

      // Seconds are scaled to milliseconds; for example, "1000003" becomes 1000000 s after the
      // subtraction and 1000000000 ms.
      this.firstResponse.setCameraTime(
          BAbsTime.make(julianTimeInS * 1000));
    }
    catch (Exception e)
    {
      // On a bad time reply the local current time is used instead, and the event response is
      // still returned.
      this.firstResponse.setCameraTime(BAbsTime.now());

      System.out.println("DedicatedEventReadRequest error invalid time ("
          + response + ")");
    }

    return firstResponse;
  }

  protected BDedicatedEventReadResponse firstResponse;

  protected BigInteger unpluggedCameras;

  public byte[] toByteArray()
  {
    String eventName = "";

    BDedicatedEventReadParams params =
        (BDedicatedEventReadParams)getReadParameters();

    if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.motionDetected)
      eventName = "vmd_active";

    else if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.cameraFail)
      eventName = "cam_fail";

    else
      throw new BajaRuntimeException("Unsupported event type enum: "
          + params.getEventTypeEnum().getDisplayTag(null)
          + "\nPlease have the driver updated to support it.");

    StringBuffer buf = new StringBuffer();

    buf.append("http://").append(this.dvrIpAddress)
        .append("/variable.cgi?variable=")
        .append(eventName);

    // The URL text is encoded with the platform default charset.
    return buf.toString().getBytes();
  }

  public IDdfPingable[] getPingableSource() { return this.pingableSource; }

  public void setPingableSource(IDdfPingable[] pingableSource)
  {
    this.pingableSource = pingableSource;
  }

  protected IDdfPingable[] pingableSource;

  /**
   * All four auto-ping flags are fixed to true for this request.
   */
  public boolean getAutoPingFailOnTimeout() { return true; }

  public boolean getAutoPingFailOnError() { return true; }

  public boolean getAutoPingOk() { return true; }

  public boolean getAutoPingOkLate() { return true; }

  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    // Only the IP text is kept; the communicator itself is not stored.
    this.dvrIpAddress = communicator.getDvrIpAddressText();
  }

  protected String dvrIpAddress;
}
