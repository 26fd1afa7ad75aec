package com.tridium.dedicatedMicros.comm;

import com.tridium.ddfHttp.comm.BDdfHttpTransmitter;
import com.tridium.ddfHttp.comm.DdfHttpHelper;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedHttpTransmitter is the http transmitter for the
 * Dedicated Micros driver. It uses a device specific http
 * helper so that the Dedicated Micros authentication is handled.
 * <li/>
 */
public class BDedicatedHttpTransmitter
    extends BDdfHttpTransmitter
{

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedHttpTransmitter.class);

  /**
   * Make the device specific helper instead
   */
  protected DdfHttpHelper makeHttpHelper()
  {
    return new DedicatedHttpHelper(this);
  }

}
