// Stand-in for the station framework's root object type (the framework cannot be had here).
package javax.baja.sys;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BIcon getIcon() { return null; }

  public String toString(Context cx) { return toString(); }
}
