// Stand-in for the station framework's camera go-to-preset request: the camera and its argument.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

public abstract class BDdfMoveToPresetReq extends BDdfRequest
{
  public BDdfMoveToPresetReq() { }

  public BComponent getVideoComponent() { return videoComponent; }
  public void setVideoComponent(BComponent v) { videoComponent = v; }
  public BValue getPosition() { return position; }
  public void setPosition(BValue v) { position = v; }

  private BComponent videoComponent;
  private BValue position;
}
