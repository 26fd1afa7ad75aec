// Stand-in for the station framework's camera focus command enum (none and stop, then near and far at three speeds).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoFocusEnum extends BFrozenEnum
{
  public static final BVideoFocusEnum none = new BVideoFocusEnum(0, "none");
  public static final BVideoFocusEnum stop = new BVideoFocusEnum(1, "stop");
  public static final BVideoFocusEnum nearSlow = new BVideoFocusEnum(2, "nearSlow");
  public static final BVideoFocusEnum nearMedium = new BVideoFocusEnum(3, "nearMedium");
  public static final BVideoFocusEnum nearFast = new BVideoFocusEnum(4, "nearFast");
  public static final BVideoFocusEnum farSlow = new BVideoFocusEnum(5, "farSlow");
  public static final BVideoFocusEnum farMedium = new BVideoFocusEnum(6, "farMedium");
  public static final BVideoFocusEnum farFast = new BVideoFocusEnum(7, "farFast");

  public static BVideoFocusEnum make(int ordinal) { return (BVideoFocusEnum)get(BVideoFocusEnum.class, ordinal); }
  private BVideoFocusEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoFocusEnum.class);
  public Type getType() { return TYPE; }
}
