// Stand-in for the station framework's immutable string value.
package javax.baja.sys;

public final class BString extends BSimple
{
  public static BString make(String v) { return new BString(v); }
  private BString(String v) { this.v = v; }

  public boolean equals(Object o) { return o instanceof BString && ((BString)o).v.equals(v); }
  public int hashCode() { return v.hashCode(); }
  public String toString() { return v; }

  public static final BString DEFAULT = make("");
  private final String v;
}
