package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This is a custom ddfVideo driver request for performing general mci commands.
 * <p>
 * The command is sent to the Dedicated Micros device as an HTTP CGI request
 * ('mci.cgi'). Any received frame is answered with an empty response.
 */
public class BDedicatedMciOverCgiReq extends BDdfRequest implements DedicatedHttpReq {

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  static final public Type TYPE = Sys.loadType(BDedicatedMciOverCgiReq.class);
  
////////////////////////////////////////////////////////////////
// Default Constructor
////////////////////////////////////////////////////////////////

  public BDedicatedMciOverCgiReq() {}
  
  /**
   * @param mciCommandData an arbitrary mci command with data sent over the
   *                HTTP interface of the Dedicated device
   */
  public BDedicatedMciOverCgiReq(String mciCommandData)
  {
    // The command data is fixed at construction. The IP address comes later through
    // setCommunicator.
    mciCmdData = mciCommandData;
  }
  
////////////////////////////////////////////////////////////////
// Overrides
////////////////////////////////////////////////////////////////
  
  public BIDdfResponse processReceive(IDdfDataFrame httpDataFrame)
     throws DdfResponseException 
  {
    // Every frame, including an empty one, produces a response, so any reply counts as acceptance.
    return new BDdfResponse();
  }
  
////////////////////////////////////////////////////////////////
// DedicatedHttpReq Implementation
////////////////////////////////////////////////////////////////
  
  public byte[] toByteArray()
  {
    StringBuffer url = new StringBuffer("http://");
    url.append(dvrIpAddress);
    url.append("/mci.cgi?");
    // The command data is URL-encoded as UTF-8, each space as %20.
    url.append("command=").append(URLEncoder.encode(mciCmdData, StandardCharsets.UTF_8).replace("+", "%20"));
    // The URL is encoded with the platform default charset.
    return url.toString().getBytes();
  }
  
 /**
  * @param dedicatedMicrosCommunicator
  * supplies the ip address of the DVR.
  */
 public void setCommunicator(BDedicatedCommunicator dedicatedMicrosCommunicator)
 {
   // This must be called before toByteArray, which builds the URL from dvrIpAddress.
   dvrIpAddress = dedicatedMicrosCommunicator.getDvrIpAddressText();
 }
     
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////  
  
  /** The mci command data sent in the url. */
  protected String mciCmdData = null;
  protected String dvrIpAddress = null;
  
} // end class BDedicatedMciOverCgiReq
