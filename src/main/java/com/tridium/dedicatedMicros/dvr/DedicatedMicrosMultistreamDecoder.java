/*
 * Matches frames and video sources to camera groups by Dedicated Micros camera number. The two
 * overrides, getCameraGroupForFrameData and videoSourceBelongsInGroup, both reduce to comparing
 * camera ids read from a BDedicatedCamera's device id. A group's number comes from its first video
 * source. A frame's number comes from the DedicatedMicrosVideoDecoder's record of its most recent
 * frame, so that decoder must already have parsed the frame. Any other camera, decoder or source
 * class raises IllegalStateException.
 */
package com.tridium.dedicatedMicros.dvr;

import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.camera.DedicatedMicrosVideoDecoder;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.tridium.videoDriver.videoStream.decoder.VideoMultistreamDecoder;

import javax.baja.naming.BOrdList;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BObject;

public class DedicatedMicrosMultistreamDecoder 
  extends VideoMultistreamDecoder
{
  
///////////////////////////////////////////////////////////////////////////
// Camera grouping
///////////////////////////////////////////////////////////////////////////

  protected int getDmCameraId(BObject videoSourceCameraObject) 
  { 
    // The device id is cast to BDedicatedCameraDeviceId, so a camera whose id has another class
    // fails with ClassCastException instead. A null argument fails this test and then throws
    // NullPointerException while the message is built.
    if (videoSourceCameraObject instanceof BDedicatedCamera)
    {
      return ((BDedicatedCameraDeviceId)((BDedicatedCamera)videoSourceCameraObject).getDeviceId()).getCameraId();
    }
    throw new IllegalStateException("The videoSourceCameraObject must be a BDedicatedCamera. NOT: "+videoSourceCameraObject.getClass().getName()+" -- Please have my program fixed.");
  }

  
  /**
   * Only the source at index 0 is examined, so the first source's camera number stands for the
   * whole group.
   */
  protected int getDmCameraNbrFromCameraGroup(CameraGroup cameraGroup)
  {
    return getDmCameraId(cameraGroup.getVideoSourceObject(0));
  }

  
  /**
   * Scans the groups in order and returns the first whose camera number matches, or null when none
   * matches or there are no groups. For example, with groups for cameras 3 and 7, an input of 7
   * returns the second group and 5 returns null. A group whose first source is not a
   * BDedicatedCamera aborts the scan with an exception, even if a later group would match.
   */
  protected CameraGroup getCameraGroupForDmCameraId(int dmCameraNbr)
  {
    CameraGroup rtn = null;
    CameraGroup[] cgAry = this.getCameraGroups();
    for(int i = 0; i < cgAry.length; i++)
    {
      BObject videoSourceCameraObject = cgAry[i].getVideoSourceObject(0);
      if (!(videoSourceCameraObject instanceof BDedicatedCamera))
      {
        throw new IllegalStateException("Unsupported camera type for Dedicated Micros Multistream Decoder: "+videoSourceCameraObject.getClass().getName());
      }
      int camNbr = this.getDmCameraNbrFromCameraGroup(cgAry[i]);
      if (camNbr == dmCameraNbr)
      {
        rtn = cgAry[i];
        break;
      }
    }
    return rtn;
  }

  
  @Override
  protected CameraGroup getCameraGroupForFrameData(ByteBuffer buf, IVideoDecoder videoDecoder)
  {
    CameraGroup rtn = null;
    if (videoDecoder instanceof DedicatedMicrosVideoDecoder)
    {
      DedicatedMicrosVideoDecoder dmVideoDecoder = (DedicatedMicrosVideoDecoder)videoDecoder;
      // The buf argument is never read. The camera number comes entirely from the decoder's state
      // after its last parsed frame.
      int dmCameraNbr = dmVideoDecoder.getCameraNbrForMostRecentFrame();

      // The result is null when no group has this camera number.
      rtn = this.getCameraGroupForDmCameraId(dmCameraNbr);
    }
    else
    {
      throw new IllegalStateException("The video parser must be a DedicatedMicrosVideoDecoder. Not: "+videoDecoder.getClass()+" -- Please have my program fixed.");
    }
    return rtn;
  }

  
  @Override
  protected boolean videoSourceBelongsInGroup(CameraGroup cameraGroup, BIVideoSource videoSource)
  {
    boolean rtn = false;
    // The group's number is resolved before the source's class is checked, so a bad group fails
    // first.
    int cameraGroupCameraNbr = this.getDmCameraNbrFromCameraGroup(cameraGroup);
    if(videoSource instanceof BObject)
    {
      // True only when both numbers are equal, for example group camera 2 and source camera 2. A
      // source that is a BObject but not a BDedicatedCamera throws from getDmCameraId.
      int videoSourceCamNbr = this.getDmCameraId((BObject)videoSource);
      rtn = (cameraGroupCameraNbr==videoSourceCamNbr);
    }
    else
    {
      throw new IllegalStateException("The videoSource must extend from BObject. Please have my program fixed. Video source class = "+videoSource.getClass().getName());
    }
    return rtn;
  }
  
///////////////////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////////////////
 
  public DedicatedMicrosMultistreamDecoder(BOrdList groupingCriteria, BDedicatedDvr dvr)
  {
    // The grouping criteria and the DVR go to the base decoder unchanged.
    super(groupingCriteria, dvr);
  }

}
