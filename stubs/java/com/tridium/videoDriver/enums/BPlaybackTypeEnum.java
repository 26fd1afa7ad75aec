// Stand-in for the station framework's playback type enum (ordinals as the stream request reads them).
package com.tridium.videoDriver.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPlaybackTypeEnum extends BFrozenEnum
{
  public static final BPlaybackTypeEnum live = new BPlaybackTypeEnum(0, "live");
  public static final BPlaybackTypeEnum play = new BPlaybackTypeEnum(1, "play");
  public static final BPlaybackTypeEnum fastFwd = new BPlaybackTypeEnum(2, "fastFwd");
  public static final BPlaybackTypeEnum slowFwd = new BPlaybackTypeEnum(3, "slowFwd");
  public static final BPlaybackTypeEnum fastRew = new BPlaybackTypeEnum(4, "fastRew");
  public static final BPlaybackTypeEnum slowRew = new BPlaybackTypeEnum(5, "slowRew");
  public static final BPlaybackTypeEnum pause = new BPlaybackTypeEnum(6, "pause");

  public static BPlaybackTypeEnum make(int ordinal) { return (BPlaybackTypeEnum)get(BPlaybackTypeEnum.class, ordinal); }
  private BPlaybackTypeEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BPlaybackTypeEnum.class);
  public Type getType() { return TYPE; }
}
