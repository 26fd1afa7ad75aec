// Stand-in for the station framework's immutable boolean value.
package javax.baja.sys;

public final class BBoolean extends BSimple
{
  public static BBoolean make(boolean v) { return v ? TRUE : FALSE; }
  private BBoolean(boolean v) { this.v = v; }

  public boolean getBoolean() { return v; }
  public boolean equals(Object o) { return o instanceof BBoolean && ((BBoolean)o).v == v; }
  public int hashCode() { return Boolean.hashCode(v); }
  public String toString() { return String.valueOf(v); }

  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;
  private final boolean v;
}
