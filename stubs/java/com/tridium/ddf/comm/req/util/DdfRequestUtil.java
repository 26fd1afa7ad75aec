// Stand-in for the station framework's request helpers.
package com.tridium.ddf.comm.req.util;

import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfRequest;

public final class DdfRequestUtil
{
  /** Communicates the request and blocks until its transaction has ended. */
  public static void communicateSync(BIDdfCommunicator communicator, BIDdfRequest req)
  {
    communicator.communicate(req);
    try { ((BDdfRequest)req).waitForTransaction(Long.MAX_VALUE); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }
}
