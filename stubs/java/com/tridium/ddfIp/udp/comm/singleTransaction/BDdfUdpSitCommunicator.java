// Stand-in for the station framework's single-transaction UDP communicator (one request at a time).
package com.tridium.ddfIp.udp.comm.singleTransaction;

import com.tridium.ddfIp.udp.comm.BDdfUdpCommunicator;

public class BDdfUdpSitCommunicator extends BDdfUdpCommunicator
{
  public BDdfUdpSitCommunicator() { }
}
