// Stand-in for the station framework's immutable int value.
package javax.baja.sys;

public final class BInteger extends BSimple
{
  public static BInteger make(int v) { return new BInteger(v); }
  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }
  public int hashCode() { return Integer.hashCode(v); }
  public String toString() { return String.valueOf(v); }

  public static final BInteger DEFAULT = make(0);
  private final int v;
}
