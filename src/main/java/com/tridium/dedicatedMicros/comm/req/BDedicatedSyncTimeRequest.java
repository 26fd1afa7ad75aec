/*
 * Sends the DVR its clock as an HTTP URL built from the local current time and time zone offset,
 * then treats the reply as success unless the receive frame carries an HTTP exception.
 * setCommunicator must run first, since it stores the DVR address that both the URL and the log
 * name use; before that the address is null and appears as the text "null".
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfHttp.comm.BDdfHttpReceiver;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import javax.baja.log.Log;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedSyncTimeRequest is used to synchronize time within a Dedicated DVR unit.
 */
public class BDedicatedSyncTimeRequest extends BDdfRequest
    implements              DedicatedHttpReq
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedSyncTimeRequest.class);

////////////////////////////////////////////////////////////////
// BDdfRequest
////////////////////////////////////////////////////////////////

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException
  {
    // Only HTTP receive frames are checked for an exception; any other frame type falls through to
    // a successful empty response.
    if (dataFrame instanceof BDdfHttpReceiver.DdfHttpReceiveFrame)
    {
      BDdfHttpReceiver.DdfHttpReceiveFrame httpFrame = (BDdfHttpReceiver.DdfHttpReceiveFrame)dataFrame;
      
      if (httpFrame.httpException != null)
      {
        getLog().error("Unable to synchronize DVR time.", httpFrame.httpException);
        // The error is logged and then rethrown, so the caller also sees the exchange as failed.
        throw new DdfResponseException(httpFrame.httpException);
      }
    }
    
    if (getLog().isTraceOn())
    {
      getLog().trace("DVR time successfully synchronized.");
    }
    
    return new BDdfResponse();
  }

////////////////////////////////////////////////////////////////
// BIDdfRequest
////////////////////////////////////////////////////////////////

  public byte[] toByteArray()
  {
    // retrieve the current time
    BAbsTime absTime = BAbsTime.now();
    
    // convert the time and time zone offset to seconds
    long date = absTime.getMillis() / 1000L;
    // Integer division truncates both values to whole seconds: an offset of -18000000 ms becomes
    // -18000, and a time of 5000123 ms becomes 5000.
    long offset = Math.round(absTime.getTimeZoneOffset() / 1000L);
    
    // create url
    StringBuffer sb = new StringBuffer();
    sb.append("http://");
    sb.append(dvrIpAddress);
    sb.append("/main.frm?utc_offset=");
    sb.append(offset);
    sb.append("&current_julian=");
    sb.append(date);
    sb.append("&rnd=");
    // Appends the full milliseconds as well, so two calls within the same second still give
    // different URLs.
    sb.append(absTime.getMillis());
    
    return sb.toString().getBytes();
  }

////////////////////////////////////////////////////////////////
// Support
////////////////////////////////////////////////////////////////

  protected Log getLog()
  {
    // Uses one log per DVR address, so each unit's trace and error output can be enabled
    // separately.
    return Log.getLog("dm.timesync_" + dvrIpAddress);
  }

////////////////////////////////////////////////////////////////
// DedicatedHttpReq
////////////////////////////////////////////////////////////////

  public void setCommunicator(BDedicatedCommunicator dedicatedCommunicator)
  {
    dvrIpAddress = dedicatedCommunicator.getDvrIpAddressText();
  }
  
////////////////////////////////////////////////////////////////
// Attribute
////////////////////////////////////////////////////////////////
  
  protected String dvrIpAddress;
}
