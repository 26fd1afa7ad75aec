// Stand-in for the station framework's immutable double value.
package javax.baja.sys;

public final class BDouble extends BSimple
{
  public static BDouble make(double v) { return new BDouble(v); }
  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }
  public boolean equals(Object o) { return o instanceof BDouble && ((BDouble)o).v == v; }
  public int hashCode() { return Double.hashCode(v); }
  public String toString() { return String.valueOf(v); }

  public static final BDouble DEFAULT = make(0);
  private final double v;
}
