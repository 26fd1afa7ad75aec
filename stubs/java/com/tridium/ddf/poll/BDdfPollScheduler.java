// Stand-in for the station framework's poll scheduler: while its communicator runs, polls each
// subscribed object every slow rate (a new slow rate takes effect at once).
package com.tridium.ddf.poll;

import java.util.concurrent.CopyOnWriteArrayList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

/**
 * In this stub, startPolling runs one daemon thread that calls doPoll on each subscribed object
 * and then waits for the slow rate, at least 10 ms; changing the slow rate wakes the thread early.
 */
public class BDdfPollScheduler extends BComponent implements BIDdfPollScheduler
{
  public static final Property pollEnabled = newProperty(0, true, null);
  public static final Property slowRate = newProperty(0, BRelTime.makeSeconds(10), null);

  public boolean getPollEnabled() { return getBoolean(pollEnabled); }
  public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }
  public void setSlowRate(BRelTime v) { set(slowRate, v, null); }

  public void changed(Property p, Context cx) { if (p == slowRate) synchronized (this) { notifyAll(); } }

  public void subscribe(IDdfPollable p) { if (!polled.contains(p)) polled.add(p); }
  public void unsubscribe(IDdfPollable p) { polled.remove(p); }

  public synchronized void startPolling()
  {
    if (thread != null || !getPollEnabled()) return;
    thread = new Thread(this::run, "DdfPoll");
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stopPolling()
  {
    if (thread != null) thread.interrupt();
    thread = null;
  }

  private void run()
  {
    while (!Thread.currentThread().isInterrupted())
    {
      for (IDdfPollable p : polled)
      {
        try { p.doPoll(); }
        catch (RuntimeException e) { System.err.println("poll: " + e); }
      }
      try { synchronized (this) { wait(Math.max(10, getSlowRate().getMillis())); } }
      catch (InterruptedException e) { return; }
    }
  }

  private final CopyOnWriteArrayList<IDdfPollable> polled = new CopyOnWriteArrayList<>();
  private Thread thread;
}
