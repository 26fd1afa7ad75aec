// Stand-in for the station framework's playback params: what to stream and how, plus the reply's HTTP headers.
package com.tridium.videoDriver.videoStream;

import com.tridium.videoDriver.enums.BPlaybackSpeedEnum;
import com.tridium.videoDriver.enums.BPlaybackTypeEnum;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.enums.BVideoResolutionEnum;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPlaybackParams extends BStruct
{
  public static final Property playbackType = newProperty(0, BPlaybackTypeEnum.live, null);
  public static final Property compression = newProperty(0, BVideoCompressionEnum.low, null);
  public static final Property frameRate = newProperty(0, BVideoFrameRateEnum.medium, null);
  /** Where replay starts; BAbsTime.NULL for none. */
  public static final Property timeIndex = newProperty(0, BAbsTime.NULL, null);
  public static final Property playbackSpeed = newProperty(0, BPlaybackSpeedEnum.low, null);
  public static final Property resolution = newProperty(0, BVideoResolutionEnum.high, null);
  public static final Property videoFacets = newProperty(0, BFacets.NULL, null);
  /** The cameras of a multistream; BOrdList.NULL for a single stream. */
  public static final Property videoSourceOrds = newProperty(0, BOrdList.NULL, null);
  /** The stream reply's HTTP headers, names and values slot-escaped, names lower case. */
  public static final Property httpRspHeader = newProperty(0, BFacets.NULL, null);

  public BPlaybackTypeEnum getPlaybackType() { return (BPlaybackTypeEnum)get(playbackType); }
  public void setPlaybackType(BPlaybackTypeEnum v) { set(playbackType, v, null); }
  public BVideoCompressionEnum getCompression() { return (BVideoCompressionEnum)get(compression); }
  public void setCompression(BVideoCompressionEnum v) { set(compression, v, null); }
  public BVideoFrameRateEnum getFrameRate() { return (BVideoFrameRateEnum)get(frameRate); }
  public void setFrameRate(BVideoFrameRateEnum v) { set(frameRate, v, null); }
  public BAbsTime getTimeIndex() { return (BAbsTime)get(timeIndex); }
  public void setTimeIndex(BAbsTime v) { set(timeIndex, v, null); }
  public BPlaybackSpeedEnum getPlaybackSpeed() { return (BPlaybackSpeedEnum)get(playbackSpeed); }
  public void setPlaybackSpeed(BPlaybackSpeedEnum v) { set(playbackSpeed, v, null); }
  public BVideoResolutionEnum getResolution() { return (BVideoResolutionEnum)get(resolution); }
  public void setResolution(BVideoResolutionEnum v) { set(resolution, v, null); }
  public BFacets getVideoFacets() { return (BFacets)get(videoFacets); }
  public void setVideoFacets(BFacets v) { set(videoFacets, v, null); }
  public BOrdList getVideoSourceOrds() { return (BOrdList)get(videoSourceOrds); }
  public void setVideoSourceOrds(BOrdList v) { set(videoSourceOrds, v, null); }
  public BFacets getHttpRspHeader() { return (BFacets)get(httpRspHeader); }
  public void setHttpRspHeader(BFacets v) { set(httpRspHeader, v, null); }

  public BPlaybackParams() { }

  public static final Type TYPE = Sys.loadType(BPlaybackParams.class);
  public Type getType() { return TYPE; }
}
