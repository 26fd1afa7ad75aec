// Stand-in for the station framework's value type: simple values are immutable and copy as themselves.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue newCopy() { return this; }

  public boolean equivalent(Object obj) { return equals(obj); }
}
