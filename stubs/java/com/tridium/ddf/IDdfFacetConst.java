// Stand-in for the station framework's manager facet constants.
package com.tridium.ddf;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;

public interface IDdfFacetConst
{
  BFacets MGR_INCLUDE = BFacets.make("mgrInclude", BBoolean.TRUE);
  BFacets MGR_OPTIONAL_IN_TABLE = BFacets.make("mgrOptional", BBoolean.TRUE);
}
