// Stand-in for the station framework's video event type enum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoEventTypesEnum extends BFrozenEnum
{
  public static final BVideoEventTypesEnum nullEvent = new BVideoEventTypesEnum(0, "nullEvent");
  public static final BVideoEventTypesEnum motionStarted = new BVideoEventTypesEnum(1, "motionStarted");
  public static final BVideoEventTypesEnum motionStopped = new BVideoEventTypesEnum(2, "motionStopped");
  public static final BVideoEventTypesEnum fault = new BVideoEventTypesEnum(3, "fault");

  public static BVideoEventTypesEnum make(int ordinal) { return (BVideoEventTypesEnum)get(BVideoEventTypesEnum.class, ordinal); }
  private BVideoEventTypesEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoEventTypesEnum.class);
  public Type getType() { return TYPE; }
}
