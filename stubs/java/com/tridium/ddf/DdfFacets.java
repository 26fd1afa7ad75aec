// Stand-in for the station framework's facet helpers.
package com.tridium.ddf;

import javax.baja.sys.BFacets;

public final class DdfFacets
{
  /** The union of the facets, later ones winning. */
  public static BFacets combine(BFacets... facets)
  {
    BFacets f = BFacets.NULL;
    for (BFacets x : facets) f = BFacets.make(f, x);
    return f;
  }
}
