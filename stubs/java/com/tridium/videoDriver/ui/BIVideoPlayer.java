// Stand-in for the station framework's video player: where decoders hand each decoded frame.
package com.tridium.videoDriver.ui;

import com.tridium.videoDriver.videoStream.decoder.VidFrame;

public interface BIVideoPlayer
{
  /** A decoded frame: its time index, camera number, picture size and the source it belongs to. */
  void displayFrame(VidFrame frame);
}
