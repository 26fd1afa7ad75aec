// Stand-in for the station framework's frozen enum: a fixed set of constants per class, each
// registered with its ordinal and tag when constructed; compared with ==.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal, String tag)
  {
    this.ordinal = ordinal;
    this.tag = tag;
    constants.computeIfAbsent(getClass(), c -> new ArrayList<>()).add(this);
  }

  public int getOrdinal() { return ordinal; }
  public String getTag() { return tag; }

  public BEnumRange getRange()
  {
    List<BFrozenEnum> list = constants.get(getClass());
    int[] ords = new int[list.size()];
    String[] tags = new String[list.size()];
    for (int i = 0; i < ords.length; ++i) { ords[i] = list.get(i).ordinal; tags[i] = list.get(i).tag; }
    return BEnumRange.make(ords, tags);
  }

  /** The constant of a frozen enum class with this ordinal. */
  protected static BFrozenEnum get(Class<?> cls, int ordinal)
  {
    for (BFrozenEnum e : constants.getOrDefault(cls, List.of()))
      if (e.ordinal == ordinal) return e;
    throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + cls.getName());
  }

  private static final Map<Class<?>, List<BFrozenEnum>> constants = new ConcurrentHashMap<>();
  private final int ordinal;
  private final String tag;
}
