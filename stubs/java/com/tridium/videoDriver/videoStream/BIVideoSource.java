// Stand-in for the station framework's video source: a camera or recorder that streams video.
package com.tridium.videoDriver.videoStream;

import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;

public interface BIVideoSource
{
  /** The decoder for a stream this source sends with these params. */
  IVideoDecoder makeVideoDecoder(BPlaybackParams params);
}
