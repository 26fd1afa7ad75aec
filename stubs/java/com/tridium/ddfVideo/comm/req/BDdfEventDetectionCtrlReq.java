// Stand-in for the station framework's request that enables or disables event detection.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.videoDriver.event.BIVideoEventDetection;

public abstract class BDdfEventDetectionCtrlReq extends BDdfRequest
{
  public BDdfEventDetectionCtrlReq() { }

  public BIVideoEventDetection getDetectionSource() { return source; }
  public void setDetectionSource(BIVideoEventDetection v) { source = v; }
  public boolean getDetectionEnabled() { return enabled; }
  public void setDetectionEnabled(boolean v) { enabled = v; }

  private BIVideoEventDetection source;
  private boolean enabled;
}
