// Stand-in for the station framework's video stream request interface.
package com.tridium.ddfVideo.comm.req;

import javax.baja.sys.BRelTime;

public interface BIDdfVideoStreamRequest
{
  BRelTime getResponseTimeout();
  void setResponseTimeout(BRelTime v);
}
