// Stand-in for the station framework's named logs: errors and warnings go to standard error,
// trace only when switched on for the log.
package javax.baja.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Log
{
  public static Log getLog(String name) { return logs.computeIfAbsent(name, Log::new); }
  private Log(String name) { this.name = name; }

  public boolean isTraceOn() { return traceOn; }
  public void setTraceOn(boolean on) { traceOn = on; }

  public void trace(String msg) { if (traceOn) print("TRACE", msg, null); }
  public void trace(String msg, Throwable t) { if (traceOn) print("TRACE", msg, t); }
  public void error(String msg) { print("ERROR", msg, null); }
  public void error(String msg, Throwable t) { print("ERROR", msg, t); }

  private void print(String level, String msg, Throwable t)
  {
    System.err.println(level + " [" + name + "] " + msg + (t == null ? "" : ": " + t));
  }

  private static final Map<String, Log> logs = new ConcurrentHashMap<>();
  private final String name;
  private volatile boolean traceOn = Boolean.getBoolean("log.trace");
}
