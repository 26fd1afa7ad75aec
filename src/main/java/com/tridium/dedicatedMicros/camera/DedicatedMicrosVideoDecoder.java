/*
 * Wraps one of two frame decoders, MJPEG or MPEG-4, and picks it when a video stream arrives. init
 * stores the source, player, stop timeout and session, and receiveVideoStream later passes them to
 * the chosen decoder. The choice rests on the "compression" field parsed from the stream's HTTP
 * content-type header. Most decoding calls are then forwarded to that decoder, so init and
 * receiveVideoStream must run before them. A stop flag, set under the same lock as stream receipt,
 * makes a stream that arrives after stopDecoding get closed rather than decoded.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.util.EscUtil;
import com.tridium.videoDriver.ui.BIVideoPlayer;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.IVideoStream;
import com.tridium.videoDriver.videoStream.WaitForStopDecoding;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.tridium.videoDriver.videoStream.decoder.IVideoMultistreamDecoder;
import com.tridium.videoDriver.videoStream.decoder.VidFrame;
import com.tridium.videoDriver.videoStream.decoder.VideoDecoder;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;

/**
 Decodes either MJPEG or MPEG4
*/

public class DedicatedMicrosVideoDecoder extends VideoDecoder
{
////////////////////////////////////////////////////////////////
// IVideoDecoder House Keeping
////////////////////////////////////////////////////////////////

  public DedicatedMicrosVideoDecoder() {super();}

////////////////////////////////////////////////////////////////
// DedicatedMicrosVideoDecoder
////////////////////////////////////////////////////////////////

  public int getCameraNbrForMostRecentFrame()
  {
    // Only the two decoder classes that receiveVideoStream can create are recognised here.
    if(theRealDecoder instanceof DedicatedMicrosMjpegDecoder)
    {
      return ((DedicatedMicrosMjpegDecoder)theRealDecoder)
        .getCameraNbrForMostRecentFrame();
    }
    else if(theRealDecoder instanceof DedicatedMicrosFfmpegMpeg4Decoder)
    {
      return ((DedicatedMicrosFfmpegMpeg4Decoder)theRealDecoder)
        .getCameraNbrForMostRecentFrame();
    }

    // Any other decoder type makes this throw instead of returning a camera number.
    throw new IllegalStateException
      ("Unsuported Dedicated Micros Decoder class: "
       + theRealDecoder.getClass().getName()
       + ". Please have my program fixed.");
  }

  protected void parseFieldsFromDmContentType()
  {
    // Each call builds a fresh table, so a re-parse replaces all earlier fields rather than
    // merging with them.
    dmContentTypeFields = new Hashtable();

    // The header is looked up under the escaped key and its value is unescaped. A missing header
    // gives "", which has no tokens and leaves the table empty.
    final String dmContentType = EscUtil.slot.unescape
      (httpRspHeader.gets(CONTENT_TYPE_KEY, ""));

    // For example, "multipart/x-mixed-replace; compression=MPEG4" splits on ';'. The first token
    // has no '=' and is skipped, and the second stores compression -> MPEG4.
    for (StringTokenizer st = new StringTokenizer(dmContentType, ";"); st.hasMoreTokens();)
    {
      final String tk = st.nextToken();
      final int eq = tk.indexOf('=');
      // A token with no '=' or starting with '=' is dropped. If a key repeats, the later value
      // overwrites the earlier one.
      if (eq > 0)
      {
        final String key = tk.substring(0, eq).trim();
        final String val = tk.substring(eq + 1).trim();
        dmContentTypeFields.put(key, val);
      }
    }
  }

  public String getFieldFromDmContentType(String key)
  {
    // Fields are parsed once, on first lookup, and cached after that. Parsing needs httpRspHeader
    // to be set already. A key that is absent returns null.
    if(dmContentTypeFields == null) parseFieldsFromDmContentType();

    return (String)dmContentTypeFields.get(key);
  }

  //////////////////////////////////////////////////////////////////
  // IVideoDecoder
  //////////////////////////////////////////////////////////////////

  public synchronized void receiveVideoStream(IVideoStream videoStream)
  {
    // A stop that came first wins: the new stream is closed and no decoder is made. A failure to
    // close is only printed.
    if (stopped)
    {
      try
      {
        videoStream.closeVideoStream();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return;
    }

    // This must come before the field lookup below, because parsing reads httpRspHeader.
    httpRspHeader = videoStream.getPlaybackParams().getHttpRspHeader();

    final String compression = getFieldFromDmContentType("compression");

    // With no compression field the stream is treated as MJPEG. The other values are matched
    // case-sensitively, so "mpeg4" falls through to the exception.
    if(compression == null)
    {
      theRealDecoder = new DedicatedMicrosMjpegDecoder();
    }
    else if(compression.equals("MPEG4"))
    {
      theRealDecoder = new DedicatedMicrosFfmpegMpeg4Decoder();
    }
    else if(compression.equals("JPEG"))
    {
      theRealDecoder = new DedicatedMicrosMjpegDecoder();
    }
    else
    {
      throw new IllegalStateException
        ("Unsupported Dedicated Micros compression: " + compression);
    }

    // The decoder receives the values that init stored, so init must have been called before this.
    theRealDecoder.init
      (videoSource,
       videoPlayer,
       stopDecodingTimeout,
       videoSession);

    theRealDecoder.receiveVideoStream(videoStream);
  }

  /**
   * The forwarding methods from here on, except those that check for null, assume
   * receiveVideoStream has already set theRealDecoder.
   */
  public IVideoMultistreamDecoder getMultistreamDecoder()
  {
    return theRealDecoder.getMultistreamDecoder();
  }

  public BIVideoPlayer getVideoPlayer() {return videoPlayer;}

  public IVideoSession getVideoSession() {return videoSession;}

  public BIVideoSource getVideoSource() {return videoSource;}

  public boolean isFinished()
  {
    // Reports not finished until a decoder has been chosen.
    if(theRealDecoder == null) return false;
    return theRealDecoder.isFinished();
  }

  public void keepAlive()
  {
    if(theRealDecoder != null) theRealDecoder.keepAlive();
  }

  public void readFrameData(VidFrame vidFrame) throws Exception
  {
    theRealDecoder.readFrameData(vidFrame);
  }

  public void decodeFrame(VidFrame vidFrame) throws Exception
  {
    theRealDecoder.decodeFrame(vidFrame);
  }

  public void setMultistreamDecoder(IVideoMultistreamDecoder multistreamDecoder)
  {
    theRealDecoder.setMultistreamDecoder(multistreamDecoder);
  }

  public synchronized void stopDecoding(WaitForStopDecoding decoder)
  {
    // The flag is set even when no decoder exists yet, so a later receiveVideoStream closes its
    // stream.
    stopped = true;
    if(theRealDecoder != null) theRealDecoder.stopDecoding(decoder);
  }

  public IVideoDecoder getVideoDecoder()
  {
    return theRealDecoder.getVideoDecoder();
  }

  public void videoStreamTimeout() {theRealDecoder.videoStreamTimeout();}

  //////////////////////////////////////////////////////////////////
  // Java methods
  //////////////////////////////////////////////////////////////////

  public void init
  (BIVideoSource source,
   BIVideoPlayer player,
   BRelTime timeout,
   IVideoSession vS)
  {
    videoSource = source;
    videoPlayer = player;
    stopDecodingTimeout = timeout;
    videoSession = vS;
  }

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private final void initFields() {stopped = false;}

////////////////////////////////////////////////////////////////
// Variables
////////////////////////////////////////////////////////////////

  public static final String CONTENT_TYPE_KEY =
    EscUtil.slot.escape("content-type");

  protected BFacets httpRspHeader;
  protected IVideoDecoder theRealDecoder;
  protected Hashtable dmContentTypeFields;

  BIVideoSource videoSource;
  BIVideoPlayer videoPlayer;
  BRelTime stopDecodingTimeout;
  IVideoSession videoSession;

  /**
   * Written only inside the two synchronized methods, which serialise stop against stream receipt.
   */
  protected boolean stopped;

  {initFields();}
}
