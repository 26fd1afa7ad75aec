// Stand-in for the station framework's video frame: filled by readFrameData, then by decodeFrame.
package com.tridium.videoDriver.videoStream.decoder;

import com.tridium.videoDriver.videoStream.BIVideoSource;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;

public class VidFrame
{
  /** When the frame was taken; BAbsTime.NULL when the stream did not say. */
  public BAbsTime timeIndex = BAbsTime.NULL;
  /** The frame's coded bytes. */
  public ByteBuffer rawData;
  /** The camera number the stream gave the frame; -1 when it gave none. */
  public int cameraNumber = -1;
  /** The decoded picture's size. */
  public int width, height;
  /** The source whose view the frame belongs to. */
  public BIVideoSource videoSource;
}
