// Stand-in for the station framework's request base: the bytes to transmit, the reply parsing,
// and the transaction's outcome, which DdfRequestUtil.communicateSync waits for.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddf.identify.BDdfIdParams;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public abstract class BDdfRequest extends BStruct implements BIDdfRequest
{
  public static final Property deviceId = newProperty(0, new BDdfIdParams(), null);

  public BDdfIdParams getDeviceId() { return (BDdfIdParams)get(deviceId); }
  public void setDeviceId(BDdfIdParams v) { set(deviceId, v, null); }

  public BDdfRequest() { }

  public abstract byte[] toByteArray();
  public abstract BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException;

  /** How long to wait for each reply; null means the receiver's timeout, zero means no reply is expected. */
  public BRelTime getResponseTimeout() { return null; }
  /** Retries left; negative means the transmitter's maximum. */
  public int getRemainingRetryCount() { return -1; }

////////////////////////////////////////////////////////////////
// Transaction outcome
////////////////////////////////////////////////////////////////

  /** Called by the communicator once the transaction has ended (failure null on success). */
  public void transactionEnded(BIDdfResponse response, String failure)
  {
    this.response = response;
    this.failure = failure;
    done.countDown();
  }

  public boolean waitForTransaction(long millis) throws InterruptedException { return done.await(millis, TimeUnit.MILLISECONDS); }
  public boolean isTransactionEnded() { return done.getCount() == 0; }
  public BIDdfResponse getTransactionResponse() { return response; }
  public String getTransactionFailure() { return failure; }

  private final CountDownLatch done = new CountDownLatch(1);
  private volatile BIDdfResponse response;
  private volatile String failure;
}
