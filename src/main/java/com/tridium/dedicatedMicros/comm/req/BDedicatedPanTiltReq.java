package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfPanTiltReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Builds the ASCII pan/tilt command for one camera, using the camera's slow, medium and fast speed
 * values.
 */
public class BDedicatedPanTiltReq extends BDdfPanTiltReq
    implements            DedicatedUdpReq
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
  public static final Type TYPE = Sys.loadType(BDedicatedPanTiltReq.class);
  
////////////////////////////////////////////////////////////////
// BIDdfRequest
//////////////////////////////////////////////////////////////// 

  public byte[] toByteArray()
  {
    StringBuffer sb = new StringBuffer();
    
    // Frame layout is "*2", a two-digit camera id, then the movement code. For example, camera 3
    // panning left at medium speed 2 gives "*203" + "6m".
    sb.append("*2");
    BDedicatedCamera camera = (BDedicatedCamera)getVideoComponent();
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)camera.getDeviceId();
    int cameraId = deviceId.getCameraId();
    
    if ((cameraId > 99) || (cameraId < 0))
    {
      throw new BajaRuntimeException(camera.getSlotPath().toDisplayString() + ":" +
        "Camera Id must be between 0 and 99.");
    }

    if (cameraId < 10)
    {
      // prefix a '0' to camera numbers less than 10
      sb.append('0');
    }
    sb.append(Integer.toString(cameraId));

    int ordinal = getPanTiltAction().getOrdinal();

    // Only ordinals 0..24 have a code in getPanTiltCmd. Any other ordinal throws here, before the
    // switch is reached.
    if ((ordinal >= 0) && (ordinal <= 24))
    {
      sb.append(getPanTiltCmd(ordinal, camera.getSlowSpeed(), camera.getMediumSpeed(), camera.getFastSpeed()));
    }
    else
    {
      throw new BajaRuntimeException("Unsupported BDdfPanTiltActionEnum ordinal - " + ordinal);
    }
    
    return sb.toString().getBytes();
  }

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException
  {
    // No reply is parsed for this command; this always returns null.
    return null;
  }

  /**
   * Returns the movement code for an ordinal. A direction digit is followed by a speed letter: 6
   * is left, 4 is right, 8 is up and 2 is down. Diagonal moves send the pan pair first, then the
   * tilt pair. Ordinal 0 sends "AB".
   */
  String getPanTiltCmd(int panTiltOrdinal, int slow, int medium, int fast)
  {
    String result = null;
    
    // The pan and tilt values are added to the ascii representation of a character.
    char panLeftSlowChar    = (char)('k' +  slow);
    // Pan speed letters count up from 'k' and tilt speed letters from 'K'. Speed 0 gives 'k'/'K'
    // and speed 3 gives 'n'/'N'. The speed values are used as given.
    char panLeftMediumChar  = (char)('k' +  medium);
    char panLeftFastChar    = (char)('k' +  fast);
    char tiltUpSlowChar     = (char)('K' +  slow);
    char tiltUpMediumChar   = (char)('K' +  medium);
    char tiltUpFastChar     = (char)('K' +  fast);

    switch (panTiltOrdinal)
      {
        case 0:   // Stop
          result = "AB";
          break;

        case 1:   // Pan Left Slow
          result = "6" + panLeftSlowChar;
          break;

        case 2:   // Pan Left Medium
          result = "6" + panLeftMediumChar;
          break;

        case 3:   // Pan Left Fast
          result = "6" + panLeftFastChar;
          break;
            
        case 4:   // Up Left Slow
          result = "6" + panLeftSlowChar + "8" + tiltUpSlowChar;
          break;
              
        case 5:   // Up Left Medium
          result = "6" + panLeftMediumChar + "8" + tiltUpMediumChar;
          break;
              
        case 6:   // Up Left Fast
          result = "6" + panLeftFastChar + "8" + tiltUpFastChar;
          break;
              
        case 7:   // Tilt Up Slow
          result = "8" + tiltUpSlowChar;
          break;
              
        case 8:   // Tilt Up Medium
          result = "8" + tiltUpMediumChar;
          break;
                
        case 9:   // Tilt Up Fast
          result = "8" + tiltUpFastChar;
          break;
                
        // Right moves reuse the panLeft letters with direction digit 4. The variable names only
        // name the base letter.
        case 10:  // Up Right Slow
          result = "4" + panLeftSlowChar + "8" + tiltUpSlowChar;
          break;
              
        case 11:  // Up Right Medium
          result = "4" + panLeftMediumChar + "8" + tiltUpMediumChar;
          break;
              
        case 12:  // Up Right Fast
          result = "4" + panLeftFastChar + "8" + tiltUpFastChar;
          break;
              
        case 13:  // Pan Right Slow
          result = "4" + panLeftSlowChar;
          break;
              
        case 14:  // Pan Right Medium
          result = "4" + panLeftMediumChar;
          break;
              
        case 15:  // Pan Right Fast
          result = "4" + panLeftFastChar;
          break;
              
        // Down moves reuse the tiltUp letters with direction digit 2.
        case 16:  // Down Right Slow
          result = "4" + panLeftSlowChar + "2" + tiltUpSlowChar;
          break;
              
        case 17:  // Down Right Medium
          result = "4" + panLeftMediumChar + "2" + tiltUpMediumChar;
          break;

        case 18:  // Down Right Fast
          result = "4" + panLeftFastChar + "2" + tiltUpFastChar;
          break;
            
        case 19:  // Tilt Down Slow
          result = "2" + tiltUpSlowChar;
          break;
                
        case 20:  // Tilt Down Medium
          result = "2" + tiltUpMediumChar;
          break;
                
        case 21:  // Tilt Down Fast
          result = "2" + tiltUpFastChar;
          break;
            
        case 22:  // Down Left Slow
          result = "6" + panLeftSlowChar + "2" + tiltUpSlowChar;
          break;
            
        case 23:  // Down Left Medium
          result = "6" + panLeftMediumChar + "2" + tiltUpMediumChar;
          break;
            
        case 24:  // Down Left Fast
          result = "6" + panLeftFastChar + "2" + tiltUpFastChar;
          break;
            
        // toByteArray already limits ordinals to 0..24. This branch matters only for direct
        // callers.
        default:
          throw new BajaRuntimeException("Unsupported BDdfPanTiltActionEnum ordinal - " + panTiltOrdinal);
    }
    return result;
  }
}
