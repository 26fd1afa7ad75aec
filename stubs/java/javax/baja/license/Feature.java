// Stand-in for the station framework's licensed feature (type only; none is ever granted here).
package javax.baja.license;

public final class Feature
{
  private Feature() { }
}
