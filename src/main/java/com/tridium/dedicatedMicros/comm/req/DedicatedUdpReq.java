package com.tridium.dedicatedMicros.comm.req;

/**
 * Marker interface for all Dedicated Udp requests.
 */
public interface DedicatedUdpReq
{
}
