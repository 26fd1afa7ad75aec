// Stand-in for the station framework's ffmpeg decoder: a subclass reads each frame's coded bytes
// into VidFrame.rawData; MPEG-4 Part 2 frames are decoded by jcodec's MPEG4Decoder (the first
// frame carries the VOL header; frames before one are not decodable and are skipped).
package org.baja.ffmpeg.videoDriver;

import com.tridium.videoDriver.videoStream.decoder.VidFrame;
import com.tridium.videoDriver.videoStream.decoder.VideoDecoder;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import javax.baja.log.Log;
import javax.baja.nre.util.ByteBuffer;
import org.baja.ffmpeg.enums.BCodecIdEnum;
import org.jcodec.codecs.mpeg4.MPEG4Decoder;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.model.Picture;

public abstract class FfmpegVideoDecoder extends VideoDecoder
{
  public FfmpegVideoDecoder(BCodecIdEnum codecId)
  {
    if (codecId != BCodecIdEnum.ffmpeg_CODEC_ID_MPEG4) throw new IllegalArgumentException("Unsupported codec " + codecId);
  }

  /**
   * Reads exactly count bytes through buf: when count <= buf.length they land in buf[0..count),
   * otherwise buf is reused chunk by chunk. All are appended to out when it is not null.
   */
  public static void readBytesFromInputStream(Log log, InputStream in, byte[] buf, int count, ByteBuffer out)
    throws IOException
  {
    if (count < 0) throw new IOException("Cannot read " + count + " bytes");
    for (int done = 0, off = 0; done < count; )
    {
      if (off == buf.length) off = 0;
      int n = in.read(buf, off, Math.min(buf.length - off, count - done));
      if (n < 0) throw new EOFException("End of video stream after " + done + " of " + count + " bytes");
      if (out != null) out.write(buf, off, n);
      off += n;
      done += n;
    }
    if (log.isTraceOn()) log.trace("Read " + count + " bytes");
  }

  public void decodeFrame(VidFrame frame) throws Exception
  {
    java.nio.ByteBuffer data = java.nio.ByteBuffer.wrap(frame.rawData.toByteArray());
    VideoCodecMeta meta = decoder.getCodecMeta(data.duplicate());
    if (meta != null && meta.getSize().getWidth() > 0)
    {
      int size = (meta.getSize().getWidth() + 15 & ~15) * (meta.getSize().getHeight() + 15 & ~15);
      if (planes == null || planes[0].length < size) planes = new byte[][] { new byte[size], new byte[size], new byte[size] };
    }
    Picture pic = planes == null ? null : decoder.decodeFrame(data, planes);
    if (pic == null)
    {
      if (log.isTraceOn()) log.trace("MPEG-4 frame skipped: " + (planes == null ? "no VOL header yet" : "not decodable"));
      return;
    }
    frameDecoded(frame, pic.getCroppedWidth(), pic.getCroppedHeight());
  }

  private static final Log log = Log.getLog("ffmpeg.decoder");
  private final MPEG4Decoder decoder = new MPEG4Decoder();
  private byte[][] planes;
}
