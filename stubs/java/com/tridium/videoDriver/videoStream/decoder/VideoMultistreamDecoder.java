// Stand-in for the station framework's multistream decoder: one stream carrying several cameras.
// The ords are grouped into camera groups; a decoder made by the first camera reads and decodes the
// stream, and each frame goes to the group getCameraGroupForFrameData picks.
package com.tridium.videoDriver.videoStream.decoder;

import com.tridium.videoDriver.videoStream.BIVideoSource;
import com.tridium.videoDriver.videoStream.IVideoStream;
import com.tridium.videoDriver.videoStream.WaitForStopDecoding;
import java.util.ArrayList;
import java.util.List;
import javax.baja.log.Log;
import javax.baja.naming.BOrdList;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public abstract class VideoMultistreamDecoder extends VideoDecoder implements IVideoMultistreamDecoder
{
  /** @param groupingCriteria the cameras' ords, resolved against base's tree */
  public VideoMultistreamDecoder(BOrdList groupingCriteria, BComponent base)
  {
    this.ords = groupingCriteria;
    this.base = base;
  }

  /** The group a frame read last belongs to; null when it belongs to none. */
  protected abstract CameraGroup getCameraGroupForFrameData(ByteBuffer frameData, IVideoDecoder decoder);

  /** Whether a source shares the view of a group (whose first source is set). */
  protected abstract boolean videoSourceBelongsInGroup(CameraGroup group, BIVideoSource source);

  /** The groups of the ords, in ord order; each source joins the first group it belongs in, else starts one. */
  public synchronized CameraGroup[] getCameraGroups()
  {
    if (groups == null)
    {
      List<CameraGroup> list = new ArrayList<>();
      for (int i = 0; i < ords.size(); ++i)
      {
        BObject o = ords.get(i).get(base);
        if (!(o instanceof BIVideoSource)) throw new IllegalStateException("Not a video source: " + ords.get(i));
        CameraGroup into = null;
        for (CameraGroup g : list)
          if (videoSourceBelongsInGroup(g, (BIVideoSource)o)) { into = g; break; }
        if (into == null) list.add(into = new CameraGroup());
        into.sources.add(o);
      }
      groups = list.toArray(new CameraGroup[0]);
    }
    return groups;
  }

  public synchronized void receiveVideoStream(IVideoStream stream)
  {
    super.receiveVideoStream(stream);
    if (finished) return;
    CameraGroup[] g = getCameraGroups();
    if (g.length == 0) throw new IllegalStateException("No camera in the multistream ords");
    BIVideoSource first = (BIVideoSource)g[0].getVideoSourceObject(0);
    IVideoDecoder d = first.makeVideoDecoder(stream.getPlaybackParams());
    d.init(first, videoPlayer, stopTimeout, videoSession);
    d.receiveVideoStream(stream);
    d.setMultistreamDecoder(this);
    inner = d;
  }

  public void readFrameData(VidFrame frame) throws Exception { inner.readFrameData(frame); }

  public void decodeFrame(VidFrame frame) throws Exception
  {
    CameraGroup g = getCameraGroupForFrameData(frame.rawData, inner);
    if (g == null)
    {
      if (log.isTraceOn()) log.trace("Frame dropped: it belongs to no camera group");
      return;
    }
    frame.videoSource = (BIVideoSource)g.getVideoSourceObject(0);
    inner.decodeFrame(frame);
  }

  public boolean isFinished() { return finished || inner != null && inner.isFinished(); }

  public void videoStreamTimeout()
  {
    if (inner != null) inner.videoStreamTimeout();
    super.videoStreamTimeout();
  }

  public void stopDecoding(WaitForStopDecoding waiter)
  {
    if (inner != null) inner.stopDecoding(null);
    super.stopDecoding(waiter);
  }

  public IVideoMultistreamDecoder getMultistreamDecoder() { return this; }
  public IVideoDecoder getVideoDecoder() { return inner == null ? this : inner.getVideoDecoder(); }

  /** The sources that share one view. */
  public static class CameraGroup
  {
    public BObject getVideoSourceObject(int index) { return sources.get(index); }
    public int size() { return sources.size(); }
    public String toString() { return sources.toString(); }

    private final List<BObject> sources = new ArrayList<>();
  }

  private static final Log log = Log.getLog("videoDriver.multistream");
  private final BOrdList ords;
  private final BComponent base;
  private CameraGroup[] groups;
  private volatile IVideoDecoder inner;
}
