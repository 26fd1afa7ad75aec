// Stand-in for the station framework's UDP transmitter settings: where datagrams are sent.
package com.tridium.ddfIp.udp.comm;

import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddfIp.comm.BDdfIpAddressPort;
import javax.baja.sys.Property;

public class BDdfUdpTransmitter extends BDdfTransmitter
{
  public static final Property sendToAddress = newProperty(0, new BDdfIpAddressPort(), null);

  public BDdfIpAddressPort getSendToAddress() { return (BDdfIpAddressPort)get(sendToAddress); }
}
