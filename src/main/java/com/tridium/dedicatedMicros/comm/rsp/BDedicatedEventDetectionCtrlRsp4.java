/*
 * Carries no data or behaviour beyond its type registration: getType returns the TYPE loaded for
 * this class, and every other member comes from BDdfResponse.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.rsp.BDdfResponse;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedEventDetectionCtrlRsp4
 {
   +-[ BDdfResponse
 }
 */

public class BDedicatedEventDetectionCtrlRsp4
  extends BDdfResponse
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDetectionCtrlRsp4.class);


}
