// Stand-in for the station framework's absolute time: milliseconds since 1970 in a time zone.
package javax.baja.sys;

import java.util.Calendar;
import java.util.TimeZone;
import javax.baja.timezone.BTimeZone;

public final class BAbsTime extends BSimple
{
  public static final BAbsTime NULL = new BAbsTime(0, null);
  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime make(long millis) { return new BAbsTime(millis, null); }
  public static BAbsTime make(long millis, BTimeZone zone) { return new BAbsTime(millis, zone); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int millis, BTimeZone zone)
  {
    Calendar c = Calendar.getInstance(zoneOf(zone));
    c.clear();
    c.set(year, month.getOrdinal(), day, hour, min, sec);
    c.set(Calendar.MILLISECOND, millis);
    return new BAbsTime(c.getTimeInMillis(), zone);
  }
  public static BAbsTime now() { return make(Clock.millis()); }

  private BAbsTime(long millis, BTimeZone zone) { this.millis = millis; this.zone = zone; }

  private static TimeZone zoneOf(BTimeZone z) { return z == null ? TimeZone.getDefault() : z.getJavaTimeZone(); }

  public long getMillis() { return millis; }
  public boolean isNull() { return this == NULL; }
  /** The zone's offset from UTC at this time, in milliseconds. */
  public int getTimeZoneOffset() { return zoneOf(zone).getOffset(millis); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString()
  {
    if (isNull()) return "null";
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd-MMM-yy hh:mm:ss.SSS a z");
    f.setTimeZone(zoneOf(zone));
    return f.format(new java.util.Date(millis));
  }

  private final long millis;
  private final BTimeZone zone;
}
