// Stand-in for the station framework's month enum (ordinal 0 is January).
package javax.baja.sys;

public final class BMonth extends BSimple
{
  public static BMonth make(int ordinal)
  {
    if (ordinal < 0 || ordinal > 11) throw new IllegalArgumentException("month " + ordinal);
    return new BMonth(ordinal);
  }
  private BMonth(int ordinal) { this.ordinal = ordinal; }
  public int getOrdinal() { return ordinal; }
  public String toString() { return java.time.Month.of(ordinal + 1).toString(); }
  private final int ordinal;
}
