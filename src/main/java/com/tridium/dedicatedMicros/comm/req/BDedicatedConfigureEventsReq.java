package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import java.net.UnknownHostException;

import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedConfigureEventsReq generates an HTTP request that configures the event
 * receipt over a port and IP address.  For example:
 * 
 * http://192.168.1.180/hosts_profiles.frm 
 *     ?alarm_host0=192.168.1.29
 *     &alarm_profile0=Ethernet
 *     &alarm_reporting=15
 *     &alm_responder=999
 *     &short_dial_retry_time=5
 *     &dial_retry_count=10
 *     &dial_retry_limit=0
 * 
 * Where "192.168.1.180" is the DVR's IP address, "192.168.1.29" is the station's IP address,
 * and 999 is the port on which the station has configured its event receiver.
 */
public class BDedicatedConfigureEventsReq extends BDdfRequest
                                          implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedConfigureEventsReq.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected String dvrIpAddress;
  protected String stationIpAddress;
  protected int eventReceivePort;

  //////////////////////////////////////////////////////////////////////////
  // Request
  //////////////////////////////////////////////////////////////////////////

  /**
   * Takes the DVR's IP address, the station's IP address and the event
   * receiver's port from the communicator before the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    dvrIpAddress = communicator.getDvrIpAddressText();
    try {
      // The station address comes from the network adapter of the UDP communicator. The checked
      // UnknownHostException is wrapped so this method declares no exceptions.
      stationIpAddress = communicator.getUdpCommunicator().getNetworkAdapter().getInetAddress().getHostAddress();
    } catch (UnknownHostException e) {
      throw new BajaRuntimeException(e);
    }
    // This is the port the DVR will report alarms to, sent as alm_responder.
    eventReceivePort = communicator.getDedicatedNet().getEventsReceiver().getTcpIpPort();
  }

  @Override
  public BIDdfResponse processReceive(IDdfDataFrame rcvFrame)
    throws DdfResponseException
  {
  	// The DVR's reply is not examined. Any frame counts as success.
  	return new BDdfResponse();
  }
  
  public byte[] toByteArray()
  {
    // Only the DVR address, station address and port vary. For example, port 999 gives
    // alm_responder=999. The reporting and retry values are sent the same way every time.
    return new StringBuffer("http://").append(dvrIpAddress)
                                     .append("/hosts_profiles.frm?alarm_host0=").append(stationIpAddress)
                                     .append("&alarm_profile0=Ethernet&alarm_reporting=15&alm_responder=")
                                     .append(eventReceivePort)
                                     .append("&short_dial_retry_time=5&dial_retry_count=10&dial_retry_limit=0")
                                     .toString()
                                     .getBytes();
  }

}
