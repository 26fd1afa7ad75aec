// Stand-in for the station framework's discovery request: collects the discovered objects.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.baja.sys.BRelTime;

public abstract class BDdfDiscoveryRequest extends BDdfRequest
{
  public BDdfDiscoveryRequest() { }

  /** The discovery preferences' timeout and retries. */
  public void setTimeout(BRelTime timeout, int retries) { this.timeout = timeout; this.retries = retries; }
  public BRelTime getResponseTimeout() { return timeout; }
  public int getRemainingRetryCount() { return retries; }

  public void addDiscoveryObjects(BIDdfDiscoveryObject[] objects) { if (objects != null) results.addAll(Arrays.asList(objects)); }
  public BIDdfDiscoveryObject[] getDiscoveryObjects() { return results.toArray(new BIDdfDiscoveryObject[0]); }

  private BRelTime timeout;
  private int retries = -1;
  private final List<BIDdfDiscoveryObject> results = new ArrayList<>();
}
