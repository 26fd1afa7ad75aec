// Stand-in for the station framework's camera time response.
package com.tridium.ddfVideo.comm.rsp;

import com.tridium.ddf.comm.rsp.BIDdfResponse;
import javax.baja.sys.BAbsTime;

public interface BIDdfCameraTimeRsp extends BIDdfResponse
{
  BAbsTime getCameraTime();
}
