/*
 * Builds the ASCII zoom command for a camera, sent as a UDP request. toByteArray writes "*2" and a
 * two-digit camera id taken from the camera's device id, then appends one character that
 * getZoomCmd picks from the zoom action's ordinal. Ordinals outside 0..7 or ids outside 0..99
 * raise a runtime exception. processReceive yields no response object.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfZoomReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedZoomReq extends BDdfZoomReq
    implements        DedicatedUdpReq
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*
  The amount of time to wait for the response of each DDF data frame
  containing part of the RequestResponse.
  */
  public static final Property responseTimeout = newProperty(0, BRelTime.DEFAULT, null);

  //  Returns the value of the 'responseTimeout' property.
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }

  //  Sets the value of the 'responseTimeout' property.
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedZoomReq.class);
  
////////////////////////////////////////////////////////////////
// BIDdfRequest
//////////////////////////////////////////////////////////////// 
  
  public byte[] toByteArray()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append("*2");
    BDedicatedCamera camera = (BDedicatedCamera)getVideoComponent();
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)camera.getDeviceId();
    int cameraId = deviceId.getCameraId();
    
    // The id field is two digits, so ids above 99 or below 0 are rejected, with the camera's slot
    // path in the message.
    if ((cameraId > 99) || (cameraId < 0))
    {
      throw new BajaRuntimeException(camera.getSlotPath().toDisplayString() + ":" +
        "Camera Id must be between 0 and 99.");
    }

    // Pads the id to two digits: id 5 becomes "05", while id 12 stays "12".
    if (cameraId < 10)
    {
      // prefix a '0' to camera numbers less than 10
      sb.append('0');
    }
    sb.append(Integer.toString(cameraId));

    int ordinal = getZoomAction().getOrdinal();

    // Repeats the range test in getZoomCmd, so an unsupported ordinal fails here before getZoomCmd
    // is called.
    if ((ordinal >= 0) && (ordinal <= 7))
    {
      sb.append(getZoomCmd(ordinal));
    }
    else
    {
      throw new BajaRuntimeException("Unsupported BVideoZoomEnum ordinal - " + ordinal);
    }
    
    return sb.toString().getBytes();
  }

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException
  {
    // Returns null for every frame, so no response object is built here.
    return null;
  }

  /**
   * Maps the eight ordinals onto three one-character commands by range: 0-1 give "C", 2-4 give "1"
   * and 5-7 give "3". For camera 12 with ordinal 3, the full command is "*2121". Any other ordinal
   * throws.
   */
  public String getZoomCmd(int zoomOrdinal)
  {
    String result = null;
    
    if ((zoomOrdinal >= 0) && (zoomOrdinal <= 1))
    {
      result = "C";
    }
    else if ((zoomOrdinal >= 2) && (zoomOrdinal <= 4))
    {
      result = "1";
    }
    else if ((zoomOrdinal >= 5) && (zoomOrdinal <= 7))
    {
      result = "3";
    }
    else
    {
      throw new BajaRuntimeException("Unsupported BVideoZoomEnum ordinal - " + zoomOrdinal);
    }
    return result;
  }
}
