package com.tridium.dedicatedMicros.camera;

import com.tridium.videoDriver.videoStream.decoder.VidFrame;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.baja.log.Log;
import javax.baja.nre.util.ByteBuffer;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.timezone.BTimeZone;

import org.baja.ffmpeg.enums.BCodecIdEnum;
import org.baja.ffmpeg.videoDriver.FfmpegVideoDecoder;

public class DedicatedMicrosFfmpegMpeg4Decoder
  extends FfmpegVideoDecoder
{
  public DedicatedMicrosFfmpegMpeg4Decoder()
  {
    super(BCodecIdEnum.ffmpeg_CODEC_ID_MPEG4);
    initBuffers();
  }


  BufferedInputStream bufferedInput;
  byte[] buf1;
  ByteBuffer videoFrameBuffer;
  ByteBuffer dataHeaderBuffer;
  ByteBuffer helper1;


  /**
   * Dedicated Micros camera number from most recent frame read via readFrameData().
   */
  public int getCameraNbrForMostRecentFrame()
  {
    return cameraNbrForMostRecentFrame;
  }

//
// private getters
//
  private final InputStream dataStream()
  {
    return videoStream.getInputStream();
  }

//
// data header content (populated by readDataHeader())
//
  int dataHeaderDataType;
  int dataHeaderChannel;
  int dataHeaderDataBlockSize;

//
// private methods
//
  void readDataHeader() throws IOException
  {
    dataHeaderBuffer.reset();
    for(int i = 0; i < 6; ++i)
    {
      int b = dataStream().read();
      if (b < 0) throw new EOFException("End of video stream while reading a data header");
      dataHeaderBuffer.write(b);
    }

    dataHeaderDataType = dataHeaderBuffer.readByte();
    dataHeaderChannel = dataHeaderBuffer.readByte();
    dataHeaderDataBlockSize = dataHeaderBuffer.readInt();
  }

  int cameraNbrForMostRecentFrame;

  void readVideoHeader(VidFrame iFrame) throws IOException
  {
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Length of Video Header

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // (Unused)

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Version field

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Device number field
    helper1.reset();
    helper1.setBigEndian(true);
    helper1.write(buf1, 0, 4);
    cameraNbrForMostRecentFrame = helper1.readInt();  // Device number field (1 for the first camera connected)


    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Connection number field (Passport connection number on host card)

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Size of Video Data Field

    helper1.reset();
    helper1.setBigEndian(true);
    helper1.write(buf1, 0, 4);
    int videoFrameSize = helper1.readInt();

//
// Collect frame time stamp info (temporarily read into buf1)
//
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Day of Month
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Month
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Year
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Hour
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Minute
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Second

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // hundreds+tens+ones

    helper1.reset();
    helper1.setBigEndian(true);
    helper1.write(buf1, 0, 4);
    long timestampSecondsComponent = helper1.readInt();
    timestampSecondsComponent &= 0xffffffffL;

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // thousands+hundreds
    helper1.reset();
    helper1.setBigEndian(true);
    helper1.write(buf1, 0, 4);
    int tmp = helper1.readInt();
    tmp &= 0xffffffffL;
    iFrame.timeIndex = BAbsTime.make((timestampSecondsComponent * 1000) + (tmp % 1000), BTimeZone.UTC);

//
// End collection frame time stamp info
//
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Validation lights (ignore)

    readBytesFromInputStream(dataLog, dataStream(), buf1, 31, dataHeaderBuffer);  // MS Name
    readBytesFromInputStream(dataLog, dataStream(), buf1, 31, dataHeaderBuffer);  // Unit Name

    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Serial number
    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Motion Detector Block Size
    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Date Format
    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Local Status String No
    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Unit Status String No
    readBytesFromInputStream(dataLog, dataStream(), buf1, 2, dataHeaderBuffer);  // Video Format

    readBytesFromInputStream(dataLog, dataStream(), buf1, 30, dataHeaderBuffer);  // reserved up to byte 116

    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Extra size return info
    readBytesFromInputStream(dataLog, dataStream(), buf1, 4, dataHeaderBuffer);  // Recorded field length

//
// We are now past all the header info; time to get the actual frame data
//
    // Read video data frame
    readBytesFromInputStream(dataLog, dataStream(), buf1, videoFrameSize, videoFrameBuffer);
  }

  void readData(VidFrame iFrame) throws IOException
  {
    if ((dataHeaderDataType >= 0x0) && (dataHeaderDataType <= 0x08))
    {
      // Save data header bytes
      dataHeaderBuffer.reset();

      readVideoHeader(iFrame);

      // Read the rest of the data block after the video header and the video data
      int dataFrameSize = dataHeaderDataBlockSize - dataHeaderBuffer.getLength() - videoFrameBuffer.getLength();
      readBytesFromInputStream(dataLog, dataStream(), buf1, dataFrameSize, videoFrameBuffer);
    }
    else
    {
      // ignore this data block, read all the bytes then loop around and wait for more
      readBytesFromInputStream(dataLog, dataStream(), buf1, dataHeaderDataBlockSize, null);
    }
  }



  /**
   * Read the next frame of video from the input stream.
   * Data blocks are read until one of type 0x02 or 0x03 is found;
   * its video data is stored as the raw data of <code>iFrame</code>.
   * This operation can take a variable amount of time to complete.
   * In other words, it blocks.
   *
   * @param iFrame The frame that receives the time index and raw data.
   */
  public void readFrameData(VidFrame iFrame)
    throws Exception
  {
    dataHeaderDataType = -1;
    // keep reading until we detect the start of a new frame
    while ((dataHeaderDataType != 0x02) && (dataHeaderDataType != 0x03))
    {
      videoFrameBuffer.reset();
      readDataHeader();
      readData(iFrame);
    }

    iFrame.rawData = videoFrameBuffer;
  }

  private final void initBuffers()
  {
    buf1 = new byte[1024 * 40];
    videoFrameBuffer = new ByteBuffer();
    dataHeaderBuffer = new ByteBuffer();
    helper1 = new ByteBuffer();
  }

  public static final Log dataLog = Log.getLog("dedicatedmicros.mp4Decoder.driverData");
  public static final BFacets SHOW_SECONDS = BFacets.make("showSeconds", BBoolean.TRUE);
}
