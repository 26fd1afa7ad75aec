// Stand-in for the station framework's camera zoom request: the camera and its argument.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;

public abstract class BDdfZoomReq extends BDdfRequest
{
  public BDdfZoomReq() { }

  public BComponent getVideoComponent() { return videoComponent; }
  public void setVideoComponent(BComponent v) { videoComponent = v; }
  public BEnum getZoomAction() { return zoomAction; }
  public void setZoomAction(BEnum v) { zoomAction = v; }

  private BComponent videoComponent;
  private BEnum zoomAction;
}
