// Stand-in for the station framework's clock: periodic action tickets on a timer thread.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  public static long millis() { return System.currentTimeMillis(); }

  public static Ticket schedulePeriodically(BComponent c, BRelTime interval, Action action, BValue arg)
  {
    long ms = Math.max(1, interval.getMillis());
    return new Ticket(timer.scheduleAtFixedRate(() ->
    {
      try { c.invoke(action, arg, null); }
      catch (RuntimeException e) { System.err.println("Clock: " + action + ": " + e); }
    }, ms, ms, TimeUnit.MILLISECONDS));
  }

  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> future) { this.future = future; }
    public void cancel() { future.cancel(false); }
    private final ScheduledFuture<?> future;
  }

  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r ->
  {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
}
