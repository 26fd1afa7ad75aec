package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedAsyncRecordReq generates an HTTP request of type
 * 
 * http://192.168.0.153/async_record.cgi?cam=1&resolution=hi&text=to%20catch%20a%20thief
 *
 */
public class BDedicatedAsyncRecordReq extends BDdfRequest
                                      implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedAsyncRecordReq.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected String ipAddress;
  protected String recordTitle;

  //////////////////////////////////////////////////////////////////////////
  // Request
  //////////////////////////////////////////////////////////////////////////
  
  @Override
  public BIDdfResponse processReceive(IDdfDataFrame rcvFrame)
    throws DdfResponseException
  {
  	// The DVR's reply is not examined. Any received frame counts as success.
  	return new BDdfResponse();
  }
  
  public byte[] toByteArray()
  {
    // The device id must be a BDedicatedCameraDeviceId. Its camera id becomes the cam parameter,
    // e.g. camera 3 gives cam=3.
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)getDeviceId();
    // ipAddress is set only by setCommunicator. If that has not run first, StringBuffer appends
    // the text "null" as the host.
    return new StringBuffer("http://").append(ipAddress)
                                             .append("/async_record.cgi?cam=")
                                             .append(deviceId.getCameraId())
                                             .append("&resolution=hi&text=")
                                             .append(urlEncode(recordTitle))
                                             .toString().getBytes();
  }

////////////////////////////////////////////////////////////////
// Static
////////////////////////////////////////////////////////////////

  /**
   * Joins the space-separated words of the given text with single spaces
   * and URL-encodes the result as UTF-8, each space as %20.
   */
  public static String urlEncode(String s)
  {
    // The first pass only counts the space-separated tokens. A null argument throws
    // NullPointerException here.
    StringTokenizer st = new StringTokenizer(s," ");
    int tokenCount = 0;
    while(st.hasMoreTokens())
    {
      tokenCount++;
      st.nextToken();
    }
    
    StringBuffer sb = new StringBuffer();
    int tokensAppended = 0;
    st = new StringTokenizer(s, " ");
    while(st.hasMoreTokens())
    {
      sb.append(st.nextToken());
      tokensAppended++;
      if (tokensAppended>0 && tokensAppended<tokenCount)
        sb.append(" ");
    }
    String encodedString;
    try
    {
      // URLEncoder turns spaces into '+', put back as %20, and non-ASCII characters into
      // percent-escaped UTF-8 bytes.
      encodedString = URLEncoder.encode(sb.toString(), "UTF-8").replace("+", "%20");
    }
    catch(UnsupportedEncodingException e)
    {
      // Instead of throwing, the literal text "UnsupportedEncodingException" is returned and ends
      // up in the request.
      encodedString = "UnsupportedEncodingException";
    }
    return encodedString;    
  }

  /**
   * Takes the DVR's IP address from the communicator before the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    ipAddress = communicator.getDvrIpAddressText();
  }

  /**
   * Null constructor for dynamic instantiation.
   */
  public BDedicatedAsyncRecordReq()
  {
  }

  /**
   * Constructor.
   */
  public BDedicatedAsyncRecordReq(BDedicatedCamera camera, BAlarmRecord alarm)
  {
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)camera.getDeviceId();
    // The request keeps its own device id object rather than the camera's.
    setDeviceId((BDedicatedCameraDeviceId)deviceId.newCopy());

    // The title is built with the same helper the MCI set-event request uses, from the camera's id
    // and the alarm.
    recordTitle = BDedicatedMciSetEventReq.getMciSetEventUserText(deviceId, alarm);
  }
}
