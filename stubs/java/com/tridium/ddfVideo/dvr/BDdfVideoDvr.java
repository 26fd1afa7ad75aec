// Stand-in for the station framework's DVR device: its cameras extension, its ping request, and
// the multistream video of several cameras at once.
package com.tridium.ddfVideo.dvr;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.camera.BDdfCameraDeviceExt;
import com.tridium.ddfVideo.camera.BDdfVideoCamera;
import com.tridium.ddfVideo.comm.req.BDdfHttpVideoStreamRequest;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import javax.baja.sys.Type;

public abstract class BDdfVideoDvr extends BDdfDevice implements BIVideoSource
{
  public BDdfVideoDvr() { }

  public BDdfCameraDeviceExt getCameraExt() { return (BDdfCameraDeviceExt)get("cameras"); }

  public Type getVideoCameraType() { return null; }
  protected Type getMultistreamVideoStreamRequestType() { return null; }
  public boolean supportsMultistream() { return false; }
  public void initPlaybackParams(BPlaybackParams params, IVideoSession session) { }
  public abstract IVideoDecoder makeVideoDecoder(BPlaybackParams params);

  /** Streams the cameras of the params' ord list from this DVR to the destination. */
  public void streamToDestination(BPlaybackParams params, IVideoDestination dest)
  {
    BDdfHttpVideoStreamRequest req = (BDdfHttpVideoStreamRequest)getMultistreamVideoStreamRequestType().getInstance();
    req.setDeviceId((BDdfIdParams)getDeviceId().newCopy());
    req.setVideoSource(this);
    req.setPlaybackParams(params);
    req.setVideoDestination(dest);
    req.setResponseTimeout(BDdfVideoCamera.baseResponseTimeout(this));
    getDdfCommunicator().communicate(req);
  }
}
