// Stand-in for the station framework's component: the start/stop lifecycle (started, children,
// descendantsStarted; stop in reverse) and actions invoked through their do<Action> methods.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BComponent extends BComplex
{
  public BComponent() { }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  /** The host's call: starts this component and its descendants. */
  public final void start()
  {
    if (running) return;
    running = true;
    try { started(); } catch (Exception e) { lifecycleError("started", e); }
    for (BComponent c : getChildComponents()) c.start();
    try { descendantsStarted(); } catch (Exception e) { lifecycleError("descendantsStarted", e); }
  }

  /** The host's call: stops the descendants, then this component. */
  public final void stop()
  {
    if (!running) return;
    List<BComponent> kids = new ArrayList<>(List.of(getChildComponents()));
    Collections.reverse(kids);
    for (BComponent c : kids) c.stop();
    try { stopped(); } catch (Exception e) { lifecycleError("stopped", e); }
    running = false;
  }

  private void lifecycleError(String what, Exception e)
  {
    System.err.println(getSlotPath().toDisplayString() + " " + what + ": " + e);
  }

  public void started() throws Exception { }
  public void descendantsStarted() throws Exception { }
  public void stopped() throws Exception { }

  public boolean isRunning() { return running; }

  public void changed(Property p, Context cx) { }

  void childAdded(Property p, BValue v)
  {
    if (running && v instanceof BComponent) ((BComponent)v).start();
  }

////////////////////////////////////////////////////////////////
// Children and actions
////////////////////////////////////////////////////////////////

  public BComponent[] getChildComponents()
  {
    List<BComponent> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
      if (get(p) instanceof BComponent) list.add((BComponent)get(p));
    return list.toArray(new BComponent[0]);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (Property p : getPropertiesArray())
      if (cls.isInstance(get(p))) list.add((T)get(p));
    return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size()));
  }

  public boolean isNavChild() { return true; }

  public BValue getActionParameterDefault(Action action) { return action.getParameterDefault(); }

  public BValue invoke(Action action, BValue arg) { return invoke(action, arg, null); }
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    String n = action.getName();
    String m = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (Method method : getClass().getMethods())
    {
      if (!method.getName().equals(m) || method.getParameterCount() > 2) continue;
      Object[] args = new Object[method.getParameterCount()];
      // A second parameter, meant for the Context, always gets null here because cx is never
      // passed on, while the framework hands the context to the action's do method.
      if (args.length > 0) args[0] = arg;
      try
      {
        Object r = method.invoke(this, args);
        return r instanceof BValue ? (BValue)r : null;
      }
      catch (InvocationTargetException e)
      {
        Throwable t = e.getCause();
        if (t instanceof RuntimeException) throw (RuntimeException)t;
        throw new BajaRuntimeException(t);
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
    }
    throw new BajaRuntimeException("No method " + m + " on " + getType());
  }

  private volatile boolean running;
}
