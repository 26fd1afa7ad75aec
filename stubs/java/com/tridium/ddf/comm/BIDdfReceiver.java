// Stand-in for the station framework's receiver interface (type only).
package com.tridium.ddf.comm;

public interface BIDdfReceiver
{
}
