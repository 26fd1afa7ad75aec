package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfIrisCtrlReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class implements a DedicatedMicros Protocol Specific BIDdfRequest
 * implementation for the command to set the various iris modes.
 */
public class BDedicatedIrisControlReq
extends BDdfIrisCtrlReq
implements DedicatedUdpReq
{

   ///////////////////////////////////////////////////////////////
   // Property
   ////////////////////////////////////////////////////////////////
   
/** Slot for the <code>responseTimeout</code> property. */
public static final Property responseTimeout = newProperty(0, BRelTime.DEFAULT, null);

/** Get the <code>responseTimeout</code> property. */
public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }

/** Set the <code>responseTimeout</code> property. */
public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

   ////////////////////////////////////////////////////////////////
   // Type
   ////////////////////////////////////////////////////////////////
   
public Type getType() { return TYPE; }

  /**
   * This registers the type with the Baja type system, and getType returns it.
   */
  static public final Type TYPE = Sys.loadType(BDedicatedIrisControlReq.class);

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public BDedicatedIrisControlReq() {}

  /**
   * @param frame the received frame, which is ignored.
   * @return null
   * @throws DdfResponseException
   */
  public BIDdfResponse processReceive(IDdfDataFrame frame)
  throws DdfResponseException
  {
    // No response expected for these commands
    return null;
  }

  ////////////////////////////////////////////////////////////////
// Request Implementation
////////////////////////////////////////////////////////////////
  
  public byte[] toByteArray()
{
    // The frame is "*2", then the two-digit camera id, then one iris character. For example,
    // camera 7 with ordinal 3 gives "*2070".
    StringBuffer irisControlCommand = new StringBuffer("*2");

    BDedicatedCamera dedicatedCamera = (BDedicatedCamera) getVideoComponent();

    int cameraId = ((BDedicatedCameraDeviceId)dedicatedCamera.getDeviceId()).getCameraId();

    // The id must fit in two decimal digits.
    if( cameraId > 99 || cameraId < 0 )
    {
      throw new BajaRuntimeException(dedicatedCamera.getSlotPath().toDisplayString() + ":Camera Id must be between 0 and 99.");
    }

    // Single-digit ids are zero-padded so the id field is always two characters wide.
    if( cameraId < 10 )
    {
      irisControlCommand.append('0');
    }

    irisControlCommand.append(Integer.toString(cameraId));

    int irisOrdinal = getIrisEnum().getOrdinal();

    // Only iris ordinals 0 to 7 map to a command character.
    if( irisOrdinal >= 0 && irisOrdinal <= 7 )
    {
      irisControlCommand.append(getIrisCtrlCmd(irisOrdinal));
    }
    else
    {
      throw new BajaRuntimeException("Unsupported BVideoIrisEnum ordinal - " + irisOrdinal);
    }

    return irisControlCommand.toString().getBytes();
}

/**
 * @param type     the <code>BVideoIrisEnum</code> ordinal desired
 * @return the dedicatedMicros protocol command for the specified ordinal
 */
public String getIrisCtrlCmd(int type)
{
  String command = "";

  // Ordinals 0 to 1 send "D", ordinals 2 to 4 send "0", and ordinals 5 to 7 send "5".
  if( type >= 0 && type <= 1 )
  {
    command = "D";
  }
  else if( type >= 2 && type <= 4 )
  {
    command = "0";
  }
  else if( type >= 5 && type <= 7 )
  {
    command = "5";
  }
  else
  {
    throw new BajaRuntimeException("Unsupported BVideoIrisEnum ordinal - " + type);
  }

  return command;
}

} //end class BDedicatedIrisControlReq
