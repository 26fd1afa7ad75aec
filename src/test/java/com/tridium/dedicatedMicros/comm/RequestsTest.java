/*
 * Tests requests the driver sends through the fixture's communicator. These cover DVR and camera
 * pings, time sync and its schedule, event activation, alarm recording and MCI event commands, the
 * choice of credentials, retry on a dropped connection, timeout, and an unknown request type.
 * Tests steer the DvrStandIn with commands such as error, drift and drop, then check device status
 * or the DvrStandIn's log.
 */
package com.tridium.dedicatedMicros.comm;

import static com.tridium.dedicatedMicros.DvrFixture.await;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.dedicatedMicros.DvrFixture;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.comm.req.BDedicatedMciSetEventReq;
import com.tridium.dedicatedMicros.datatypes.BDedicatedTimeSyncParams;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import org.junit.jupiter.api.Test;

/** Requests to the DVR through the communicator, against the DVR stand-in. */
class RequestsTest
{
  @Test
  void dvrPingOkThenDownWhenDvrErrsOrStops() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      f.dvr.doPing();
      assertFalse(f.dvr.getStatus().isDown());
      // error 500 makes HTTP answers fail until error 0 clears it, and after the server stops the
      // ping must mark the DVR down again.
      f.standIn.command("error 500");
      f.dvr.doPing();
      assertTrue(f.dvr.getStatus().isDown());
      f.standIn.command("error 0");
      f.dvr.doPing();
      assertFalse(f.dvr.getStatus().isDown());
      f.standIn.stop();
      f.dvr.doPing();
      assertTrue(f.dvr.getStatus().isDown());
    }
  }

  @Test
  void timeSyncSetsDriftedClockOnlyBeyondTolerance() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // A 120 s drift is beyond tolerance, so the first sync reads current_julian and sets the
      // clock. The second sync reads it again, two reads in all, but finds it within 5 s and sets
      // nothing.
      f.standIn.command("drift 120");
      f.dvr.syncDvrTime();
      assertTrue(await(() -> f.told("clock set to") == 1));
      assertTrue(Math.abs(f.standIn.getClockMillis() - System.currentTimeMillis()) < 5000);
      f.dvr.syncDvrTime();
      assertTrue(await(() -> f.told("variable current_julian") == 2));
      // Gives a late clock set time to appear in the log before the test asserts there was only
      // one.
      Thread.sleep(300);
      assertEquals(1, f.told("clock set to"));
    }
  }

  @Test
  void timeSyncScheduleFollowsEnableAndStop() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // newCopy and setTimeSync replace the whole struct. A 300 ms interval gives three or more
      // reads within the await window.
      BDedicatedTimeSyncParams p = (BDedicatedTimeSyncParams)f.dvr.getTimeSync().newCopy();
      p.setInterval(BRelTime.make(300));
      p.setEnable(true);
      f.dvr.setTimeSync(p);
      assertTrue(await(() -> f.told("variable current_julian") >= 3));
      p = (BDedicatedTimeSyncParams)p.newCopy();
      p.setEnable(false);
      f.dvr.setTimeSync(p);
      // The first sleep lets a read already in flight finish. The following 700 ms spans two
      // intervals and must add no reads.
      Thread.sleep(400);
      long reads = f.told("variable current_julian");
      Thread.sleep(700);
      assertEquals(reads, f.told("variable current_julian"));
    }
  }

  @Test
  void activateEventsGivesStationAddressAndReceiverPort() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      f.dvr.activateUnsolicitedEvents();
      // The DVR is told the station's address and port 8787, the receiver port, which the fixture
      // leaves unchanged.
      assertTrue(await(() -> f.told("alarms go to 127.0.0.1:8787") == 1));
    }
  }

  @Test
  void cameraPingDownWithLexiconTextWhenFailed() throws Exception
  {
    // Camera 2 is failed in the DvrStandIn, so only its ping goes down.
    try (DvrFixture f = new DvrFixture("--failed", "2"))
    {
      f.camera(1).doPing();
      f.camera(2).doPing();
      assertFalse(f.camera(1).getStatus().isDown());
      assertTrue(f.camera(2).getStatus().isDown());
      assertEquals("Camera is offline", f.camera(2).getFaultCause());
    }
  }

  @Test
  void cameraTimeIsDvrClock() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // The camera's time comes from the DVR clock, here an hour behind local time.
      f.standIn.command("drift -3600");
      BAbsTime t = f.camera(1).getCameraTime();
      assertTrue(Math.abs(t.getMillis() - f.standIn.getClockMillis()) < 3000);
    }
  }

  @Test
  void alarmRecordingAndMciCommand() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BDedicatedCamera cam = f.camera(1);
      cam.startRecordingAlarm(new BAlarmRecord(BFacets.make("msgText", BString.make("Door  forced open"))));
      // The double space in the alarm text reaches the DVR as a single space.
      assertTrue(await(() -> f.told("async_record camera 1 resolution hi text \"Door forced open\"") == 1));

      // The text is longer than 31 characters, so only its first 31 are sent. An alarm with no
      // msgText sends none instead.
      String text = "Gate #2 & door 78901234567890123456789";
      BDedicatedMciSetEventReq mci = new BDedicatedMciSetEventReq(cam, new BAlarmRecord(BFacets.make("msgText", BString.make(text))));
      f.comm.communicate(mci);
      assertTrue(await(() -> f.told("mci command M\\SET\\EVENT\\1\\NiagaraAlarm\\" + text.substring(0, 31) + "\\T") == 1));
      f.comm.communicate(new BDedicatedMciSetEventReq(cam, new BAlarmRecord()));
      assertTrue(await(() -> f.told("mci command M\\SET\\EVENT\\1\\NiagaraAlarm\\none\\T") == 1));
    }
  }

  @Test
  void configPagesNeedConfigCredentialsOthersTheUserOnes() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // A wrong config password blocks only the config page used for event activation. Ping uses
      // the user credentials and fails only once those are wrong too.
      f.comm.getHttpCommunicator().getConfigCredentials().setPassword("wrong");
      f.dvr.activateUnsolicitedEvents();
      assertTrue(await(() -> f.told("(wrong credentials)") >= 1));
      assertEquals(0, f.told("alarms go to"));
      f.dvr.doPing();
      assertFalse(f.dvr.getStatus().isDown());
      f.comm.getHttpCommunicator().getCredentials().setPassword("wrong");
      f.dvr.doPing();
      assertTrue(f.dvr.getStatus().isDown());
    }
  }

  @Test
  void closedBeforeAnswerIsRetriedOnce() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // With zero transmitter retries, a connection closed before the answer is still retried
      // once, so the ping succeeds after one drop.
      f.comm.getHttpCommunicator().getHttpTransmitter().setMaxRetryCount(0);
      f.standIn.command("drop");
      f.dvr.doPing();
      assertEquals(1, f.told("dropped"));
      assertFalse(f.dvr.getStatus().isDown());
    }
  }

  @Test
  void noAnswerWithinTimeoutPingsDown() throws Exception
  {
    // This socket accepts connections but never answers. With a 200 ms response timeout, the ping
    // goes down with the cause Timeout.
    try (java.net.ServerSocket silent = new java.net.ServerSocket(0); DvrFixture f = new DvrFixture())
    {
      f.comm.getHttpCommunicator().setHttpUrl("127.0.0.1:" + silent.getLocalPort());
      f.comm.getHttpCommunicator().getHttpReceiver().setResponseTimeout(BRelTime.make(200));
      f.dvr.doPing();
      assertTrue(f.dvr.getStatus().isDown());
      assertEquals("Timeout", f.dvr.getFaultCause());
    }
  }

  @Test
  void unsupportedRequestTypeIsLoggedNotSent() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // The refusal is only printed, so System.err is captured, and finally restores it even if
      // communicate throws.
      PrintStream err = System.err;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      System.setErr(new PrintStream(buf, true));
      try
      {
        f.comm.communicate(new BDdfRequest()
        {
          public byte[] toByteArray() { return new byte[0]; }
          public BIDdfResponse processReceive(IDdfDataFrame frame) { return null; }
        });
      }
      finally { System.setErr(err); }
      assertTrue(buf.toString().contains("Unsupported Req Type"));
    }
  }
}
