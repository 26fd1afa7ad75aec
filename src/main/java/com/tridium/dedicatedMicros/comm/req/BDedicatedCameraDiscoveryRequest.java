package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfHttp.comm.BDdfHttpReceiver;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedCameraDiscoveryResponse1;
import com.tridium.dedicatedMicros.comm.rsp.BDedicatedCameraDiscoveryResponse2;

import java.math.BigInteger;
import java.util.StringTokenizer;

import javax.baja.nre.util.Array;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedCameraDiscoveryRequest generates the first part of an HTTP request that discovers
 * which cameras are enabled.  Two replies are processed before the discovery is complete:
 * 
 * 1) http://192.168.0.153/variable.cgi?variable=cam_fail
 * 
 *    The reply is in hex which is turned into a bitmap of the cameras.
 *    A 0 represents a camera that has not failed while a 1 represents a camera that has failed.
 *    
 * 2) The second reply is a comma-separated list of the names of all cameras on the DVR,
 *    each of which may be enclosed in double quotes.
 */
public class BDedicatedCameraDiscoveryRequest extends BDdfDiscoveryRequest implements DedicatedHttpReq
{

  //////////////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCameraDiscoveryRequest.class);

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  protected BigInteger unpluggedCameras;
  protected String dvrIpAddress;

  //////////////////////////////////////////////////////////////////////////
  // Request
  //////////////////////////////////////////////////////////////////////////
  
  /**
   * When this request is received two responses may be expected, BDedicatedCameraDiscoveryResponse1
   * and BDedicatedCameraDiscoveryResponse2.  The first response will get the bitmap identifying 
   * any inactive cameras and the second response will  get a listing of the camera names.
   */
  @Override
  public BIDdfResponse processReceive(IDdfDataFrame rcvFrame) throws DdfResponseException
  {
    // A transport error from the HTTP receiver is reported before the body is parsed.
    if (rcvFrame instanceof BDdfHttpReceiver.DdfHttpReceiveFrame)
    {
      BDdfHttpReceiver.DdfHttpReceiveFrame ddfHttpRcvFrame = (BDdfHttpReceiver.DdfHttpReceiveFrame)rcvFrame;
      if (ddfHttpRcvFrame.httpException!=null)
        throw new DdfResponseException(ddfHttpRcvFrame.httpException);
    }

    // The bytes are decoded with the platform's default charset.
    String s = new String(rcvFrame.getFrameBytes(), 0, rcvFrame.getFrameSize());

    // A null bitmap means this is the first reply, so the cam_fail reply must arrive first. The
    // bitmap is kept on this request, so every later frame is read as the name list.
    if (unpluggedCameras==null)
    {
      // BigInteger does not trim its input. A reply with surrounding whitespace or non-hex text
      // throws NumberFormatException.
      unpluggedCameras = new BigInteger(s, 16);
      return new BDedicatedCameraDiscoveryResponse1(dvrIpAddress);
    }
    else
    {
      String[] cameraNames = parseCameraTitles(s);
      return new BDedicatedCameraDiscoveryResponse2(unpluggedCameras, cameraNames);
    }
  }
  
  /**
   * For example, "Front", Back ,"Yard" gives Front, Back, Yard. Only one leading and one trailing
   * quote are stripped. Empty fields between adjacent commas are skipped, and a comma inside
   * quotes splits a name.
   */
  protected String[] parseCameraTitles(String s)
  {
	Array<String> titles = new Array<String>(String.class);
	StringTokenizer st = new StringTokenizer(s, ",");
	while (st.hasMoreTokens())
	{
	  String title = st.nextToken().trim();
	  if (title.startsWith("\""))
      {
        title = title.substring(1);
      }
	  if (title.endsWith("\""))
      {
        title = title.substring(0, title.length()-1);
      }
	  titles.add(title);
	}
    // trim returns an array sized to the names found. The cast holds because the Array was built
    // for String.class.
    return (String[])titles.trim();
  }

  public byte[] toByteArray()
  {
    return new StringBuffer("http://").append(dvrIpAddress)
                                      .append("/variable.cgi?variable=cam_fail")
                                      .toString()
                                      .getBytes();
  }

  /**
   * Takes the DVR's IP address from the communicator before the request is sent.
   */
  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    dvrIpAddress = communicator.getDvrIpAddressText();
  }

}
