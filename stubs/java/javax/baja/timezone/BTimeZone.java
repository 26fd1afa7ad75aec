// Stand-in for the station framework's time zone, backed by java.util.TimeZone.
package javax.baja.timezone;

import java.util.TimeZone;
import javax.baja.sys.BSimple;

public final class BTimeZone extends BSimple
{
  public static final BTimeZone UTC = new BTimeZone(TimeZone.getTimeZone("UTC"));
  public static final BTimeZone GMT = new BTimeZone(TimeZone.getTimeZone("GMT"));

  private BTimeZone(TimeZone zone) { this.zone = zone; }

  public TimeZone getJavaTimeZone() { return zone; }
  public String toString() { return zone.getID(); }

  private final TimeZone zone;
}
