/*
 * Rewrites the DVR's act_actions list for one camera. The constructor splits the reply text into
 * entries, sets entry cameraId-1 to "1" or "0" from the request's getDetectionEnabled flag, and
 * joins the entries back with commas. getBytes then supplies, as a transmit-ack frame, a request
 * line that writes the rebuilt list, and isComplete always returns false.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.dedicatedMicros.comm.req.BDedicatedEventDetectionCtrlReq;

import java.util.StringTokenizer;

import javax.baja.nre.util.Array;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*-
 class BDedicatedEventDetectionCtrlRsp3
 {
   BDedicatedEventDetectionCtrlRsp3(BDedicatedEventDetectionCtrlReq originalRequest, IDdfDataFrame replyFrame, int cameraId)
   +-[ BDdfResponse
       +- BIDdfMultiFrameResponse
       +- BIDdfTransmitAckResponse
   +- byte[] getBytes();
   +- boolean isComplete();

   protected BDedicatedEventDetectionCtrlReq originalRequest;
   protected String            act_actions;
 }
 */

public class BDedicatedEventDetectionCtrlRsp3
  extends BDdfResponse  
  implements BIDdfMultiFrameResponse
           , BIDdfTransmitAckResponse
{
  public BDedicatedEventDetectionCtrlRsp3() {}
  public BDedicatedEventDetectionCtrlRsp3(BDedicatedEventDetectionCtrlReq originalRequest, IDdfDataFrame replyFrame, int cameraId)
  {
    this.originalRequest = originalRequest;

    // Parse original act_actions string
    String[] actions = splitList(new String(replyFrame.getFrameBytes(),0,replyFrame.getFrameSize()));
    // Entries are indexed one-based by camera, so camera 2 changes actions[1]; a cameraId of zero
    // or beyond the entry count throws ArrayIndexOutOfBoundsException.
    if (originalRequest.getDetectionEnabled())
      actions[cameraId - 1] = "1";
    else
      actions[cameraId - 1] = "0";

    // Rebuild updated act_actions string
    act_actions = joinList(actions);    
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventDetectionCtrlRsp3.class);

  public boolean isComplete() { return false; }

  public byte[] getBytes() 
  {
    // Unlike the other responses this text begins with "GET " before the URL, and the rebuilt list
    // is appended after act_actions[0]= without any URL encoding.
    return new StringBuffer("GET http://")
      .append(originalRequest.dvrIpAddress).append("/vmd.frm?act_actions[0]=").append(act_actions)
      .toString().getBytes();
  }

  private static final String[] splitList(String semiLongString)
  {
    // Parse semi-long string of the form <line 1>,<line 2>,\n<line 3>,... 
    Array output = new Array(String.class);
    // Commas and newlines both act as delimiters and consecutive delimiters yield no empty tokens,
    // so "1,0,\n1" splits into 1, 0, 1 and an empty reply yields no entries.
    for(StringTokenizer st = new StringTokenizer(semiLongString, ",\n"); st.hasMoreTokens(); ) 
    {
      String nextToken = st.nextToken();
      output.add(nextToken);
    } 
    return (String[])output.trim();
  }

  private static final String joinList(String[] strings)
  {
    StringBuffer output = new StringBuffer();
    for (int i = 0; i < strings.length; i++)
    {
      // Each entry is trimmed and commas go only between entries, so {" 1","0 "} joins to "1,0"
      // with no trailing comma.
      output.append(strings[i].trim());
      if (i + 1 < strings.length)
        output.append(',');
    }
    return output.toString();
  }

  // Fields
  protected BDedicatedEventDetectionCtrlReq originalRequest;

  protected String            act_actions;
}
