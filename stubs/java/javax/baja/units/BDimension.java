// Stand-in for the station framework's unit dimension (only the null dimension is used).
package javax.baja.units;

import javax.baja.sys.BSimple;

public final class BDimension extends BSimple
{
  public static final BDimension NULL = new BDimension();
  private BDimension() { }
}
