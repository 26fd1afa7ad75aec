package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddfVideo.comm.req.BDdfHttpVideoStreamRequest;
import com.tridium.dedicatedMicros.IDedicatedVideoServer;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.net.UrlConnection;
import javax.baja.sys.BComponent;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is a derived ddfVideo driver request for opening an HTTP video stream
 * on a Dedicated Micros DVR.
 * <p>
 * The request is sent as an HTTP CGI url to the Dedicated Micros device,
 * either for live display ('display_pic.cgi') or for replay ('replay_pic.cgi').
 * <p>
 * The requested format is either 'mp4' (high compression) or 'jfif'.
 * <p>
 * The escape sequence encoding the end of a multipart response is:<br>
 * "\n--" "boundarySequence" "\n"<br>
 * and the boundary sequence is readable from the HTTP response headers.
 *
 * @see BDdfHttpVideoStreamRequest 
 */
public class BDedicatedGetVideoStreamRequest
    extends BDdfHttpVideoStreamRequest
    implements DedicatedHttpReq
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////
   
  /** Slot for the <code>successfulResponse</code> property. */
public static final Property successfulResponse = newProperty(0, false,null);

/**
 * Get the <code>successfulResponse</code> property.
 * @see #successfulResponse
 */
public boolean getSuccessfulResponse() { return getBoolean(successfulResponse); }

/**
 * Set the <code>successfulResponse</code> property.
 * @see #successfulResponse
 */
public void setSuccessfulResponse(boolean v) { setBoolean(successfulResponse, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  static final public Type TYPE = Sys.loadType(BDedicatedGetVideoStreamRequest.class);

////////////////////////////////////////////////////////////////
// Default Constructor
////////////////////////////////////////////////////////////////
  public BDedicatedGetVideoStreamRequest() 
  {
  }

////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////
  
  /**
   * Rejects any response whose HTTP status code is not 200.
   */
  public boolean processHttpStream(UrlConnection connection) 
  {
    // A non-200 status throws here rather than returning false, so the base class never reads the
    // body of a failed response. The message carries both the status code and the status text.
    if (connection.getStatusCode() != 200)
    {
      String statusMsg = "The HTTP Response Code for the recent HTTP request is unacceptable: " + connection.getStatusCode();
      statusMsg += " HTTP Message: " + connection.getStatusMessage();
      throw new BajaRuntimeException(statusMsg);
    }
    return super.processHttpStream(connection); 
  }

////////////////////////////////////////////////////////////////
// DedicatedHttpReq Implementation
////////////////////////////////////////////////////////////////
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
// Request Implementation
////////////////////////////////////////////////////////////////  

  public byte[] toByteArray() 
  {
    // get the video source
    
    BIVideoSource videoSource = getVideoSource();
    
    // The live path only needs IDedicatedVideoServer. The replay paths below also cast the same
    // source to BDedicatedCamera, so replay needs a camera.
    if (!(videoSource instanceof IDedicatedVideoServer))
      throw new IllegalStateException("Expected for the video source to implement IDedicatedVideoServer: " + videoSource + ". Please have my program fixed.");
        
    IDedicatedVideoServer dedicatedVideoSrc = (IDedicatedVideoServer) videoSource;
    
    BPlaybackParams playbackParams = getPlaybackParams();
    StringBuffer url = new StringBuffer("http://");
    url.append(ipAddress);
    
    // Parse the control timestamp only once (reused in the 'addReplayParametersToUrl')
    long controlTimeStamp = getControlTimeStampUtc(playbackParams);
    
    // Ordinal 0 is live, ordinals 1 to 6 are replay controls, and any other ordinal throws.
    // addReplayParametersToUrl switches on the same ordinals, so the two switches must be kept in
    // step.
    switch(playbackParams.getPlaybackType().getOrdinal())
    {
      case 0: // live
        addLiveParametersToUrl(url,dedicatedVideoSrc,playbackParams);
      break;
      
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        addReplayParametersToUrl(url,(BDedicatedCamera)videoSource,playbackParams,controlTimeStamp);
      break;
      
      case 6:
        // Without a control timestamp, request a single live frame instead of a replay.
        if (controlTimeStamp == -1)
        {
          addLiveParametersToUrl(url,dedicatedVideoSrc,playbackParams);
          // With "fields=1" the live request returns one frame, which holds a still picture when
          // there is no time to stop at.
          url.append("&fields=1");
        }
        else
          addReplayParametersToUrl(url,(BDedicatedCamera)videoSource,playbackParams,controlTimeStamp);  
      break;
      
      default:
         throw new BajaRuntimeException("Unrecognized playback type " + playbackParams.getPlaybackType() + ". Please have my program fixed." );
    } 
    
    // The common parameters always come last, after either the live or the replay parameters.
    addCommonParametersToUrl(url,playbackParams);
    
    // The URL is encoded with the platform default charset.
    return url.toString().getBytes();
  } 

////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////  

  /**
   * For the Live case.
   */
  protected void addLiveParametersToUrl(StringBuffer url, IDedicatedVideoServer dedicatedVideoSrc, BPlaybackParams playbackParams)
  {
    if (isMultistreamStream())
    {
      // Multiple cameras are sent as a hex encoded bitmask of their camera ids.
	    int cameraMask = getMultistreamStreamMask();
	    // Camera ids go in as a hex bitmask. For example, cameras 2 and 5 set bits 1 and 4, giving
	    // 0x12 and so "seq=12".
	    url.append("/display_pic.cgi?seq=").append(Integer.toString(cameraMask,16));  
    }
    else
    {
      int cameraId = getDmCameraNbr();
      url.append("/display_pic.cgi?cam=").append(cameraId);
    }
    
	  // append the Dedicated id if specified
	  long dmId = playbackParams.getVideoFacets().geti("dmId", -1);
    dmId &= 0xFFFFFFFF;
    // The id parameter is left out when the dmId facet is absent, since the default is -1, or when
    // it is -1.
    if (dmId != -1)
    {
      url.append("&id=").append(dmId);
    }
    
    // Frames per second are only sent for the jfif format. The mp4 format set in
    // addCommonParametersToUrl takes no pps.
    if (playbackParams.getCompression() != BVideoCompressionEnum.high)
    {
      int pps = 0;
      // Only the low, medium and high frame rates map to a per-server rate. Any other frame rate
      // throws instead of sending pps=0.
      if (playbackParams.getFrameRate() == BVideoFrameRateEnum.low)
      {
        pps = dedicatedVideoSrc.getLoFrameRate();
      }
      else if (playbackParams.getFrameRate() == BVideoFrameRateEnum.medium)
      {
        pps = dedicatedVideoSrc.getMedFrameRate();
      }
      else if (playbackParams.getFrameRate() == BVideoFrameRateEnum.high)
      {
        pps = dedicatedVideoSrc.getHiFrameRate();
      }
      else
        throw new BajaRuntimeException("Unsupported frameRate: "+playbackParams.getFrameRate());
      
      url.append("&pps=").append(pps);
    }
  }

  /**
   * @return the camera id of this request's device id
   */
  protected int getDmCameraNbr()
  {
    // The device id must be a BDedicatedCameraDeviceId, or the cast throws.
    return ((BDedicatedCameraDeviceId)getDeviceId()).getCameraId();
  }
  
  /**
   * @return the playback time index in seconds, or -1 if it is null
   */
  protected static long getControlTimeStampUtc(BPlaybackParams playbackParams)
  {
    long controlTimeStamp = -1;
    // The time is truncated to whole seconds, so 1500 ms becomes 1. The result is also used by
    // BDedicatedLiveToOtherReq.
    if (!playbackParams.getTimeIndex().isNull()) 
      controlTimeStamp = playbackParams.getTimeIndex().getMillis() / 1000;
    return controlTimeStamp;
  }
  
  /**
   * For the playback cases.
   */
  protected void addReplayParametersToUrl(StringBuffer url,
                                          BDedicatedCamera dmCamera,
                                          BPlaybackParams playbackParams,
                                          long controlTimeStamp)
  {
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)getDeviceId();
    url.append("/replay_pic.cgi?cam=").append(deviceId.getCameraId());
    
	  // append the Dedicated id if specified
	  long dmId = playbackParams.getVideoFacets().geti("dmId", -1);
    dmId &= 0xFFFFFFFF;
    if (dmId != -1)
    {
	    url.append("&id=").append(dmId);
    }
	  
    // Every replay URL ends in a control verb, with either a time or a speed multiplier after it.
    url.append("&control=");
          
    switch(playbackParams.getPlaybackType().getOrdinal())
    {
      case 1:
        url.append("PLAY");
        // PLAY without a time index sends no time parameter.
        if (controlTimeStamp != -1) 
        {
          url.append("&time=").append(controlTimeStamp);
        }
      break;
              
      case 2:
      {
        url.append("FFWD");
        url.append("&ffmult=");
        // The multiplier doubles with each speed ordinal: 0 gives 4, 1 gives 8, and 2 gives 16.
        url.append(4 << playbackParams.getPlaybackSpeed().getOrdinal());
      } 
      break;
      
      case 3:
        url.append("FFWD");
        url.append("&ffmult=");
        // This gives a negative multiplier that falls with the speed ordinal: 0 gives -2, 1 gives
        // -3, and 2 gives -4.
        url.append(-2 - playbackParams.getPlaybackSpeed().getOrdinal());
      break;
      
      case 4:
       url.append("RWND");
       url.append("&ffmult=");
       url.append(4 << playbackParams.getPlaybackSpeed().getOrdinal());
      break;
      
      case 5:
       url.append("RWND");
       url.append("&ffmult=");
       url.append(-2 - playbackParams.getPlaybackSpeed().getOrdinal());  
      break;
      
      case 6: 
        url.append("STOP");
          
        // When this is reached from toByteArray, controlTimeStamp is never -1 here. Case 6 without
        // a timestamp takes the live path instead.
        if (controlTimeStamp != -1) 
        {
          url.append("&time=").append(controlTimeStamp);
        }
      break;  
           
      default:
        throw new IllegalArgumentException("Unsupported playback type: " + playbackParams.getPlaybackType());
    }
  }
 
  /**
   * Appended url parameters that are required regardless of video recording or viewing state.
   * @param url
   * @param playbackParams
   */
  protected void addCommonParametersToUrl(StringBuffer url, BPlaybackParams playbackParams)
  {
    if (playbackParams.getCompression() == BVideoCompressionEnum.high)
    {
      // The res tag is sent for both formats. Only mp4 also asks for binary transmission mode.
      url.append("&res=").append(playbackParams.getResolution().getTag());
      url.append("&format=mp4");
  		url.append("&txmode=binary");
    }
    else
    {
      url.append("&res=").append(playbackParams.getResolution().getTag());
      url.append("&format=jfif");
    }
 }

 /**
  * @return true/false<ul><li>if 'true' the request should display a multistream (multiple video sources)</li>
  * <li>if 'false' the request should display a single stream for this video connection</li>
  * </ul>
  */
 protected boolean isMultistreamStream()
 {
   // Any ord list other than BOrdList.NULL counts as multistream, even an empty one. An empty list
   // then fails the zero-mask check in getMultistreamStreamMask.
   return !getPlaybackParams().getVideoSourceOrds().equals(BOrdList.NULL);
 }

 /**
  * Get the bitmask for the cameras of the playback params' video source ords.
  * @return the bitmask representing the dedicated cameraIds; never zero
  */
 public int getMultistreamStreamMask()
 {
   BIVideoSource videoSource = getVideoSource();
   if (!(videoSource instanceof BComponent))
     throw new IllegalStateException("Expected for the videoSource to be a BComponent: " + videoSource + " Please have my program fixed.");
   BComponent videoFolder = (BComponent)videoSource;
   BOrdList cameraIds = getPlaybackParams().getVideoSourceOrds();
   int cameraMask = 0;
   for (int i = 0; i < cameraIds.size(); ++i)
   {
     BOrd videoSrcOrd = cameraIds.get(i);
     // Each ord is resolved against the video source component and must lead to a
     // BDedicatedCamera, or the casts throw.
     BDedicatedCameraDeviceId dedicatedSrcId = (BDedicatedCameraDeviceId) ((BDedicatedCamera)videoSrcOrd.get(videoFolder)).getDeviceId();
     int dedicatedSrcIdInt = dedicatedSrcId.getCameraId();
     // Assuming dedicatedSrcId >= 1
     cameraMask |= (1 << (dedicatedSrcIdInt - 1));
   }
   // The mask is zero when the ord list holds no cameras.
   if (cameraMask == 0)
     throw new IllegalStateException("Expected the multistreamStreamMask not be zero. Please have my program fixed.");
   return cameraMask;
 }
 
 /**
  * Returns the multipart boundary marker from the 'Content-type' response header,
  * or an empty string if the header has no boundary.
  */
 protected String getDedicatedMicrosVideoBoundary(UrlConnection connection)
 {
    String headerTypeEncoding = connection.getResponseHeader("Content-type");  
    if (headerTypeEncoding == null)
    {
      String err = "Could not find the 'Content-type' encoded in HTTP video stream header. ";
      err += "Please have the dedicatedMicros driver fixed."; 
      throw new BajaRuntimeException(err);
    }
    
    // Find the boundary part of the Content-type encoding.
    String boundaryPrefix = "boundary=";
    // indexOf returns -1 when the prefix is absent, so the start becomes 8, which is less than 9,
    // and an empty string is returned.
    int startBoundary = headerTypeEncoding.indexOf(boundaryPrefix) + boundaryPrefix.length();
    
    // Return an empty string as a 'no-boundary-designation'.
    if (startBoundary < boundaryPrefix.length()) return "";
    // Everything after "boundary=" up to the end of the header is taken as the boundary. For
    // example, "...; boundary=abc" gives "\n--abc\n".
    String boundary = headerTypeEncoding.substring(startBoundary);
    
    StringBuffer boundaryNotation = new StringBuffer();
    boundaryNotation.append('\n').append("--");
    boundaryNotation.append(boundary);
    boundaryNotation.append('\n');
    
    return boundaryNotation.toString();
 }

////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////// 

  protected String ipAddress;
 
} //end class BDedicatedGetVideoStreamRequest
