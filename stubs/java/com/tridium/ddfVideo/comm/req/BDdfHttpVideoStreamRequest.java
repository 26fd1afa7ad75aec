// Stand-in for the station framework's HTTP video stream request: the communicator opens the
// request's URL and hands the open connection to processHttpStream, which decodes the stream into
// the destination until it ends.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.util.EscUtil;
import com.tridium.videoDriver.ui.BIVideoPlayer;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.IVideoStream;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.tridium.videoDriver.videoStream.decoder.VidFrame;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import javax.baja.net.UrlConnection;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;

public abstract class BDdfHttpVideoStreamRequest extends BDdfRequest implements BIDdfVideoStreamRequest
{
  /** How long each read of the stream may wait. */
  public static final Property responseTimeout = newProperty(0, BRelTime.makeSeconds(30), null);

  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

  public BDdfHttpVideoStreamRequest() { }

  public BIVideoSource getVideoSource() { return videoSource; }
  public void setVideoSource(BIVideoSource v) { videoSource = v; }
  public BPlaybackParams getPlaybackParams() { return playbackParams; }
  public void setPlaybackParams(BPlaybackParams v) { playbackParams = v; }
  public IVideoDestination getVideoDestination() { return videoDestination; }
  public void setVideoDestination(IVideoDestination v) { videoDestination = v; }
  public IVideoSession getVideoSession() { return videoSession; }
  public void setVideoSession(IVideoSession v) { videoSession = v; }
  /** The decoder reading the stream (e.g. to stopDecoding it); null before processHttpStream makes it. */
  public IVideoDecoder getVideoDecoder() { return videoDecoder; }

  /**
   * Puts the reply's headers into the playback params (names lower case; names and values
   * slot-escaped). Not 200: false. Otherwise the source's decoder reads and decodes frames into
   * the destination until the stream ends or the decoder is finished: true.
   */
  public boolean processHttpStream(UrlConnection conn)
  {
    BFacets headers = BFacets.NULL;
    for (Map.Entry<String, String> h : conn.getResponseHeaders().entrySet())
      headers = BFacets.make(headers, EscUtil.slot.escape(h.getKey().toLowerCase()),
        BString.make(EscUtil.slot.escape(h.getValue())));
    playbackParams.setHttpRspHeader(headers);
    if (conn.getStatusCode() != 200) return false;

    IVideoDecoder decoder = videoSource.makeVideoDecoder(playbackParams);
    decoder.init(videoSource, (BIVideoPlayer)videoDestination, getResponseTimeout(), videoSession);
    decoder.receiveVideoStream(new HttpVideoStream(conn, playbackParams));
    videoDecoder = decoder;
    try
    {
      while (!decoder.isFinished())
      {
        VidFrame frame = new VidFrame();
        try
        {
          decoder.readFrameData(frame);
        }
        catch (SocketTimeoutException e)
        {
          decoder.videoStreamTimeout();
          break;
        }
        catch (IOException e)
        {
          break;  // the end of the stream (or the stream closed by stopDecoding)
        }
        decoder.decodeFrame(frame);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new BajaRuntimeException(e);
    }
    return true;
  }

  /** A stream's reply is read by processHttpStream, not as frames; any frame given here ends the request. */
  public BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException
  {
    return new BDdfResponse();
  }

  /** The open connection as a video stream. */
  static final class HttpVideoStream implements IVideoStream
  {
    HttpVideoStream(UrlConnection conn, BPlaybackParams params) { this.conn = conn; this.params = params; }

    public InputStream getInputStream() { return conn.getInputStream(); }
    public BPlaybackParams getPlaybackParams() { return params; }
    public void closeVideoStream() { conn.close(); }

    private final UrlConnection conn;
    private final BPlaybackParams params;
  }

  private BIVideoSource videoSource;
  private BPlaybackParams playbackParams;
  private IVideoDestination videoDestination;
  private IVideoSession videoSession;
  private volatile IVideoDecoder videoDecoder;
}
