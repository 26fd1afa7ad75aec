// Stand-in for the station framework's camera pan/tilt request: the camera and its argument.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;

public abstract class BDdfPanTiltReq extends BDdfRequest
{
  public BDdfPanTiltReq() { }

  public BComponent getVideoComponent() { return videoComponent; }
  public void setVideoComponent(BComponent v) { videoComponent = v; }
  public BEnum getPanTiltAction() { return panTiltAction; }
  public void setPanTiltAction(BEnum v) { panTiltAction = v; }

  private BComponent videoComponent;
  private BEnum panTiltAction;
}
