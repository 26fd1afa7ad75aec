// Stand-in for the station framework's communicator interface.
package com.tridium.ddf.comm;

import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.poll.BIDdfPollScheduler;
import javax.baja.log.Log;

public interface BIDdfCommunicator
{
  void communicate(BIDdfRequest req);
  Log getLog();
  BIDdfPollScheduler getDdfPollScheduler() throws IllegalAccessException;
  BIDdfReceiver getDdfReceiver();
  BIDdfTransactionMgr getDdfTransactionMgr();
  BIDdfTransmitter getDdfTransmitter();
  BIDdfUnsolicitedMgr getDdfUnsolicitedMgr();
  void startCommunicating();
  void stopCommunicating();
}
