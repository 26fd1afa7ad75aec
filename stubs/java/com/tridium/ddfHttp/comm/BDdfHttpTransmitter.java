// Stand-in for the station framework's HTTP transmitter: each exchange runs through the
// DdfHttpHelper that makeHttpHelper gives.
package com.tridium.ddfHttp.comm;

import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import javax.baja.sys.BComplex;

public class BDdfHttpTransmitter extends BDdfTransmitter
{
  public BDdfHttpTransmitter() { }

  protected DdfHttpHelper makeHttpHelper() { return new DdfHttpHelper(this); }

  DdfHttpHelper newHelper() { return makeHttpHelper(); }

  public BDdfHttpCommunicator getHttpCommunicator() { return (BDdfHttpCommunicator)getParent(); }

  /** The device communicator that holds this transmitter's HTTP communicator, or null. */
  public BIDdfCommunicator getDdfCommunicator()
  {
    for (BComplex c = getParent(); c != null; c = c.getParent())
      if (c instanceof BIDdfCommunicator && !(c instanceof BDdfHttpCommunicator)) return (BIDdfCommunicator)c;
    return getHttpCommunicator();
  }
}
