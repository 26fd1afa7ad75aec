// Stand-in for the station framework's communicator engine: a queue of requests that one
// thread transmits in turn while communicating. Each transaction transmits the request's bytes,
// hands each frame to its processReceive, follows multi-frame responses, retries on timeout,
// and ends with the outcome its kind calls for (custom, ping, read or discovery).
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.BIDdfReceiver;
import com.tridium.ddf.comm.BIDdfTransactionMgr;
import com.tridium.ddf.comm.BIDdfTransmitter;
import com.tridium.ddf.comm.BIDdfUnsolicitedMgr;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfDiscoveryRequest;
import com.tridium.ddf.comm.req.BDdfPingRequest;
import com.tridium.ddf.comm.req.BDdfReadRequest;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.req.BIDdfPingRequest;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.comm.req.IDdfPingable;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BIDdfDiscoverResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddf.poll.BDdfPollScheduler;
import com.tridium.ddf.poll.BIDdfPollScheduler;
import java.util.concurrent.LinkedBlockingQueue;
import javax.baja.log.Log;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;

/**
 * Runs one transaction at a time on a single worker thread, which transmits and then waits for the
 * reply itself. The framework's communicator instead gives the transmitter, the receiver and the
 * transaction manager their own parts to play, and matches replies to outstanding requests. A
 * reply that arrives after its timeout is never handed on here, so processLateResponse and
 * getAutoPingOkLate are never called.
 */
public abstract class BDdfCommunicator extends BComponent implements BIDdfCommunicator
{
  public static final Property transactionManager = newProperty(0, new BDdfTransactionMgr(), null);
  public static final Property unsolicitedMgr = newProperty(0, new BDdfUnsolicitedMgr(), null);
  public static final Property pollScheduler = newProperty(0, new BDdfPollScheduler(), null);

  public BDdfPollScheduler getPollScheduler() { return (BDdfPollScheduler)get(pollScheduler); }

  public abstract BDdfTransmitter getTransmitter();
  public abstract BDdfReceiver getReceiver();

  public BIDdfPollScheduler getDdfPollScheduler() throws IllegalAccessException { return getPollScheduler(); }
  public BIDdfReceiver getDdfReceiver() { return getReceiver(); }
  public BIDdfTransactionMgr getDdfTransactionMgr() { return (BIDdfTransactionMgr)get(transactionManager); }
  public BIDdfTransmitter getDdfTransmitter() { return getTransmitter(); }
  public BIDdfUnsolicitedMgr getDdfUnsolicitedMgr() { return (BIDdfUnsolicitedMgr)get(unsolicitedMgr); }
  public Log getLog() { return Log.getLog("ddf." + getType().getTypeName()); }

////////////////////////////////////////////////////////////////
// Transport (subclasses)
////////////////////////////////////////////////////////////////

  protected abstract void open() throws Exception;
  protected abstract void close();
  /** Transmits the bytes and returns the first frame back, or null when none came in time. */
  protected abstract IDdfDataFrame exchange(BDdfRequest req, byte[] bytes, long timeout) throws Exception;
  /** Waits for a further frame of the same exchange, or null. */
  protected IDdfDataFrame receiveMore(long timeout) throws Exception { return null; }

////////////////////////////////////////////////////////////////
// Queue
////////////////////////////////////////////////////////////////

  public boolean isCommunicating() { return worker != null; }

  public void communicate(BIDdfRequest req)
  {
    BDdfRequest r = (BDdfRequest)req;
    if (!isCommunicating()) { finish(r, null, new DdfResponseException("Not communicating"), false); return; }
    queue.add(r);
  }

  public synchronized void startCommunicating()
  {
    if (worker != null) return;
    try { open(); }
    catch (Exception e) { getLog().error("Cannot start communicating", e); return; }
    worker = new Thread(this::work, getType().getTypeName());
    worker.setDaemon(true);
    worker.start();
    getPollScheduler().startPolling();
  }

  public synchronized void stopCommunicating()
  {
    if (worker == null) return;
    getPollScheduler().stopPolling();
    worker.interrupt();
    worker = null;
    close();
    for (BDdfRequest r; (r = queue.poll()) != null; ) finish(r, null, new DdfResponseException("Not communicating"), false);
  }

  private void work()
  {
    Thread me = Thread.currentThread();
    while (worker == me)
    {
      BDdfRequest req;
      try { req = queue.take(); }
      catch (InterruptedException e) { return; }
      transact(req);
    }
  }

////////////////////////////////////////////////////////////////
// Transaction
////////////////////////////////////////////////////////////////

  protected long responseTimeout(BDdfRequest req)
  {
    BRelTime t = req.getResponseTimeout();
    return t == null ? getReceiver().getResponseTimeout().getMillis() : t.getMillis();
  }

  protected void transact(BDdfRequest req)
  {
    BIDdfResponse rsp = null;
    DdfResponseException error = null;
    boolean timedOut = false;
    try
    {
      int retries = req.getRemainingRetryCount() >= 0 ? req.getRemainingRetryCount() : getTransmitter().getMaxRetryCount();
      long timeout = responseTimeout(req);
      byte[] bytes = req.toByteArray();
      IDdfDataFrame frame = exchange(req, bytes, timeout);
      while (true)
      {
        if (frame == null)
        {
          if (timeout == 0) break;                   // no reply expected
          if (retries-- > 0) { frame = exchange(req, bytes, timeout); continue; }
          timedOut = true;
          break;
        }
        BIDdfResponse r = req.processReceive(frame);
        if (r == null) { frame = receiveMore(timeout); if (frame == null) { timedOut = true; break; } continue; }
        if (r instanceof BIDdfMultiFrameResponse && !((BIDdfMultiFrameResponse)r).isComplete())
        {
          if (r instanceof BIDdfTransmitAckResponse)
          {
            bytes = ((BIDdfTransmitAckResponse)r).getBytes();
            frame = exchange(req, bytes, timeout);
          }
          else frame = receiveMore(timeout);
          continue;
        }
        rsp = r;
        break;
      }
    }
    catch (DdfResponseException e) { error = e; }
    catch (Exception e) { error = new DdfResponseException(e); }
    finish(req, rsp, error, timedOut);
  }

  protected void finish(BDdfRequest req, BIDdfResponse rsp, DdfResponseException error, boolean timedOut)
  {
    String failure = error != null ? error.getMessage() : timedOut ? "Timeout" : null;
    try
    {
      if (req instanceof BIDdfCustomRequest)
      {
        BIDdfCustomRequest c = (BIDdfCustomRequest)req;
        if (error != null) c.processErrorResponse(error);
        else if (timedOut) c.processTimeout();
        else c.processResponse(rsp);
      }
      else if (timedOut && req instanceof BDdfPingRequest) ((BDdfPingRequest)req).processTimeout();

      if (req instanceof BIDdfPingRequest)
      {
        BIDdfPingRequest p = (BIDdfPingRequest)req;
        for (IDdfPingable d : p.getPingableSource() == null ? new IDdfPingable[0] : p.getPingableSource())
        {
          if (failure == null) { if (p.getAutoPingOk()) d.pingOk(); }
          else if (timedOut ? p.getAutoPingFailOnTimeout() : p.getAutoPingFailOnError()) d.pingFail(failure);
        }
      }
      if (req instanceof BDdfReadRequest)
      {
        for (IDdfReadable r : ((BDdfReadRequest)req).getReadableSource())
        {
          if (failure == null && rsp instanceof BIDdfReadResponse) r.readOk(((BIDdfReadResponse)rsp).parseReadValue(r));
          else if (failure != null) r.readFail(failure);
        }
      }
      if (req instanceof BDdfDiscoveryRequest && rsp instanceof BIDdfDiscoverResponse)
        ((BDdfDiscoveryRequest)req).addDiscoveryObjects(((BIDdfDiscoverResponse)rsp).parseDiscoveryObjects(null));
    }
    catch (RuntimeException e) { getLog().error("Transaction " + req.getType() + " ended badly", e); }
    if (failure != null && getLog().isTraceOn()) getLog().trace(req.getType() + ": " + failure);
    req.transactionEnded(rsp, failure);
  }

  private final LinkedBlockingQueue<BDdfRequest> queue = new LinkedBlockingQueue<>();
  private volatile Thread worker;
}
