// Stand-in for the station framework's video decoder: reads frames from a stream and hands them to a player.
package com.tridium.videoDriver.videoStream.decoder;

import com.tridium.videoDriver.ui.BIVideoPlayer;
import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.IVideoStream;
import com.tridium.videoDriver.videoStream.WaitForStopDecoding;
import javax.baja.sys.BRelTime;

public interface IVideoDecoder
{
  /** First call: where frames come from and go to. */
  void init(BIVideoSource source, BIVideoPlayer player, BRelTime stopTimeout, IVideoSession session);
  /** Second call: the open stream to read. */
  void receiveVideoStream(IVideoStream stream);

  /** Reads the next frame's bytes (and its time index) from the stream; blocks. */
  void readFrameData(VidFrame frame) throws Exception;
  /** Decodes the frame read last and hands it to the player. */
  void decodeFrame(VidFrame frame) throws Exception;

  boolean isFinished();
  void keepAlive();
  void videoStreamTimeout();
  void stopDecoding(WaitForStopDecoding waiter);

  IVideoMultistreamDecoder getMultistreamDecoder();
  void setMultistreamDecoder(IVideoMultistreamDecoder decoder);
  IVideoDecoder getVideoDecoder();
  BIVideoPlayer getVideoPlayer();
  IVideoSession getVideoSession();
  BIVideoSource getVideoSource();
}
