// Stand-in for the station framework's video camera: the camera-limit start check hook, camera
// commands (pan/tilt, zoom, iris, focus, presets) sent as the camera's request types through
// its DVR's communicator, its time request, and video streamed to a destination.
package com.tridium.ddfVideo.camera;

import com.tridium.ddf.BDdfDevice;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.BDdfVideoNetwork;
import com.tridium.ddfVideo.comm.req.BDdfCameraTimeReq;
import com.tridium.ddfVideo.comm.req.BDdfFocusCtrlReq;
import com.tridium.ddfVideo.comm.req.BDdfHttpVideoStreamRequest;
import com.tridium.ddfVideo.comm.req.BDdfIrisCtrlReq;
import com.tridium.ddfVideo.comm.req.BDdfMoveToPresetReq;
import com.tridium.ddfVideo.comm.req.BDdfPanTiltReq;
import com.tridium.ddfVideo.comm.req.BDdfStorePresetReq;
import com.tridium.ddfVideo.comm.req.BDdfZoomReq;
import com.tridium.ddfVideo.comm.req.BIDdfVideoStreamRequest;
import com.tridium.ddfVideo.comm.rsp.BIDdfCameraTimeRsp;
import com.tridium.ddfVideo.enums.BDdfPanTiltActionEnum;
import com.tridium.ddfVideo.identify.BDdfVideoDeviceId;
import com.tridium.videoDriver.camera.BIVideoCamera;
import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Type;

/**
 * In this stub, each camera command makes an instance of the type its getter names, sets this
 * camera and the action on it, and sends it synchronously through the device communicator. A
 * failed transaction throws BajaRuntimeException. Every request-type getter returns null, so
 * calling a command whose getter is not overridden throws NullPointerException.
 */
public abstract class BDdfVideoCamera extends BDdfDevice implements BIVideoCamera
{
  public BDdfVideoCamera() { }

  public BDdfVideoNetwork getNetwork()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BDdfVideoNetwork)) c = c.getParent();
    return (BDdfVideoNetwork)c;
  }

  public BDdfVideoDeviceId getVideoDeviceId() { return (BDdfVideoDeviceId)getDeviceId(); }

  public void started() throws Exception
  {
    super.started();
    videoCameraStarted();
  }

  public void videoCameraStarted() throws Exception { }

////////////////////////////////////////////////////////////////
// Camera commands
////////////////////////////////////////////////////////////////

  protected Type getPanTiltReqType() { return null; }
  protected Type getZoomReqType() { return null; }
  protected Type getIrisCtrlReqType() { return null; }
  protected Type getFocusCtrlReqType() { return null; }
  protected Type getMoveToPresetReqType() { return null; }
  protected Type getStorePresetReqType() { return null; }
  public Type getCameraTimeReqType() { return null; }

  public void onPanTiltControl(BDdfPanTiltActionEnum action)
  {
    BDdfPanTiltReq req = (BDdfPanTiltReq)getPanTiltReqType().getInstance();
    req.setVideoComponent(this);
    req.setPanTiltAction(action);
    send(req);
  }

  public void onZoomControl(BVideoZoomEnum zoom)
  {
    BDdfZoomReq req = (BDdfZoomReq)getZoomReqType().getInstance();
    req.setVideoComponent(this);
    req.setZoomAction(zoom);
    send(req);
  }

  public void onIrisControl(BVideoIrisEnum iris)
  {
    BDdfIrisCtrlReq req = (BDdfIrisCtrlReq)getIrisCtrlReqType().getInstance();
    req.setVideoComponent(this);
    req.setIrisEnum(iris);
    send(req);
  }

  public void onFocusControl(BVideoFocusEnum focus)
  {
    BDdfFocusCtrlReq req = (BDdfFocusCtrlReq)getFocusCtrlReqType().getInstance();
    req.setVideoComponent(this);
    req.setFocusEnum(focus);
    send(req);
  }

  public void doMoveToPreset(BValue position)
  {
    BDdfMoveToPresetReq req = (BDdfMoveToPresetReq)getMoveToPresetReqType().getInstance();
    req.setVideoComponent(this);
    req.setPosition(position);
    send(req);
  }

  public void doStorePreset(BValue position)
  {
    BDdfStorePresetReq req = (BDdfStorePresetReq)getStorePresetReqType().getInstance();
    req.setVideoComponent(this);
    req.setPosition(position);
    send(req);
  }

  /** Sends the command; a command refused before it was sent fails the caller. */
  private void send(com.tridium.ddf.comm.req.BDdfRequest req)
  {
    DdfRequestUtil.communicateSync(getDdfCommunicator(), req);
    if (req.getTransactionFailure() != null) throw new BajaRuntimeException(req.getTransactionFailure());
  }

  /** Reads the camera's time through its camera time request. */
  public BAbsTime getCameraTime()
  {
    BDdfCameraTimeReq req = (BDdfCameraTimeReq)getCameraTimeReqType().getInstance();
    req.setDeviceId((BDdfIdParams)getDeviceId().newCopy());
    DdfRequestUtil.communicateSync(getDdfCommunicator(), req);
    if (req.getTransactionFailure() != null) throw new BajaRuntimeException(req.getTransactionFailure());
    return ((BIDdfCameraTimeRsp)req.getTransactionResponse()).getCameraTime();
  }

////////////////////////////////////////////////////////////////
// Video
////////////////////////////////////////////////////////////////

  protected Type getVideoStreamRequestType() { return null; }

  public abstract IVideoDecoder makeVideoDecoder(BPlaybackParams params);
  public void initPlaybackParams(BPlaybackParams params, IVideoSession session) { }

  public BIDdfVideoStreamRequest makeVideoStreamRequest(BPlaybackParams params, IVideoDestination dest)
  {
    BDdfHttpVideoStreamRequest req = (BDdfHttpVideoStreamRequest)getVideoStreamRequestType().getInstance();
    req.setDeviceId((BDdfIdParams)getDeviceId().newCopy());
    req.setVideoSource((BIVideoSource)this);
    req.setPlaybackParams(params);
    req.setVideoDestination(dest);
    req.setResponseTimeout(baseResponseTimeout(this));
    return req;
  }

  /** The response timeout of the device communicator's receiver. */
  public static BRelTime baseResponseTimeout(BDdfDevice device)
  {
    Object r = device.getDdfCommunicator().getDdfReceiver();
    // When the communicator's receiver is not a BDdfReceiver, the timeout falls back to 15
    // seconds.
    return r instanceof BDdfReceiver ? ((BDdfReceiver)r).getResponseTimeout() : BRelTime.makeSeconds(15);
  }

  public void streamToDestination(BPlaybackParams params, IVideoDestination dest)
  {
    // Unlike the commands, the stream request is handed to communicate and no failure is checked
    // here.
    getDdfCommunicator().communicate((com.tridium.ddf.comm.req.BIDdfRequest)makeVideoStreamRequest(params, dest));
  }
}
