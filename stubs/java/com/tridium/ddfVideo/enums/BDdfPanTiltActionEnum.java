// Stand-in for the station framework's pan/tilt action enum: stop, then eight directions at
// slow, medium and fast speed.
package com.tridium.ddfVideo.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDdfPanTiltActionEnum extends BFrozenEnum
{
  public static final BDdfPanTiltActionEnum stop = new BDdfPanTiltActionEnum(0, "stop");
  public static final BDdfPanTiltActionEnum panLeftSlow = new BDdfPanTiltActionEnum(1, "panLeftSlow");
  public static final BDdfPanTiltActionEnum panLeftMedium = new BDdfPanTiltActionEnum(2, "panLeftMedium");
  public static final BDdfPanTiltActionEnum panLeftFast = new BDdfPanTiltActionEnum(3, "panLeftFast");
  public static final BDdfPanTiltActionEnum upLeftSlow = new BDdfPanTiltActionEnum(4, "upLeftSlow");
  public static final BDdfPanTiltActionEnum upLeftMedium = new BDdfPanTiltActionEnum(5, "upLeftMedium");
  public static final BDdfPanTiltActionEnum upLeftFast = new BDdfPanTiltActionEnum(6, "upLeftFast");
  public static final BDdfPanTiltActionEnum tiltUpSlow = new BDdfPanTiltActionEnum(7, "tiltUpSlow");
  public static final BDdfPanTiltActionEnum tiltUpMedium = new BDdfPanTiltActionEnum(8, "tiltUpMedium");
  public static final BDdfPanTiltActionEnum tiltUpFast = new BDdfPanTiltActionEnum(9, "tiltUpFast");
  public static final BDdfPanTiltActionEnum upRightSlow = new BDdfPanTiltActionEnum(10, "upRightSlow");
  public static final BDdfPanTiltActionEnum upRightMedium = new BDdfPanTiltActionEnum(11, "upRightMedium");
  public static final BDdfPanTiltActionEnum upRightFast = new BDdfPanTiltActionEnum(12, "upRightFast");
  public static final BDdfPanTiltActionEnum panRightSlow = new BDdfPanTiltActionEnum(13, "panRightSlow");
  public static final BDdfPanTiltActionEnum panRightMedium = new BDdfPanTiltActionEnum(14, "panRightMedium");
  public static final BDdfPanTiltActionEnum panRightFast = new BDdfPanTiltActionEnum(15, "panRightFast");
  public static final BDdfPanTiltActionEnum downRightSlow = new BDdfPanTiltActionEnum(16, "downRightSlow");
  public static final BDdfPanTiltActionEnum downRightMedium = new BDdfPanTiltActionEnum(17, "downRightMedium");
  public static final BDdfPanTiltActionEnum downRightFast = new BDdfPanTiltActionEnum(18, "downRightFast");
  public static final BDdfPanTiltActionEnum tiltDownSlow = new BDdfPanTiltActionEnum(19, "tiltDownSlow");
  public static final BDdfPanTiltActionEnum tiltDownMedium = new BDdfPanTiltActionEnum(20, "tiltDownMedium");
  public static final BDdfPanTiltActionEnum tiltDownFast = new BDdfPanTiltActionEnum(21, "tiltDownFast");
  public static final BDdfPanTiltActionEnum downLeftSlow = new BDdfPanTiltActionEnum(22, "downLeftSlow");
  public static final BDdfPanTiltActionEnum downLeftMedium = new BDdfPanTiltActionEnum(23, "downLeftMedium");
  public static final BDdfPanTiltActionEnum downLeftFast = new BDdfPanTiltActionEnum(24, "downLeftFast");

  public static BDdfPanTiltActionEnum make(int ordinal) { return (BDdfPanTiltActionEnum)get(BDdfPanTiltActionEnum.class, ordinal); }
  private BDdfPanTiltActionEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BDdfPanTiltActionEnum.class);
  public Type getType() { return TYPE; }
}
