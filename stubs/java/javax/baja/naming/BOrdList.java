// Stand-in for the station framework's list of ords.
package javax.baja.naming;

import java.util.Arrays;
import javax.baja.sys.BSimple;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }
  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public int size() { return ords.length; }
  public BOrd get(int i) { return ords[i]; }

  /** NULL equals only itself, not an empty list made with make. */
  public boolean equals(Object o) { return o instanceof BOrdList && (o == NULL) == (this == NULL) && Arrays.equals(((BOrdList)o).ords, ords); }
  public int hashCode() { return Arrays.hashCode(ords); }
  public String toString() { return Arrays.toString(ords); }

  private final BOrd[] ords;
}
