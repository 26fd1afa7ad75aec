// Stand-in for the station framework's immutable value base.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
}
