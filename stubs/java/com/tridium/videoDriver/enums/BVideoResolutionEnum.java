// Stand-in for the station framework's video resolution enum; the tag is what a stream request sends.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoResolutionEnum extends BFrozenEnum
{
  public static final BVideoResolutionEnum low = new BVideoResolutionEnum(0, "low");
  public static final BVideoResolutionEnum medium = new BVideoResolutionEnum(1, "medium");
  public static final BVideoResolutionEnum high = new BVideoResolutionEnum(2, "high");

  public static BVideoResolutionEnum make(int ordinal) { return (BVideoResolutionEnum)get(BVideoResolutionEnum.class, ordinal); }
  private BVideoResolutionEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoResolutionEnum.class);
  public Type getType() { return TYPE; }
}
