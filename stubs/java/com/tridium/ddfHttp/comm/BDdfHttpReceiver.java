// Stand-in for the station framework's HTTP receiver: its frame is one reply body, with the
// exception when the exchange failed or the status was not 200.
package com.tridium.ddfHttp.comm;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;

public class BDdfHttpReceiver extends BDdfReceiver
{
  public static class DdfHttpReceiveFrame implements IDdfDataFrame
  {
    public DdfHttpReceiveFrame(byte[] bytes, Exception httpException)
    {
      this.bytes = bytes;
      this.httpException = httpException;
    }

    public byte[] getFrameBytes() { return bytes; }
    public int getFrameSize() { return bytes.length; }

    public final byte[] bytes;
    public Exception httpException;
  }
}
