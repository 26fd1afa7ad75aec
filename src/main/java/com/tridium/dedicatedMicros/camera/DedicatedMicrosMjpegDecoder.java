/*
 * Decodes the camera MJPEG stream as a plain JPEG sequence, not multi-part MIME. Each JPEG comment
 * is scanned for the frame's timestamp and camera number before the generic decoder handles it.
 * The last camera number seen stays readable through getCameraNbrForMostRecentFrame.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.videoDriver.videoStream.decoder.GenericMjpegDecoder;
import com.tridium.videoDriver.videoStream.decoder.VidFrame;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BMonth;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.timezone.BTimeZone;

public class DedicatedMicrosMjpegDecoder
  extends GenericMjpegDecoder
{
  public DedicatedMicrosMjpegDecoder()
  {
    initFields();
  }

  /**
   * The Dedicated Micros MJPEG stream is not handled as multi-part MIME,
   * so this returns false.
   */
  public boolean isMultiPartMime()
  {
    return false;
  }


  /**
   * Splits the ASCII comment on whitespace and takes the token after each known label; a label at
   * the end of the text with no value is skipped. For example, "Time: 14:07:09 MSec: 250 Number:
   * 3" sets time, msecStr and camera number 3.
   */
  protected void processJpegComment(VidFrame iFrame, byte[] bytes, int offset, int length)
  {
    try
    {
      StringTokenizer st = new StringTokenizer(new String(bytes, offset, length, "ASCII"));

      String date = null, time = null, msecStr = null, utcOffsetStr = null;
      while(st.hasMoreTokens())
      {
        // Expected values: Date dd/MM/yyyy, Time HH:mm:ss, MSec milliseconds

        String nextTok = st.nextToken();
        if (nextTok.equals("Date:"))
        {
          if (st.hasMoreTokens())
          {
            date = st.nextToken();
          }
        }
        else if (nextTok.equals("Time:"))
        {
          if (st.hasMoreTokens())
          {
            time = st.nextToken();
          }
        }
        else if (nextTok.equals("MSec:"))
        {
          if (st.hasMoreTokens())
          {
            msecStr = st.nextToken();
          }
        }
        else if (nextTok.equals("UTCoffset:"))
        {
          if (st.hasMoreTokens())
          {
            utcOffsetStr = st.nextToken();
          }
        }
        else if (nextTok.equals("Number:"))
        {
          if (st.hasMoreTokens())
          {
            // Only this token updates the camera number; a frame without it leaves the previous
            // value in place.
            cameraNbrForMostRecentFrame = Integer.parseInt(st.nextToken().trim());  // Dedicated Micros camera number
          }
        }
      }

      // The UTC offset must be present for a timestamp to be set, but its value is not read. If
      // any of the four tokens is missing, timeIndex is left as it was.
      if ((date != null) && (time != null) && (msecStr != null) && (utcOffsetStr != null))
      {
        // Fixed positions follow dd/MM/yyyy, so the separators at indexes 2 and 5 are skipped.
        int dd = Integer.parseInt(date.substring(0,2));
        int MM = Integer.parseInt(date.substring(3,5));
        int yyyy = Integer.parseInt(date.substring(6,10));

        // The HH:mm:ss form puts hours at 0-2, minutes at 3-5 and seconds at 6-8; "14:07:09" gives
        // 14, 7, 9.
        int HH = Integer.parseInt(time.substring(0,2));
        int mm = Integer.parseInt(time.substring(3,5));
        int ss = Integer.parseInt(time.substring(6,8));

        int ms = Integer.parseInt(msecStr);

        // BMonth.make takes a zero-based index, so month 03 becomes 2. The fields are taken as
        // UTC.
        BAbsTime absTime = BAbsTime.make(yyyy, BMonth.make(MM - 1), dd, HH, mm, ss, ms, BTimeZone.UTC);
        iFrame.timeIndex = absTime;
      }

      // Runs after the local parsing so the base decoder still handles the comment.
      super.processJpegComment(iFrame, bytes, offset, length);
    }
    catch (UnsupportedEncodingException e)
    {
      // ASCII is a standard charset, so this is wrapped as a runtime exception rather than
      // declared.
      throw new BajaRuntimeException(e);
    }
  }

  //
// Dedicated Micros camera number from most recent frame read.
//
  protected int cameraNbrForMostRecentFrame;

  public int getCameraNbrForMostRecentFrame()
  {
    return cameraNbrForMostRecentFrame;
  }


  private final void initFields()
  {
    // Stays -1 until a comment carrying a Number: token is seen.
    cameraNbrForMostRecentFrame = -1;
  }
}
