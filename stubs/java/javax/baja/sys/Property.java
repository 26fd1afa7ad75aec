// Stand-in for the station framework's property slot.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  Property(String name, int flags, BValue def)
  {
    this(flags, def, null);
    this.name = name;
  }

  public BValue getDefaultValue() { return def; }

  final BValue def;
}
