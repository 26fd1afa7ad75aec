// Stand-in for the station framework's open video stream: its bytes, its playback params and its close.
package com.tridium.videoDriver.videoStream;

import java.io.IOException;
import java.io.InputStream;

public interface IVideoStream
{
  InputStream getInputStream();
  BPlaybackParams getPlaybackParams();
  void closeVideoStream() throws IOException;
}
