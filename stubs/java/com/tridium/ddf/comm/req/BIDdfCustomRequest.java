// Stand-in for the station framework's request that handles its own outcome.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;

public interface BIDdfCustomRequest extends BIDdfRequest
{
  void processErrorResponse(DdfResponseException e);
  void processLateResponse(BIDdfResponse rsp);
  void processResponse(BIDdfResponse rsp);
  void processTimeout();
}
