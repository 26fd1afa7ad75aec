/*
 * Holds the camera clock reported by the device; it is parsed once in the constructor and returned
 * by getCameraTime, and stays null after the no-arg constructor.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddfVideo.comm.rsp.BIDdfCameraTimeRsp;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedCameraTimeRsp 
 {
   BDedicatedCameraTimeRsp(IDdfDataFrame replyFrame)
   +-[ BDdfResponse
       +- BIDdfCameraTimeRsp
   +- BAbsTime getCameraTime();

   protected BAbsTime cameraTime;
 }
 */

public class BDedicatedCameraTimeRsp
  extends BDdfResponse 
  implements BIDdfCameraTimeRsp
{
  public BDedicatedCameraTimeRsp() {}
  public BDedicatedCameraTimeRsp(IDdfDataFrame replyFrame)
  {
    // The frame bytes up to getFrameSize are read as a decimal count of seconds and multiplied by
    // 1000 into milliseconds, so "1000" becomes 1,000,000 ms; non-numeric text throws
    // NumberFormatException.
    cameraTime = BAbsTime.make(Long.parseLong(new String(replyFrame.getFrameBytes(),0,replyFrame.getFrameSize()))*1000L);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraTimeRsp.class);

  public BAbsTime getCameraTime()                                   { return cameraTime; }

  protected BAbsTime cameraTime;
}
