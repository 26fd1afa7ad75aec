// Stand-in for the station framework's response whose bytes are transmitted as the next exchange.
package com.tridium.ddf.comm.rsp;

public interface BIDdfTransmitAckResponse extends BIDdfResponse
{
  byte[] getBytes();
}
