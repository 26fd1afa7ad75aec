// Stand-in for the station framework's camera focus control request: the camera and its argument.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;

public abstract class BDdfFocusCtrlReq extends BDdfRequest
{
  public BDdfFocusCtrlReq() { }

  public BComponent getVideoComponent() { return videoComponent; }
  public void setVideoComponent(BComponent v) { videoComponent = v; }
  public BEnum getFocusEnum() { return focusEnum; }
  public void setFocusEnum(BEnum v) { focusEnum = v; }

  private BComponent videoComponent;
  private BEnum focusEnum;
}
