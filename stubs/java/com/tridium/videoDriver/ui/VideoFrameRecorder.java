// Stand-in for the station framework's video player, as tests and the example use it: a stream
// destination that records each frame it is shown (time index, camera number, picture size, source).
package com.tridium.videoDriver.ui;

import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.IVideoDestination;
import com.tridium.videoDriver.videoStream.decoder.VidFrame;
import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BAbsTime;

public class VideoFrameRecorder implements BIVideoPlayer, IVideoDestination
{
  /** One frame shown: camera number -1 when the stream gave none; source is the view it went to. */
  public record Frame(BAbsTime timeIndex, int cameraNumber, int width, int height, BIVideoSource videoSource)
  {
    public String toString() { return "camera " + cameraNumber + " " + width + "x" + height + " at " + timeIndex; }
  }

  public synchronized void displayFrame(VidFrame f)
  {
    frames.add(new Frame(f.timeIndex, f.cameraNumber, f.width, f.height, f.videoSource));
    notifyAll();
  }

  /** A copy of the frames shown so far, in order. */
  public synchronized List<Frame> getFrames() { return new ArrayList<>(frames); }

  /** Waits until at least n frames have been shown; false when the time ran out (or the wait was interrupted) first. */
  public synchronized boolean awaitFrames(int n, long timeoutMillis)
  {
    long end = System.currentTimeMillis() + timeoutMillis;
    try
    {
      for (long left = timeoutMillis; frames.size() < n && left > 0; left = end - System.currentTimeMillis())
        wait(left);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    return frames.size() >= n;
  }

  private final List<Frame> frames = new ArrayList<>();
}
