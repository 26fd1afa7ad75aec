/*
 * Identifies a Dedicated Micros DVR. It names the get-DVR-time request as its ping request, and it
 * defines equivalence as object identity only.
 */
package com.tridium.dedicatedMicros.dvr;

import com.tridium.ddfVideo.identify.BDdfDvrId;
import com.tridium.dedicatedMicros.comm.req.BDedicatedGetDvrTimeReq;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedDvrId
  extends BDdfDvrId
{

////////////////////////////////////////////////////////////////
// BVideoDvrId
////////////////////////////////////////////////////////////////

  public Type getPingRequestType()
  {
    return BDedicatedGetDvrTimeReq.TYPE;
  }

  public boolean equivalent(Object obj)
  {
    // The result is true only when obj is this same instance. Null, or another instance with
    // identical values, gives false.
    boolean result = false;
    if(obj == this)
    {
      result = true;
    }

    return result;
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BDedicatedDvrId.class);

}
