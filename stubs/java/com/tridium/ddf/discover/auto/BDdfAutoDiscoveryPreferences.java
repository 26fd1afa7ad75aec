// Stand-in for the station framework's automatic discovery preferences: the range of
// discovery parameters to walk, the timeout and the retries per request.
package com.tridium.ddf.discover.auto;

import com.tridium.ddf.discover.BDdfDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Type;

public class BDdfAutoDiscoveryPreferences extends BDdfDiscoveryPreferences
{
  public BDdfAutoDiscoveryPreferences() { }

  public BRelTime getTimeout() { return (BRelTime)get("timeout"); }
  public int getRetryCount() { return getInt(getProperty("retryCount")); }
  public BDdfIdParams getMin() { return (BDdfIdParams)get("min"); }
  public BDdfIdParams getMax() { return (BDdfIdParams)get("max"); }
  public Type getDiscoveryLeafType() { return null; }
}
