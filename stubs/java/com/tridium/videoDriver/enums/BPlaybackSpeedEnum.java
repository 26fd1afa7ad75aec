// Stand-in for the station framework's playback speed enum: the step of a fast or slow playback, slowest step first.
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPlaybackSpeedEnum extends BFrozenEnum
{
  public static final BPlaybackSpeedEnum low = new BPlaybackSpeedEnum(0, "low");
  public static final BPlaybackSpeedEnum medium = new BPlaybackSpeedEnum(1, "medium");
  public static final BPlaybackSpeedEnum high = new BPlaybackSpeedEnum(2, "high");

  public static BPlaybackSpeedEnum make(int ordinal) { return (BPlaybackSpeedEnum)get(BPlaybackSpeedEnum.class, ordinal); }
  private BPlaybackSpeedEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BPlaybackSpeedEnum.class);
  public Type getType() { return TYPE; }
}
