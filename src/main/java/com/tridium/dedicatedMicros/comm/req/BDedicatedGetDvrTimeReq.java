/*
 * Reads the DVR's current_julian variable over HTTP as a ping request and keeps the result as
 * seconds since 1970. When built with BDedicatedTimeSyncParams, processResponse compares that time
 * with the local time at which the reply arrived. If the difference exceeds the tolerance, it
 * sends a BDedicatedSyncTimeRequest through the stored communicator. With the no-argument
 * constructor the tolerance is -1, which turns off both logging and the sync check.
 * setCommunicator must be called first, since it supplies both the IP for the URL and the
 * communicator used for syncing.
 */
package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfPingRequest;
import com.tridium.ddf.comm.req.BIDdfCustomRequest;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfHttp.comm.BDdfHttpReceiver;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.datatypes.BDedicatedTimeSyncParams;

import javax.baja.log.Log;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedGetDvrTimeReq extends BDdfPingRequest
    implements DedicatedHttpReq, BIDdfCustomRequest
{
  public static final Type TYPE = Sys.loadType(BDedicatedGetDvrTimeReq.class);

  public Type getType() { return TYPE; }

  public BDedicatedGetDvrTimeReq()
  {
    // The -1 tolerance marks a plain read with no time sync.
    this.deltaTolerance = -1;
  }

  public BDedicatedGetDvrTimeReq(BDedicatedTimeSyncParams params)
  {
    this.deltaTolerance = params.getTolerance().getMillis();
  }

  @Override
  public BIDdfResponse processReceive(IDdfDataFrame frame)
      throws DdfResponseException
  {
    // The local time is recorded before any checks, so it serves as the reference time for the
    // comparison in processResponse.
    this.timeTheResponseWasReceived = BAbsTime.now();

    // If the HTTP exchange failed, throw a response exception.
    if (frame instanceof BDdfHttpReceiver.DdfHttpReceiveFrame)
    {
      final BDdfHttpReceiver.DdfHttpReceiveFrame httpFrame =
          (BDdfHttpReceiver.DdfHttpReceiveFrame)frame;
      if (httpFrame.httpException != null)
      {
        // Errors are logged only in sync mode, but the exception is thrown in both modes.
        if (this.deltaTolerance != -1)
          getLog().error("Unable to read DVR time.", httpFrame.httpException);

        throw new DdfResponseException(httpFrame.httpException);
      }
    }

    String response = new String(frame.getFrameBytes(), 0, frame.getFrameSize());

    // Non-numeric text makes parseLong throw NumberFormatException, which this method does not
    // catch.
    this.dvrSecondsSinceMidnightJanFirst1970 = Long.parseLong(response);

    // The returned response is empty; the parsed time lives in this request's fields.
    return new BDdfResponse();
  }

  public byte[] toByteArray()
  {
    if (this.deltaTolerance != -1)
      if (getLog().isTraceOn()) getLog().trace("Reading DVR time");

    String getDvrTime =
        "http://" + this.dvrIpAddress + "/variable.cgi?variable=current_julian";

    return getDvrTime.getBytes();
  }

  public void processErrorResponse(DdfResponseException e)
  {
  }

  public void processLateResponse(BIDdfResponse rsp)
  {
  }

  public BAbsTime getDvrTime()
  {
    // The field starts at -1, equal to NO_TIME_SYNC, so null here means no reply has been parsed.
    if (this.dvrSecondsSinceMidnightJanFirst1970 == NO_TIME_SYNC)
      return null;

    return BAbsTime.make(this.dvrSecondsSinceMidnightJanFirst1970 * 1000);
  }

  /**
   * If the DVR time differs from the time the response was received
   * by more than the tolerance, the DVR time is synchronized.
   */
  public void processResponse(BIDdfResponse response)
  {
    BAbsTime dvrTime =
        BAbsTime.make(this.dvrSecondsSinceMidnightJanFirst1970 * 1000);

    if (getLog().isTraceOn() && this.deltaTolerance != -1)
      getLog().trace("DVR time is " + dvrTime);

    if (this.deltaTolerance != -1)
    {
      // For example, a DVR reply of 1000 s is 1,000,000 ms. If the reply arrived at 1,003,500 ms,
      // the delta is 3500 ms, which exceeds a 2000 ms tolerance and triggers a sync.
      long deltaMillis = Math.abs(dvrTime.getMillis()
          - this.timeTheResponseWasReceived.getMillis());

      if (deltaMillis > this.deltaTolerance)
      {
        if (getLog().isTraceOn())
        {
          getLog().trace(
              "DVR time differs by "
                  + BRelTime.make(deltaMillis));
          getLog().trace(
              "Synchronizing DVR time to "
                  + this.timeTheResponseWasReceived);
        }

        BDedicatedSyncTimeRequest syncTime =
            new BDedicatedSyncTimeRequest();
        // The sync request goes out through the communicator captured in setCommunicator, and the
        // method returns once it is handed over.
        this.communicator.communicate(syncTime);
        return;
      }
      else
      {
        if (getLog().isTraceOn())
        {
          getLog().trace(
              "DVR time differs by "
                  + BRelTime.make(deltaMillis));
          getLog().trace(
              "This is less than the tolerance of "
                  + BRelTime.make(this.deltaTolerance));
          getLog().trace("There is no need to synchronize the DVR time at this moment.");
        }
      }
    }
  }

  @Override
  public void processTimeout()
  {
  }

  public void setCommunicator(BDedicatedCommunicator communicator)
  {
    this.communicator = communicator;

    this.dvrIpAddress = communicator.getDvrIpAddressText();
  }

  BDedicatedCommunicator communicator;

  /**
   * No DVR time has been received.
   */
  public static final long NO_TIME_SYNC = -1L;

  protected Log getLog()
  {
    // Each DVR IP gets its own log name, so trace and error output for different DVRs stay
    // separate.
    return Log.getLog("dm.timesync_" + this.dvrIpAddress);
  }

  /**
   * Allowed difference between DVR and local time in milliseconds,
   * or -1 if no time synchronization is done.
   */
  protected final long deltaTolerance;

  protected BAbsTime timeTheResponseWasReceived = null;
  protected long dvrSecondsSinceMidnightJanFirst1970 = -1;
  protected String dvrIpAddress;
}
