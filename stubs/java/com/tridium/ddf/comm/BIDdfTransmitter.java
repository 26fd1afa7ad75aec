// Stand-in for the station framework's transmitter interface (type only).
package com.tridium.ddf.comm;

public interface BIDdfTransmitter
{
}
