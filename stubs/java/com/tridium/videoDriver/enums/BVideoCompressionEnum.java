// Stand-in for the station framework's video compression enum (high selects the compressed stream format).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BVideoCompressionEnum extends BFrozenEnum
{
  public static final BVideoCompressionEnum low = new BVideoCompressionEnum(0, "low");
  public static final BVideoCompressionEnum medium = new BVideoCompressionEnum(1, "medium");
  public static final BVideoCompressionEnum high = new BVideoCompressionEnum(2, "high");

  public static BVideoCompressionEnum make(int ordinal) { return (BVideoCompressionEnum)get(BVideoCompressionEnum.class, ordinal); }
  private BVideoCompressionEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BVideoCompressionEnum.class);
  public Type getType() { return TYPE; }
}
