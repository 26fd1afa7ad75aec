// Stand-in for the station framework's ffmpeg codec id enum (only the codec the stand-in decodes).
package org.baja.ffmpeg.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCodecIdEnum extends BFrozenEnum
{
  public static final BCodecIdEnum ffmpeg_CODEC_ID_MPEG4 = new BCodecIdEnum(0, "ffmpeg_CODEC_ID_MPEG4");

  public static BCodecIdEnum make(int ordinal) { return (BCodecIdEnum)get(BCodecIdEnum.class, ordinal); }
  private BCodecIdEnum(int ordinal, String tag) { super(ordinal, tag); }

  public static final Type TYPE = Sys.loadType(BCodecIdEnum.class);
  public Type getType() { return TYPE; }
}
