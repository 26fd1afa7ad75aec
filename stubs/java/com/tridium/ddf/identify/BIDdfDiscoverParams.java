// Stand-in for the station framework's discovery parameters: a range of discovery steps.
package com.tridium.ddf.identify;

import javax.baja.sys.Type;

public interface BIDdfDiscoverParams
{
  int countTo(BIDdfDiscoverParams p);
  Type getDiscoverRequestType();
  Type[] getDiscoverRequestTypes();
  Type getDiscoveryLeafType();
  BIDdfDiscoverParams getFirst();
  BIDdfDiscoverParams getLast();
  BIDdfDiscoverParams getNext();
  boolean isAfter(BIDdfDiscoverParams p);
}
