/*
 * Builds an HTTP replay_pic.cgi URL that sends a STOP control for one camera at the playback time
 * index, and treats any non-empty reply frame as success. The DVR address comes from
 * setCommunicator and the time index from the playback params set on the request, so both must be
 * set before toByteArray runs. The time index goes through the same seconds conversion as the
 * stream request, so both requests send the same timestamp.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.videoDriver.videoStream.BPlaybackParams;

import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Sends a replay STOP request to the dedicated server for a camera
 * at the playback time index.
 *
 * @see BDedicatedGetVideoStreamRequest
 */
public class BDedicatedLiveToOtherReq
  extends BDdfRequest
  implements DedicatedHttpReq
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
   
/** Slot for the <code>responseTimeout</code> property. */
public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(3), null);

/** Get the <code>responseTimeout</code> property. */
public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }

/** Set the <code>responseTimeout</code> property. */
public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

/** Slot for the <code>remainingRetryCount</code> property. */
public static final Property remainingRetryCount = newProperty(0, 4, null);

/** Get the <code>remainingRetryCount</code> property. */
public int getRemainingRetryCount() { return getInt(remainingRetryCount); }

/** Set the <code>remainingRetryCount</code> property. */
public void setRemainingRetryCount(int v) { setInt(remainingRetryCount, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

public Type getType() { return TYPE; }
static final public Type TYPE = Sys.loadType(BDedicatedLiveToOtherReq.class);

////////////////////////////////////////////////////////////////
// Default Constructor
////////////////////////////////////////////////////////////////
  public BDedicatedLiveToOtherReq() { }
  
  /**
   *
   * @return 	the playParams of this request
   *
   */
  public BPlaybackParams getPlaybackParams() {return playbackParams;}
  
  /**
   * Holds a reference to the params object; toByteArray reads its time index and video facets when
   * the request is built.
   */
  public void setPlaybackParams(BPlaybackParams params) { playbackParams = params; }
  
////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException 
  {
    // The content of the reply is not parsed; only whether it has any bytes is checked.
    boolean success = dataFrame.getFrameSize() > 0;
    if (success)
    {
      return new BDdfResponse();
    }
    // An empty frame yields no response object.
    return null;
  }

////////////////////////////////////////////////////////////////
// DedicatedHttpReq Implementation
////////////////////////////////////////////////////////////////  

  public byte[] toByteArray() 
  {
    BDedicatedCameraDeviceId dedicatedCamId = (BDedicatedCameraDeviceId)getDeviceId();
    BPlaybackParams playbackParams = getPlaybackParams();
    // A time index of 1000000 ms becomes 1000 seconds; a null time index gives -1.
    long lastKnownTimestamp = BDedicatedGetVideoStreamRequest.getControlTimeStampUtc(playbackParams);
    
    StringBuffer urlStr = new StringBuffer("http://");
    // Stays null until setCommunicator has been called.
    urlStr.append(ipAddress);
    
    urlStr.append("/replay_pic.cgi?cam=").append(dedicatedCamId.getCameraId());
    
	  // append the Dedicated id if specified
	  long dmIdLong = (playbackParams.getVideoFacets().geti("dmId", -1) & 0xFFFFFFFF);
    // The -1 default from the facet lookup means no id was given, so the id parameter is left out.
    if (dmIdLong != -1)
    {
      urlStr.append("&id=").append(dmIdLong);
    }
    	  
    urlStr.append("&control=");
    urlStr.append("STOP");
    // Appended even when the time index is null, in which case the URL carries time=-1.
    urlStr.append("&time=").append(lastKnownTimestamp);
    
    // The URL text is encoded with the platform default charset.
    return urlStr.toString().getBytes();
  }

  /**
   * @param dedicatedMicrosCommunicator
   * supplies the ip address of the DVR.
   */
  public void setCommunicator(BDedicatedCommunicator 
                                          dedicatedMicrosCommunicator) 
  {
    ipAddress = dedicatedMicrosCommunicator.getDvrIpAddressText();
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////  
	
  protected BPlaybackParams playbackParams;
	
  protected String ipAddress;

}
