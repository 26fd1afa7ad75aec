// Stand-in for the station framework's action slot: invoke calls the component's do<Name> method.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BValue def, BFacets facets)
  {
    super(flags, facets);
    this.def = def;
  }

  public BValue getParameterDefault() { return def == null ? null : def.newCopy(); }

  final BValue def;
}
