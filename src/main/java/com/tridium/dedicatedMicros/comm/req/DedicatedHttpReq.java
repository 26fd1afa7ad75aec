/*
 * Implemented by HTTP requests, such as the time sync request, that read the DVR address from the
 * given communicator.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

public interface DedicatedHttpReq
{
  
////////////////////////////////////////////////////////////////
// DedicatedHttpReq
////////////////////////////////////////////////////////////////
  
  public void setCommunicator(BDedicatedCommunicator communicator);
}
