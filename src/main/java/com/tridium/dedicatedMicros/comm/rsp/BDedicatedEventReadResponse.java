/*
 * Converts a bitmask of per-camera event flags into a video event status for one camera's event
 * proxy. parseReadValue takes the camera number from the proxy's device id and the event kind from
 * its read parameters, then tests that camera's bit. Motion detection yields a motion started or
 * stopped event, camera failure yields an off-normal or normal fault event, and other kinds throw.
 * cameraTime stays null until setCameraTime is called, and every event built here is stamped with
 * it.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;
import com.tridium.ddfVideo.event.BDdfVideoEventStatus;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt;
import com.tridium.dedicatedMicros.event.BDedicatedEventReadParams;
import com.tridium.dedicatedMicros.event.BDedicatedEventTypesEnum;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BVideoEvent;

import java.math.BigInteger;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedEventReadResponse
  extends BDdfResponse 
  implements BIDdfReadResponse
{
  public BDedicatedEventReadResponse() { bitMask = null; }
  public BDedicatedEventReadResponse(BigInteger bitMask)
  { 
    this.bitMask = bitMask; 
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventReadResponse.class);

  public void setCameraTime(BAbsTime cameraTime) { this.cameraTime = cameraTime; }

  /**
   * Factory method for converting a buffer containing device data into a
   * status value.
   *
   * @param readable Readable containing read parameters.
   */
  public BStatusValue parseReadValue(IDdfReadable readable)
  {
    if (readable instanceof BDedicatedEventProxyExt)
    {      
      // Extract read parameters
      BDedicatedEventProxyExt readProxyExt = (BDedicatedEventProxyExt)readable;

      // Get read parameters.
      BDedicatedCamera dvrCamera = (BDedicatedCamera)readProxyExt.getVideoCamera();
      BDedicatedCameraDeviceId devId = (BDedicatedCameraDeviceId)dvrCamera.getDeviceId();
      BDedicatedEventReadParams params = (BDedicatedEventReadParams)readProxyExt.getReadParameters();
      // cameraId is one-based and selects bit cameraId-1 of bitMask below; a value below 1 makes
      // testBit throw ArithmeticException.
      int cameraId = devId.getCameraId();

      // Process read
      if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.motionDetected)
      {
        // With mask 4 (binary 100) camera 3 is in motion and cameras 1 and 2 are not. Only the
        // started event gets a description, "VMD " plus the device description.
        if (bitMask.testBit(cameraId - 1))
        {
          BVideoEvent evt = BVideoEvent.makeMotionStarted();
          evt.setMetaData(BFacets.make("dmEventType", BDynamicEnum.make(BDedicatedEventTypesEnum.motionDetected)));
          evt.setTimestamp(cameraTime);
          StringBuffer desc = new StringBuffer(4+24);
          desc.append("VMD ").append(devId.getDescription());
          evt.setDescription(desc.toString());
          return new BDdfVideoEventStatus(evt);
        }
        else
        {
          BVideoEvent evt = BVideoEvent.makeMotionStopped();
          evt.setMetaData(BFacets.make("dmEventType", BDynamicEnum.make(BDedicatedEventTypesEnum.motionDetected)));
          evt.setTimestamp(cameraTime);
          return new BDdfVideoEventStatus(evt);
        }
      }
      else if (params.getEventTypeEnum() == BDedicatedEventTypesEnum.cameraFail)
      {
        // The same mask is read here as camera-failure flags: a set bit gives an off-normal fault
        // event tagged cameraFail, a clear bit a normal fault event.
        if (bitMask.testBit(cameraId - 1))
        {
          BVideoEvent evt = BVideoEvent.makeOffNormalEvent();
          evt.setEventType(BVideoEventTypesEnum.fault);
          evt.setMetaData(BFacets.make("dmEventType", BDynamicEnum.make(BDedicatedEventTypesEnum.cameraFail)));
          evt.setDescription(BDedicatedEventTypesEnum.cameraFail.getDisplayTag(null));
          evt.setTimestamp(cameraTime);
          return new BDdfVideoEventStatus(evt);
        }
        else
        {
          BVideoEvent evt = BVideoEvent.makeNormalEvent();
          evt.setEventType(BVideoEventTypesEnum.fault);
          // The normal case tags both metadata and description with cameraRestored rather than
          // cameraFail, although the read parameters asked for cameraFail.
          evt.setMetaData(BFacets.make("dmEventType", BDynamicEnum.make(BDedicatedEventTypesEnum.cameraRestored)));
          evt.setDescription(BDedicatedEventTypesEnum.cameraRestored.getDisplayTag(null));
          evt.setTimestamp(cameraTime);
          return new BDdfVideoEventStatus(evt);
        }          
      }
      else
      {
        // Any event type other than motionDetected and cameraFail ends the read with a runtime
        // exception naming that type's display tag.
        throw new BajaRuntimeException(new StringBuffer(50)
          .append("Unsupported event type enum: ").append(params.getEventTypeEnum().getDisplayTag(null))
          .append("\nPlease have the driver updated to support it.")
          .toString()
        );
      }
    }
    
    // Readables that are not event proxy extensions get null instead of a status value.
    return null;
  }

  protected BAbsTime cameraTime;

  /**
   * One bit per camera, bit 0 for camera 1; it is null after the no-arg constructor, so
   * parseReadValue then throws NullPointerException for a supported proxy.
   */
  protected final BigInteger bitMask;
}
