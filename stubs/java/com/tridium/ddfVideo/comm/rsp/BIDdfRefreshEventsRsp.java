// Stand-in for the station framework's recalled events response.
package com.tridium.ddfVideo.comm.rsp;

import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.videoDriver.event.BVideoEvent;

public interface BIDdfRefreshEventsRsp extends BIDdfResponse
{
  BVideoEvent[] getVideoEvents();
}
