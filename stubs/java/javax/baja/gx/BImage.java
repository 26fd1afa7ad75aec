// Stand-in for the station framework's image (kept as its icon reference only).
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BSimple;

public final class BImage extends BSimple
{
  public static BImage make(BIcon icon) { return new BImage(icon); }
  private BImage(BIcon icon) { this.icon = icon; }
  public String toString() { return icon.toString(); }
  private final BIcon icon;
}
