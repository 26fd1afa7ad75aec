// Stand-in for the station framework's response to a request (type only).
package com.tridium.ddf.comm.rsp;

public interface BIDdfResponse
{
}
