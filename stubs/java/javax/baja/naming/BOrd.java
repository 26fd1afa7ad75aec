// Stand-in for the station framework's ord: a "slot:/a/b" path resolved from the root of the
// base component's tree.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;

public final class BOrd extends BSimple
{
  public static BOrd make(String s) { return new BOrd(s); }
  private BOrd(String s) { this.s = s; }

  public BObject get(BComponent base)
  {
    BComplex c = base;
    while (c.getParent() != null) c = c.getParent();
    String path = s.startsWith("slot:") ? s.substring(5) : s;
    BObject target = c;
    // Even a path without a leading slash resolves from the root here, while the framework
    // resolves a relative slot path from the base.
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      target = target instanceof BComplex ? ((BComplex)target).get(name) : null;
      if (target == null) throw new BajaRuntimeException("Unresolved ord " + s);
    }
    return target;
  }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString() { return s; }

  private final String s;
}
