// Stand-in for the station framework's unit of measure (a symbol within a dimension).
package javax.baja.units;

import javax.baja.sys.BSimple;

public final class BUnit extends BSimple
{
  public static BUnit make(String symbol, BDimension dimension) { return new BUnit(symbol); }
  private BUnit(String symbol) { this.symbol = symbol; }
  public String toString() { return symbol; }
  private final String symbol;
}
