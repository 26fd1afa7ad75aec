// Stand-in for the station framework's decoder base: keeps what init and receiveVideoStream gave,
// stops on request, and hands each decoded frame to the player.
package com.tridium.videoDriver.videoStream.decoder;

import com.tridium.videoDriver.ui.BIVideoPlayer;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.IVideoStream;
import com.tridium.videoDriver.videoStream.WaitForStopDecoding;
import java.io.IOException;
import javax.baja.sys.BRelTime;

public abstract class VideoDecoder implements IVideoDecoder
{
  public VideoDecoder() { }

  public void init(BIVideoSource source, BIVideoPlayer player, BRelTime stopTimeout, IVideoSession session)
  {
    videoSource = source;
    videoPlayer = player;
    this.stopTimeout = stopTimeout;
    videoSession = session;
  }

  public synchronized void receiveVideoStream(IVideoStream stream)
  {
    videoStream = stream;
    if (finished) closeStream();
  }

  public boolean isFinished() { return finished; }

  /** The stand-in runs no inactivity watchdog, so there is nothing to renew. */
  public void keepAlive() { }

  public void videoStreamTimeout() { stop(); }

  /** Closes the stream (which ends a blocked read); no frame reaches the player after this returns. */
  public void stopDecoding(WaitForStopDecoding waiter)
  {
    stop();
    if (waiter != null) waiter.decodingStopped();
  }

  public IVideoMultistreamDecoder getMultistreamDecoder() { return multistreamDecoder; }
  public void setMultistreamDecoder(IVideoMultistreamDecoder decoder) { multistreamDecoder = decoder; }
  public IVideoDecoder getVideoDecoder() { return this; }
  public BIVideoPlayer getVideoPlayer() { return videoPlayer; }
  public IVideoSession getVideoSession() { return videoSession; }
  public BIVideoSource getVideoSource() { return videoSource; }

  /** The camera number the stream gave the frame read last; -1 here, decoders that read one override it. */
  public int getCameraNbrForMostRecentFrame() { return -1; }

  /** Hands a decoded frame of this picture size to the player, unless decoding has stopped. */
  protected synchronized void frameDecoded(VidFrame frame, int width, int height)
  {
    if (finished) return;
    frame.width = width;
    frame.height = height;
    if (frame.cameraNumber < 0) frame.cameraNumber = getCameraNbrForMostRecentFrame();
    if (frame.videoSource == null) frame.videoSource = videoSource;
    if (videoPlayer != null) videoPlayer.displayFrame(frame);
  }

  private synchronized void stop()
  {
    finished = true;
    closeStream();
  }

  private void closeStream()
  {
    try
    {
      if (videoStream != null) videoStream.closeVideoStream();
    }
    catch (IOException e)
    {
      // closing anyway: the stream is not read again
    }
  }

  protected BIVideoSource videoSource;
  protected BIVideoPlayer videoPlayer;
  protected BRelTime stopTimeout;
  protected IVideoSession videoSession;
  protected IVideoStream videoStream;
  protected IVideoMultistreamDecoder multistreamDecoder;
  protected volatile boolean finished;
}
