// Stand-in for the station framework's camera iris command enum (none and stop, then open and close at three speeds).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoIrisEnum extends BFrozenEnum
{
  public static final BVideoIrisEnum none = new BVideoIrisEnum(0, "none");
  public static final BVideoIrisEnum stop = new BVideoIrisEnum(1, "stop");
  public static final BVideoIrisEnum openSlow = new BVideoIrisEnum(2, "openSlow");
  public static final BVideoIrisEnum openMedium = new BVideoIrisEnum(3, "openMedium");
  public static final BVideoIrisEnum openFast = new BVideoIrisEnum(4, "openFast");
  public static final BVideoIrisEnum closeSlow = new BVideoIrisEnum(5, "closeSlow");
  public static final BVideoIrisEnum closeMedium = new BVideoIrisEnum(6, "closeMedium");
  public static final BVideoIrisEnum closeFast = new BVideoIrisEnum(7, "closeFast");

  public static BVideoIrisEnum make(int ordinal) { return (BVideoIrisEnum)get(BVideoIrisEnum.class, ordinal); }
  private BVideoIrisEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoIrisEnum.class);
  public Type getType() { return TYPE; }
}
