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
  byte[] readBuffer;
  ByteBuffer videoFrameBuffer;
  ByteBuffer dataHeaderBuffer;
  ByteBuffer intFieldBuffer;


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
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Length of Video Header

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // (Unused)

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Version field

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Device number field
    intFieldBuffer.reset();
    intFieldBuffer.setBigEndian(true);
    intFieldBuffer.write(readBuffer, 0, 4);
    cameraNbrForMostRecentFrame = intFieldBuffer.readInt();  // Device number field (1 for the first camera connected)


    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Connection number field (Passport connection number on host card)

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Size of Video Data Field

    intFieldBuffer.reset();
    intFieldBuffer.setBigEndian(true);
    intFieldBuffer.write(readBuffer, 0, 4);
    int videoFrameSize = intFieldBuffer.readInt();

//
// Collect frame time stamp info (temporarily read into readBuffer)
//
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Day of Month
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Month
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Year
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Hour
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Minute
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Second

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // hundreds+tens+ones

    intFieldBuffer.reset();
    intFieldBuffer.setBigEndian(true);
    intFieldBuffer.write(readBuffer, 0, 4);
    long timestampSecondsComponent = intFieldBuffer.readInt();
    timestampSecondsComponent &= 0xffffffffL;

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // thousands+hundreds
    intFieldBuffer.reset();
    intFieldBuffer.setBigEndian(true);
    intFieldBuffer.write(readBuffer, 0, 4);
    int timestampMillisecondsComponent = intFieldBuffer.readInt();
    timestampMillisecondsComponent &= 0xffffffffL;
    iFrame.timeIndex = BAbsTime.make((timestampSecondsComponent * 1000) + (timestampMillisecondsComponent % 1000), BTimeZone.UTC);

//
// End collection frame time stamp info
//
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Validation lights (ignore)

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 31, dataHeaderBuffer);  // MS Name
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 31, dataHeaderBuffer);  // Unit Name

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Serial number
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Motion Detector Block Size
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Date Format
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Local Status String No
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Unit Status String No
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 2, dataHeaderBuffer);  // Video Format

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 30, dataHeaderBuffer);  // reserved up to byte 116

    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Extra size return info
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, 4, dataHeaderBuffer);  // Recorded field length

//
// We are now past all the header info; time to get the actual frame data
//
    // Read video data frame
    readBytesFromInputStream(dataLog, dataStream(), readBuffer, videoFrameSize, videoFrameBuffer);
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
      readBytesFromInputStream(dataLog, dataStream(), readBuffer, dataFrameSize, videoFrameBuffer);
    }
    else
    {
      // ignore this data block, read all the bytes then loop around and wait for more
      readBytesFromInputStream(dataLog, dataStream(), readBuffer, dataHeaderDataBlockSize, null);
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
    readBuffer = new byte[1024 * 40];
    videoFrameBuffer = new ByteBuffer();
    dataHeaderBuffer = new ByteBuffer();
    intFieldBuffer = new ByteBuffer();
  }

  public static final Log dataLog = Log.getLog("dedicatedmicros.mp4Decoder.driverData");
  public static final BFacets SHOW_SECONDS = BFacets.make("showSeconds", BBoolean.TRUE);
}
