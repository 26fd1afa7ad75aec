// Stand-in for the station framework's video frame rate enum.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoFrameRateEnum extends BFrozenEnum
{
  public static final BVideoFrameRateEnum low = new BVideoFrameRateEnum(0, "low");
  public static final BVideoFrameRateEnum medium = new BVideoFrameRateEnum(1, "medium");
  public static final BVideoFrameRateEnum high = new BVideoFrameRateEnum(2, "high");

  public static BVideoFrameRateEnum make(int ordinal) { return (BVideoFrameRateEnum)get(BVideoFrameRateEnum.class, ordinal); }
  private BVideoFrameRateEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoFrameRateEnum.class);
  public Type getType() { return TYPE; }
}
