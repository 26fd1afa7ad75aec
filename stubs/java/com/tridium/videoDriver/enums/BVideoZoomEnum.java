// Stand-in for the station framework's camera zoom command enum (none and stop, then in and out at three speeds).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoZoomEnum extends BFrozenEnum
{
  public static final BVideoZoomEnum none = new BVideoZoomEnum(0, "none");
  public static final BVideoZoomEnum stop = new BVideoZoomEnum(1, "stop");
  public static final BVideoZoomEnum zoomInSlow = new BVideoZoomEnum(2, "zoomInSlow");
  public static final BVideoZoomEnum zoomInMedium = new BVideoZoomEnum(3, "zoomInMedium");
  public static final BVideoZoomEnum zoomInFast = new BVideoZoomEnum(4, "zoomInFast");
  public static final BVideoZoomEnum zoomOutSlow = new BVideoZoomEnum(5, "zoomOutSlow");
  public static final BVideoZoomEnum zoomOutMedium = new BVideoZoomEnum(6, "zoomOutMedium");
  public static final BVideoZoomEnum zoomOutFast = new BVideoZoomEnum(7, "zoomOutFast");

  public static BVideoZoomEnum make(int ordinal) { return (BVideoZoomEnum)get(BVideoZoomEnum.class, ordinal); }
  private BVideoZoomEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoZoomEnum.class);
  public Type getType() { return TYPE; }
}
