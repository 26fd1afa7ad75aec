/*
 * Models one camera under a DVR on this network and supplies the request types that the base video
 * camera uses for pan/tilt, zoom, presets, iris, focus, camera time and video streams. Startup
 * first checks a camera limit through the network, then runs the dmCameraStarted hook, then the
 * base start. Ping also re-enables motion detection on one down or faulted motion event point.
 * Streaming keeps the last playback type in mostRecentPlaybackType, so a move from live to fast or
 * slow playback first sends a paused live-to-other request. Alarms start recording through an
 * asynchronous record request.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.camera.BDdfVideoCamera;
import com.tridium.ddfVideo.comm.req.BIDdfVideoStreamRequest;
import com.tridium.ddfVideo.event.BDdfVideoEventRecall;
import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.IDedicatedVideoServer;
import com.tridium.dedicatedMicros.comm.req.BDedicatedAsyncRecordReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedCameraTimeReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventRefreshReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedFocusControlReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedGetVideoStreamRequest;
import com.tridium.dedicatedMicros.comm.req.BDedicatedIrisControlReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedLiveToOtherReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedMoveToPresetReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedPanTiltReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedStorePresetReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedZoomReq;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt;
import com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt;
import com.tridium.dedicatedMicros.event.BDedicatedEventReadParams;
import com.tridium.dedicatedMicros.event.BDedicatedEventTypesEnum;
import com.tridium.videoDriver.alarm.BIVideoAlarmRecorder;
import com.tridium.videoDriver.enums.BPlaybackTypeEnum;
import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.event.BIVideoEventProvider;
import com.tridium.videoDriver.event.BVideoEventRecall;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.tridium.videoDriver.videoStream.fox.BFoxVideoSource;

import java.io.IOException;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.control.BControlPoint;
import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.io.ValueDocEncoder;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

/**
 * The three frame-rate properties below supply the getters that IDedicatedVideoServer requires, so
 * code holding that interface reads the live property values.
 */
public class BDedicatedCamera
  extends BDdfVideoCamera
  implements BIVideoEventProvider, BIVideoAlarmRecorder, BIVideoSource, IDedicatedVideoServer
{
public static final Action upload = newAction(4, new BUploadParameters(), null);
public static final Action download = newAction(4, new BDownloadParameters(), null);

/**
 * The default value is a BDedicatedCameraDeviceId, but the getter returns the base BDdfIdParams
 * type. streamToDestination sends a copy of this value in its live-to-other request.
 */
public static final Property deviceId = newProperty(0, new BDedicatedCameraDeviceId(), null);
public BDdfIdParams getDeviceId() { return (BDdfIdParams)get(deviceId); }
public void setDeviceId(BDdfIdParams v) { set(deviceId, v, null); }

/*
Pan/tilt speed settings: #fastSpeed, #mediumSpeed, #slowSpeed
*/
public static final Property fastSpeed = newProperty(0, 10,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("min", BInteger.make(0)), BFacets.make("max", BInteger.make(15))));
/**
 * Facets give a range of 0 to 15 and a default of 10. The medium and slow speeds below use the
 * same range with defaults 5 and 2.
 */
public int getFastSpeed() { return getInt(fastSpeed); }
public void setFastSpeed(int v) { setInt(fastSpeed, v, null); }

public static final Property mediumSpeed = newProperty(0, 5,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("min", BInteger.make(0)), BFacets.make("max", BInteger.make(15))));
public int getMediumSpeed() { return getInt(mediumSpeed); }
public void setMediumSpeed(int v) { setInt(mediumSpeed, v, null); }

public static final Property slowSpeed = newProperty(0, 2,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("min", BInteger.make(0)), BFacets.make("max", BInteger.make(15))));
public int getSlowSpeed() { return getInt(slowSpeed); }
public void setSlowSpeed(int v) { setInt(slowSpeed, v, null); }

/*
Frame Rate to use for low fps streaming
*/
public static final Property loFrameRate = newProperty(0, 4,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("units", BUnit.make("fps", BDimension.NULL)), BFacets.make("min", BInteger.make(1)),
    BFacets.make("max", BInteger.make(30))));
/**
 * Low streaming rate, default 4 fps, in the range 1 to 30. The medium and high rates use the same
 * range with defaults 15 and 30.
 */
public int getLoFrameRate() { return getInt(loFrameRate); }
public void setLoFrameRate(int v) { setInt(loFrameRate, v, null); }

public static final Property medFrameRate = newProperty(0, 15,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("units", BUnit.make("fps", BDimension.NULL)), BFacets.make("min", BInteger.make(1)),
    BFacets.make("max", BInteger.make(30))));
public int getMedFrameRate() { return getInt(medFrameRate); }
public void setMedFrameRate(int v) { setInt(medFrameRate, v, null); }

public static final Property hiFrameRate = newProperty(0, 30,
  DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
    BFacets.make("units", BUnit.make("fps", BDimension.NULL)), BFacets.make("min", BInteger.make(1)),
    BFacets.make("max", BInteger.make(30))));
public int getHiFrameRate() { return getInt(hiFrameRate); }
public void setHiFrameRate(int v) { setInt(hiFrameRate, v, null); }

/*
Presets may be edited here. Each entry represents:
<Value>,<Text>
*/
public static final Property presetText = newProperty(0,
  BEnumRange.make(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 },
    new String[] { "$31", "$32", "$33", "$34", "$35", "$36", "$37", "$38", "$39" }), null);
/**
 * The default range has ordinals 1 to 9. getActionParameterDefault reads the current value, so
 * edits here change the preset choices offered by moveToPreset and storePreset.
 */
public BEnumRange getPresetText() { return (BEnumRange)get(presetText); }
public void setPresetText(BEnumRange v) { set(presetText, v, null); }

/*
Container for Dedicated Micros supported system event specific to this camera
*/
public static final Property events = newProperty(0, new BDedicatedEventCameraExt(), null);
/**
 * The default is a BDedicatedEventCameraExt. doPing scans its child components for motion event
 * points.
 */
public BPointDeviceExt getEvents() { return (BPointDeviceExt)get(events); }
public void setEvents(BPointDeviceExt v) { set(events, v, null); }

/**
 * The recall object is built with the event refresh request type, which is the request it uses to
 * recall events.
 */
public static final Property eventRecaller = newProperty(6,
  new BDdfVideoEventRecall(BDedicatedEventRefreshReq.TYPE), null);
public BVideoEventRecall getEventRecaller() { return (BVideoEventRecall)get(eventRecaller); }
public void setEventRecaller(BVideoEventRecall v) { set(eventRecaller, v, null); }

/**
 * The static parameter uses ordinal 0 and the default preset range. At invocation time
 * getActionParameterDefault supplies a parameter built from the current presetText.
 */
public static final Action moveToPreset = newAction(20,
  BDynamicEnum.make(0, (BEnumRange)presetText.getDefaultValue()), null);
public void moveToPreset(BValue parameter) { invoke(moveToPreset, parameter, null); }

public static final Action storePreset = newAction(20,
  BDynamicEnum.make(0, (BEnumRange)presetText.getDefaultValue()), null);
public void storePreset(BValue parameter) { invoke(storePreset, parameter, null); }

  public static final Type TYPE = Sys.loadType(BDedicatedCamera.class);

  @Override
  public Type getType() { return TYPE; }

  public static final int MAX_PRESET = 30;
  public static final int MIN_PRESET = 1;

  /**
   * Null until the first streamToDestination call. After that it holds the playback type of the
   * most recent call, and that value decides whether the next call sends a live-to-other request.
   */
  protected BPlaybackTypeEnum mostRecentPlaybackType;

  /**
   * The order matters: limit check, then the subclass hook, then the base start. Because this
   * method is final, subclasses add start work only through dmCameraStarted.
   */
  @Override
  public final void videoCameraStarted()
    throws Exception  
  {
                                                    // Check the camera limit
    String status = (String)getNetwork().fw(501, "camera.limit", null, null, null);
    // A non-null string means the limit check failed. It is passed to configFatal, but execution
    // still goes on to the hook and the base start.
    if (status != null)
      configFatal(status);
    
    // This hook runs before super.videoCameraStarted, so subclass start work happens before the
    // base camera's start work.
    dmCameraStarted();  // so subclasses can add additional behavior
    
    // Pick up any work done by parent.
    super.videoCameraStarted();
  }

  /**
   * Hook; called once camera has started.  Leaf clients may override to add some behavior.
   */
  protected void dmCameraStarted() {}

  /**
   * Builds a preset parameter from the current presetText. Other actions fall through to the base
   * class.
   */
  @Override
  public BValue getActionParameterDefault( Action a)
  {
    if (a.equals( moveToPreset) || a.equals( storePreset))
    {
      BEnumRange enumTag = getPresetText();
      int ordinal = 0;
      int[] ordinals = enumTag.getOrdinals();
      
      // Picks the first ordinal of the current range. For example, if presetText is edited to
      // ordinals {3, 5}, the default is ordinal 3. An empty or null ordinal array leaves ordinal
      // 0.
      if (ordinals != null && ordinals.length != 0)
        ordinal = ordinals[0];
      
      return BDynamicEnum.make( ordinal, enumTag);
    }
    
    return super.getActionParameterDefault( a);
  }

////////////////////////////////////////////////////////////////
// BDdfDeviceObject
////////////////////////////////////////////////////////////////

  /**
   *  Return the BDedicatedMicrosNetwork.TYPE
   *
   *  @return  the BDedicatedMicrosNetwork.TYPE
   */
  @Override
  public Type getNetworkType() { return BDedicatedMicrosNetwork.TYPE; }

////////////////////////////////////////////////////////////////
// BDdfDevice
////////////////////////////////////////////////////////////////

  /*
   * Overridden to re-enable motion detection on the first
   * motion detected event point that is down or in fault,
   * once the camera itself is not down.
   */
  @Override
  public void doPing()
    throws Exception
  {
      // The base ping runs first, so the status check below sees the result of this ping.
      super.doPing();
      BComponent[] eventControlPoints;
      BControlPoint point;
      BDedicatedEventProxyExt proxyExt; 
      // Detection is re-enabled only when the camera itself is not down.
      if(!getStatus().isDown())
      {
        eventControlPoints = getEvents().getChildComponents();
        for(int i = 0; i < eventControlPoints.length; i++)
        {
          // Skips children that are not control points, and below, points whose proxy is not a
          // dedicated event proxy.
          if(eventControlPoints[i] instanceof BControlPoint)
            point = (BControlPoint)eventControlPoints[i];
          else
            continue;
          if(point.getProxyExt() instanceof BDedicatedEventProxyExt)
            proxyExt = (BDedicatedEventProxyExt)point.getProxyExt();
          else
            continue;
          // The cast assumes every dedicated event proxy holds BDedicatedEventReadParams.
          BDedicatedEventReadParams readParams = 
            (BDedicatedEventReadParams)proxyExt.getReadParameters();
          if(readParams.getEventTypeEnum() == BDedicatedEventTypesEnum.motionDetected)
          {
           // Healthy motion points are skipped. The first motion point that is down or in fault
           // gets detection enabled, and the loop stops, so each ping re-enables at most one
           // point.
           if(!point.getStatus().isDown() && !point.getStatus().isFault())
             continue;
           proxyExt.doEnableDetection();
           break;
        
          }
        }
      }
  }
  
////////////////////////////////////////////////////////////////
// BDdfVideoCamera
////////////////////////////////////////////////////////////////

  /**
   *  Return type of the move to preset request
   */
  protected Type getMoveToPresetReqType() { return BDedicatedMoveToPresetReq.TYPE; }

  /**
   *  Return type of the store preset request
   */
  protected Type getStorePresetReqType() { return BDedicatedStorePresetReq.TYPE; }

  /**
   * Return action the subclass has for move to preset
   */
  public Action getMoveToPresetAction() { return moveToPreset; }

  /**
   *  Return action the subclass has for store preset
   */
  public Action getStorePresetAction() { return storePreset; }

  /**
   *  Return type of the camera time request
   */
  public Type getCameraTimeReqType() { return BDedicatedCameraTimeReq.TYPE; }

  /**
   *  Return type of the pan/tilt request
   */
  protected Type getPanTiltReqType() { return BDedicatedPanTiltReq.TYPE; }

  /**
   *  Return type of the zoom request
   */
  protected Type getZoomReqType() { return BDedicatedZoomReq.TYPE; }

  /**
   *  Return type of the iris control request
   */
  @Override
  protected Type getIrisCtrlReqType() { return BDedicatedIrisControlReq.TYPE; }

  /**
   *  Return type of the focus control request
   */
  @Override
  protected Type getFocusCtrlReqType() { return BDedicatedFocusControlReq.TYPE; }

  /**
   * Called when the driver wants the camera to adjust the focus.
   */
  public void onFocusControl( BVideoFocusEnum focus)
  {
    // Any movement value is sent first, and then none is always sent to stop it. For example, an
    // input of near gives super(near) then super(none), while an input of none gives only the
    // single none call.
    if (focus != BVideoFocusEnum.none)
      super.onFocusControl( focus);
    
    super.onFocusControl( BVideoFocusEnum.none);
  }

  /**
   * Called by the driver when the driver wants the camera to adjust the iris.
   */
  public void onIrisControl( BVideoIrisEnum iris)
  {
    // Same pattern as focus: the requested iris change is sent, then always a none command; a none
    // input yields one call.
    if (iris != BVideoIrisEnum.none)
      super.onIrisControl( iris);
    
    super.onIrisControl( BVideoIrisEnum.none);
  }

////////////////////////////////////////////////////////////////
// BIVideoAlarmRecorder
////////////////////////////////////////////////////////////////

  /**
   * Start recording for alarm.  New asynch record request.
   */
  public void startRecordingAlarm( BAlarmRecord alarm)
  {
    // The request carries this camera and the alarm record and is passed to the camera's
    // communicator.
    BDedicatedAsyncRecordReq req = new BDedicatedAsyncRecordReq( this, alarm);
    getDdfCommunicator().communicate( req);
  }

////////////////////////////////////////////////////////////////
// BIVideoSource
////////////////////////////////////////////////////////////////

  /**
   *  Make Dedicated Micros Video Decoder
   */
  public IVideoDecoder makeVideoDecoder( BPlaybackParams playbackParams)
  {
    // If marshalling fails, the trace text keeps this placeholder. The stack trace is printed, and
    // a decoder is still returned.
    String value = "???";
    try
    {
      value = ValueDocEncoder.marshal( playbackParams);
    }
    catch ( IOException e)
    {
      e.printStackTrace();
    }
    // The parameters are marshalled even when trace is off; they are used only for this trace
    // message.
    Log log = getLog();
    if ( log.isTraceOn())
      log.trace( "Make Video Decoder. playbackParams = \n" + value);
    // Every call returns a new decoder; the playback parameters do not configure it.
    return new DedicatedMicrosVideoDecoder();
  }

  // Going from live to fast/slow playback first sends a paused live-to-other request
  @Override
  public void streamToDestination( BPlaybackParams playbackParams, IVideoDestination videoDestination)
  {
    final BPlaybackTypeEnum playbackType = playbackParams.getPlaybackType();
    // The extra request is sent only for a move from live to fast or slow playback. For example,
    // live then fastRew sends a pause request first, while pause then fastRew, or a first call
    // made while the field is still null, sends none.
    if (mostRecentPlaybackType == BPlaybackTypeEnum.live && 
        (
         playbackType == BPlaybackTypeEnum.fastFwd || 
         playbackType == BPlaybackTypeEnum.fastRew ||
         playbackType == BPlaybackTypeEnum.slowFwd || 
         playbackType == BPlaybackTypeEnum.slowRew 
        ))
    {
      // The copy takes the pause type, so the caller's parameters keep their requested type for
      // the stream started below.
      BPlaybackParams livePlaybackParams = (BPlaybackParams)playbackParams.newCopy();
      livePlaybackParams.setPlaybackType( BPlaybackTypeEnum.pause);
      BDedicatedLiveToOtherReq req = new BDedicatedLiveToOtherReq();
      // The request gets its own copy of the device id rather than the camera's property instance.
      req.setDeviceId( (BDdfIdParams)getDeviceId().newCopy());
      req.setPlaybackParams( livePlaybackParams);
      getDdfCommunicator().communicate( req);
    }
    // Recorded before the base stream call, so the stored type is updated even if streaming then
    // fails.
    mostRecentPlaybackType = playbackType;
    super.streamToDestination( playbackParams, videoDestination);
  }

  protected Type getVideoStreamRequestType()
  {
    return BDedicatedGetVideoStreamRequest.TYPE;
  }

  public BIDdfVideoStreamRequest makeVideoStreamRequest( BPlaybackParams params, IVideoDestination dest)
  {
    BIDdfVideoStreamRequest req = super.makeVideoStreamRequest(params, dest);
    // Cuts the base response timeout to one sixth, using integer millisecond division. For
    // example, 30000 ms becomes 5000 ms, and 100 ms becomes 16 ms.
    req.setResponseTimeout( BRelTime.make( req.getResponseTimeout().getMillis()/6));
    return req;
  }

  /**
   * Adds the "dmId" facet, built from the workbench remote session id
   * (upper 16 bits) and the video session id.
   */
  public void initPlaybackParams( BPlaybackParams pbParams, IVideoSession session)
  {
    BFacets oldfacets = pbParams.getVideoFacets();
    // The dmId is the remote session id shifted left 16 bits, OR'd with the video session id. For
    // example, remote id 2 and session id 5 give 2<<16|5 = 131077. The result is merged with the
    // existing video facets and set back on the parameters.
    BFacets newFacets = BFacets.make( oldfacets, BFacets.make("dmId", BInteger.make( BFoxVideoSource.getFoxWorkbenchRemoteSessionId( this) << 16 | session.getVideoSessionId())));
    pbParams.setVideoFacets( newFacets);
  }
  
  /**
   * Method returns the <code>BDedicatedDvr</code> container from the current camera object.
   * @return <code>BDedicatedDvr</code> container
   */
  public BDedicatedDvr getDedicatedDvr()
  {
    BComplex c = getParent();
    // Walks up the parents until it reaches a BDedicatedDvr. If no ancestor is one, c ends as null
    // and the method returns null.
    while (c != null && !( c instanceof BDedicatedDvr))
      c = c.getParent();
    
    return (BDedicatedDvr)c;
  }
}
