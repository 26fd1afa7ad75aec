// Stand-in for the station framework's slot flags.
package javax.baja.sys;

public final class Flags
{
  public static final int HIDDEN = 4;
}
