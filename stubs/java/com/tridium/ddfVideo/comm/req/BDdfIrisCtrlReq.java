// Stand-in for the station framework's camera iris control request: the camera and its argument.
package com.tridium.ddfVideo.comm.req;

import com.tridium.ddf.comm.req.BDdfRequest;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;

public abstract class BDdfIrisCtrlReq extends BDdfRequest
{
  public BDdfIrisCtrlReq() { }

  public BComponent getVideoComponent() { return videoComponent; }
  public void setVideoComponent(BComponent v) { videoComponent = v; }
  public BEnum getIrisEnum() { return irisEnum; }
  public void setIrisEnum(BEnum v) { irisEnum = v; }

  private BComponent videoComponent;
  private BEnum irisEnum;
}
