// Stand-in for the station framework's enum range: ordinals with their tags, in order.
package javax.baja.sys;

import java.util.Arrays;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange NULL = new BEnumRange(new int[0], new String[0]);
  public static final BEnumRange DEFAULT = NULL;

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new IllegalArgumentException("ordinals/tags mismatch");
    return new BEnumRange(ordinals.clone(), tags.clone());
  }
  private BEnumRange(int[] ordinals, String[] tags) { this.ordinals = ordinals; this.tags = tags; }

  public int[] getOrdinals() { return ordinals.clone(); }
  public boolean isOrdinal(int ordinal) { return indexOf(ordinal) >= 0; }
  public String getTag(int ordinal) { int i = indexOf(ordinal); return i < 0 ? String.valueOf(ordinal) : tags[i]; }
  /**
   * The context is ignored here and the raw tag is returned, whereas the framework's range can
   * give a display tag looked up in a lexicon.
   */
  public String getDisplayTag(int ordinal, Context cx) { return getTag(ordinal); }
  public boolean isTag(String tag) { return Arrays.asList(tags).contains(tag); }

  private int indexOf(int ordinal)
  {
    for (int i = 0; i < ordinals.length; ++i) if (ordinals[i] == ordinal) return i;
    return -1;
  }

  public boolean equals(Object o)
  {
    return o instanceof BEnumRange && Arrays.equals(((BEnumRange)o).ordinals, ordinals) && Arrays.equals(((BEnumRange)o).tags, tags);
  }
  public int hashCode() { return Arrays.hashCode(ordinals); }
  public String toString() { return Arrays.toString(tags); }

  private final int[] ordinals;
  private final String[] tags;
}
