/*
 * Defines a closed set of three camera event kinds with the fixed ordinals 0, 1 and 2, each
 * created once as a static constant. make looks a kind up by ordinal through the BFrozenEnum base,
 * and TYPE ties the class to the Baja type system.
 */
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

  public static final BDedicatedEventTypesEnum motionDetected = new BDedicatedEventTypesEnum(0, "motionDetected");
  public static final BDedicatedEventTypesEnum cameraFail = new BDedicatedEventTypesEnum(1, "cameraFail");
  public static final BDedicatedEventTypesEnum cameraRestored = new BDedicatedEventTypesEnum(2, "cameraRestored");

  /** The event type with this ordinal. */
  public static BDedicatedEventTypesEnum make(int ordinal)
  {
    // The lookup goes through the base class's table for this class, so only the three ordinals
    // declared above can name a constant.
    return (BDedicatedEventTypesEnum)get(BDedicatedEventTypesEnum.class, ordinal);
  }

  /**
   * The constructor is private, so the three static constants are the only instances and can be
   * compared by identity.
   */
  private BDedicatedEventTypesEnum(int ordinal, String tag) { super(ordinal, tag); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * getType returns this loaded Type, so every constant reports the same Baja type.
   */
  public static final Type TYPE = Sys.loadType(BDedicatedEventTypesEnum.class);

}
