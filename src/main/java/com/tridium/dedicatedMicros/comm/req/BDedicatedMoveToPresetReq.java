/*
 * Builds the ASCII command that moves a camera to a stored preset, sent as a UDP request.
 * toByteArray reads the camera id from the owning camera's device id and the preset ordinal from
 * the position enum, checks both ranges, and writes "*2", a two-digit camera id, "*9" and a
 * two-digit preset. processReceive yields no response object.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfMoveToPresetReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedMoveToPresetReq extends BDdfMoveToPresetReq
    implements       DedicatedUdpReq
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
  public static final Type TYPE = Sys.loadType(BDedicatedMoveToPresetReq.class);
  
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
    
    // The camera id field is two digits wide, so ids outside 0..99 stop the encoding with an error
    // that names the camera's slot path.
    if ((cameraId > 99) || (cameraId < 0))
    {
      throw new BajaRuntimeException(camera.getSlotPath().toDisplayString() + ":" +
        "Camera Id must be between 0 and 99.");
    }

    // Pads the id to two digits: id 7 gives "07", while id 42 stays "42".
    if (cameraId < 10)
    {
      // prefix a '0' to camera numbers less than 10
      sb.append('0');
    }
    sb.append(Integer.toString(cameraId));
    
    // Go to preset command = *9XX, where XX = an integer between 01 and 30.
    sb.append("*9");
    
    BDynamicEnum bPosition = (BDynamicEnum)getPosition();
      
    // The under-10 branch is tested before the MAX_PRESET branch, so ordinals below 10 only face
    // the MIN_PRESET check; the error texts name 1 and 30 as the limits.
    if (bPosition.getOrdinal() < BDedicatedCamera.MIN_PRESET)
    {
      throw new BajaRuntimeException("Preset cannot be less than 1");
    }
    else if (bPosition.getOrdinal() < 10)
    {
      // Zero-pads single-digit presets: camera 7 with preset 5 encodes as "*207*905", and preset
      // 12 as "*207*912".
      sb.append('0').append(bPosition.getOrdinal());
    }
    else if (bPosition.getOrdinal() > BDedicatedCamera.MAX_PRESET)
    {
      throw new BajaRuntimeException("Preset cannot be greater than 30");
    }
    else
    {
      sb.append(bPosition.getOrdinal());
    }
    
    return sb.toString().getBytes();
  }

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException
  {
    // Returns null for every frame, so no response object is built here.
    return null;
  }
}
