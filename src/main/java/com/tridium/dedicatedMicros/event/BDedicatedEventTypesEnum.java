package com.tridium.dedicatedMicros.event;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventTypesEnum names the Dedicated Micros events a camera reports:
 * motion detected, camera fail and camera restored.
 */
public final class BDedicatedEventTypesEnum
  extends BFrozenEnum
{

////////////////////////////////////////////////////////////////
// Range
////////////////////////////////////////////////////////////////

  public static final int MOTION_DETECTED = 0;
  public static final int CAMERA_FAIL = 1;
  public static final int CAMERA_RESTORED = 2;

  public static final BDedicatedEventTypesEnum motionDetected = new BDedicatedEventTypesEnum(MOTION_DETECTED, "motionDetected");
  public static final BDedicatedEventTypesEnum cameraFail = new BDedicatedEventTypesEnum(CAMERA_FAIL, "cameraFail");
  public static final BDedicatedEventTypesEnum cameraRestored = new BDedicatedEventTypesEnum(CAMERA_RESTORED, "cameraRestored");

  public static final BDedicatedEventTypesEnum DEFAULT = motionDetected;

  /** The event type with this ordinal. */
  public static BDedicatedEventTypesEnum make(int ordinal)
  {
    return (BDedicatedEventTypesEnum)get(BDedicatedEventTypesEnum.class, ordinal);
  }

  private BDedicatedEventTypesEnum(int ordinal, String tag) { super(ordinal, tag); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventTypesEnum.class);

}
