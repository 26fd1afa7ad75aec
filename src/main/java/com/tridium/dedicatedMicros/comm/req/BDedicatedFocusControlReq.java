/*
 * Builds a focus command string for a camera. It always begins '*' and '2', followed by the camera
 * id padded to two digits, then one command character chosen from the focus enum ordinal. For
 * camera 7 and ordinal 3, the result is "*2077". processReceive returns null, so no reply is
 * parsed.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfFocusCtrlReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedFocusControlReq extends BDdfFocusCtrlReq
    implements DedicatedUdpReq
{
  /**
   * The responseTimeout slot holds a BRelTime that starts at BRelTime.DEFAULT.
   */
  public static final Property responseTimeout =
      newProperty(0, BRelTime.DEFAULT, null);

  public BRelTime getResponseTimeout()
  {
    return (BRelTime)get(responseTimeout);
  }

  public void setResponseTimeout(BRelTime v)
  {
    set(responseTimeout, v, null);
  }

  ///////////////////////////////////////////////////////////////////////////
  // BDedicatedFocusControlReq
  ///////////////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedFocusControlReq.class);

  public Type getType() { return TYPE; }

  public BIDdfResponse processReceive(IDdfDataFrame frame)
      throws DdfResponseException
  {
    return null;
  }

  public byte[] toByteArray()
  {
    StringBuffer b = new StringBuffer();

    int cameraId = 0;
    BDedicatedCamera ddfCamera =
        (BDedicatedCamera)getVideoComponent();
    cameraId = ((BDedicatedCameraDeviceId)ddfCamera.getDeviceId()).
        getCameraId();
    // Only two digits are reserved for the id, so ids outside 0 to 99 are rejected before any
    // bytes are built.
    if (cameraId >= 100 || cameraId < 0)
      throw new BajaRuntimeException(ddfCamera.getSlotPath().
          toDisplayString()
          + ":Camera Id must be between 0 and 99.");

    b.append('*');
    b.append('2');
    // Pads single-digit ids; for example, 4 becomes "04".
    if (cameraId < 10)
      b.append('0');
    b.append(Integer.toString(cameraId));

    // This check repeats the range test in getFocusCtrlCmd, so bad ordinals fail before the
    // command is chosen.
    int ordinal = getFocusEnum().getOrdinal();
    if (ordinal < 0 || ordinal > 7) //all valid ordinals are covered
      throw new BajaRuntimeException("Unsupported BVideoFocusEnum ordinal - "
          + ordinal);
    String cmd = getFocusCtrlCmd(ordinal);
    b.append(cmd);

    return b.toString().getBytes();
  }

  public String getFocusCtrlCmd(int ordinal)
  {
    String cmd;
    // Ordinals 0–1 map to "D", 2–4 map to "7" and 5–7 map to "9"; any other ordinal throws.
    if (ordinal >= 0 && ordinal <= 1)
      cmd = "D";
    else if (ordinal >= 2 && ordinal <= 4)
      cmd = "7";
    else if (ordinal >= 5 && ordinal <= 7)
      cmd = "9";
    else
      throw new BajaRuntimeException("Unsupported BVideoFocusEnum ordinal - "
          + ordinal);
    return cmd;
  }
}
