/*
 * Proxy extension for a Dedicated Micros event point. Its readParameters carry a Dedicated Micros
 * event type, and getEventTypeEnum maps that type onto the generic video event types.
 * Communication goes to the DVR when one is set, and otherwise to the camera. Each successful read
 * carrying event status marks the camera reachable through its pingOk. Staleness is cleared as
 * soon as the extension starts, and BDedicatedEventDetectionCtrlReq is named as its
 * detection-control request.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.event.BDdfVideoEventProxyExt;
import com.tridium.ddfVideo.event.BDdfVideoEventStatus;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventDetectionCtrlReq;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventProxyExt
 *
 */
public class BDedicatedEventProxyExt
  extends BDdfVideoEventProxyExt
{

  /**
  * Slot for the <code>readParameters</code> property.
  *   
  * @see com.tridium.dedicatedMicros.event.BDedicatedEventReadParams
  */
  public static final Property readParameters = newProperty(0, (new BDedicatedEventReadParams()), IDdfFacetConst.MGR_INCLUDE);

  /**
   * Get the <code>readParameters</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#readParameters
   */
  public BDdfIdParams getReadParameters() { return (BDdfIdParams)get(readParameters); }
  

  /**
   * Set the <code>readParameters</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#readParameters
   */
  public void setReadParameters(BDdfIdParams v) { set(readParameters, v, null); }
  


  /**
  * Slot for the <code>writeParameters</code> property.
  *   
  * @see com.tridium.ddf.identify.BDdfIdParams
  */
  public static final Property writeParameters = newProperty(4, (new BDdfIdParams()), null);

  /**
   * Get the <code>writeParameters</code> property.
   *   
   *  Write Parameters
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#writeParameters
   */
  public BDdfIdParams getWriteParameters() { return (BDdfIdParams)get(writeParameters); }
  

  /**
   * Set the <code>writeParameters</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#writeParameters
   */
  public void setWriteParameters(BDdfIdParams v) { set(writeParameters, v, null); }
  


  /**
  * Slot for the <code>pointId</code> property.
  *   
  * @see com.tridium.ddf.identify.BDdfIdParams
  */
  public static final Property pointId = newProperty(4, (new BDdfIdParams()), null);

  /**
   * Get the <code>pointId</code> property.
   *   
   * 
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#pointId
   */
  public BDdfIdParams getPointId() { return (BDdfIdParams)get(pointId); }
  

  /**
   * Set the <code>pointId</code> property.
   * @see com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt#pointId
   */
  public void setPointId(BDdfIdParams v) { set(pointId, v, null); }
  

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////
  @Override
  public Type getDeviceExtType()
  {
    // This pairs with BDedicatedEventCameraExt, whose getProxyExtType names this class.
    return BDedicatedEventCameraExt.TYPE;
  }

////////////////////////////////////////////////////////////////
// BVideoEventProxyExt
////////////////////////////////////////////////////////////////

  public BDedicatedEventTypesEnum getDmEventTypeEnum()
  {
    // Throws ClassCastException if readParameters was replaced by another BDdfIdParams subtype.
    return ((BDedicatedEventReadParams)this.getReadParameters()).getEventTypeEnum();
  }
  
  
  @Override
  public BVideoEventTypesEnum getEventTypeEnum()
  {
    BVideoEventTypesEnum rtn = BVideoEventTypesEnum.nullEvent;
    // The mapping is: motionDetected becomes motionStarted, cameraFail becomes fault, and any
    // other value stays nullEvent. For example, a leaf created for cameraFail yields fault.
    if (this.getDmEventTypeEnum()==BDedicatedEventTypesEnum.motionDetected)
    {
      rtn = BVideoEventTypesEnum.motionStarted;
    }
    else if (this.getDmEventTypeEnum()==BDedicatedEventTypesEnum.cameraFail)
    {
      rtn = BVideoEventTypesEnum.fault;
    }
    return rtn;
  }
  
  @Override
  public void videoProxyExtStarted()
  {
    // Clearing the stale flag on start means the point begins in a not-stale state.
    this.setStale(false, null);
  }

  @Override
  public BDdfDevice getDdfDevice()
  {
    // With no DVR, the camera itself is returned. If the camera is also null, the result is null.
    BDdfDevice dvr = (BDdfDevice)(Object)this.getVideoDvr();
    if(dvr == null)
    {
      return (BDdfDevice)(Object)this.getVideoCamera();
    }
    else
    {
      return dvr;
    }
  }

  protected Type getEventDetectionCtrlReqType()
  {
    // Returned as a Type so the request can be created by type rather than constructed here.
    return BDedicatedEventDetectionCtrlReq.TYPE;
  }

  @Override
  public void readOk(BStatusValue sv)
  {
    // Base handling runs first, so the status value is applied before the camera's ping state
    // changes.
    super.readOk(sv);
    // Only event status values count as contact; other status values leave the ping state alone.
    // The update goes to getVideoCamera, not getDdfDevice, so the camera is marked up even when
    // reads go through the DVR.
    if (sv instanceof BDdfVideoEventStatus)
    {
      // We got events from our device so it must be up.
      ((BDdfDevice)(Object)this.getVideoCamera()).pingOk();
    }
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  /**
   * getType returns this Type so the framework resolves the readParameters, writeParameters and
   * pointId slots.
   */
  public static final Type TYPE = Sys.loadType( BDedicatedEventProxyExt.class );

}
