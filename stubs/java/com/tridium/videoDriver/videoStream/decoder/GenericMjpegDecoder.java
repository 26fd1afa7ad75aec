// Stand-in for the station framework's MJPEG decoder: one JPEG (SOI to EOI) per frame, each COM
// segment passed to processJpegComment, pictures decoded with javax.imageio.
package com.tridium.videoDriver.videoStream.decoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import javax.baja.nre.util.ByteBuffer;
import javax.imageio.ImageIO;

public class GenericMjpegDecoder extends VideoDecoder
{
  public GenericMjpegDecoder() { }

  /**
   * Reads up to the next SOI (skipping anything before it, e.g. multipart headers), then the
   * JPEG's segments and scan data to its EOI.
   */
  public void readFrameData(VidFrame frame) throws Exception
  {
    InputStream in = videoStream.getInputStream();
    for (int prev = 0, b = read(in); prev != 0xFF || b != SOI; prev = b, b = read(in)) { }
    ByteBuffer jpeg = new ByteBuffer();
    jpeg.write(0xFF);
    jpeg.write(SOI);
    int code = nextMarker(in);
    while (true)
    {
      jpeg.write(0xFF);
      jpeg.write(code);
      if (code == EOI) break;
      if (code == 0x01 || code >= 0xD0 && code <= 0xD7) { code = nextMarker(in); continue; }
      int hi = read(in), lo = read(in);
      jpeg.write(hi);
      jpeg.write(lo);
      int len = (hi << 8 | lo) - 2;
      if (len < 0) throw new IOException("Bad JPEG segment length " + (len + 2));
      byte[] seg = in.readNBytes(len);
      if (seg.length < len) throw new EOFException("End of stream inside a JPEG segment");
      jpeg.write(seg, 0, len);
      if (code == COM) processJpegComment(frame, seg, 0, len);
      code = code == SOS ? scan(in, jpeg) : nextMarker(in);
    }
    frame.rawData = jpeg;
  }

  public void decodeFrame(VidFrame frame) throws Exception
  {
    BufferedImage img = ImageIO.read(new ByteArrayInputStream(frame.rawData.toByteArray()));
    if (img == null) throw new IOException("javax.imageio cannot decode the frame");
    frameDecoded(frame, img.getWidth(), img.getHeight());
  }

  /** Called for each COM segment of a frame, with the comment's bytes; a decoder that reads the comment overrides it. */
  protected void processJpegComment(VidFrame frame, byte[] bytes, int offset, int length) { }

  /** Copies entropy-coded data (with its stuffed bytes and restart markers) and returns the marker that ends it. */
  private static int scan(InputStream in, ByteBuffer jpeg) throws IOException
  {
    while (true)
    {
      int b = read(in);
      if (b != 0xFF) { jpeg.write(b); continue; }
      int n = read(in);
      while (n == 0xFF) n = read(in);
      if (n != 0x00 && (n < 0xD0 || n > 0xD7)) return n;
      jpeg.write(0xFF);
      jpeg.write(n);
    }
  }

  private static int nextMarker(InputStream in) throws IOException
  {
    if (read(in) != 0xFF) throw new IOException("JPEG marker expected");
    int code = read(in);
    while (code == 0xFF) code = read(in);
    return code;
  }

  private static int read(InputStream in) throws IOException
  {
    int b = in.read();
    if (b < 0) throw new EOFException("End of video stream");
    return b;
  }

  private static final int SOI = 0xD8, EOI = 0xD9, SOS = 0xDA, COM = 0xFE;
}
