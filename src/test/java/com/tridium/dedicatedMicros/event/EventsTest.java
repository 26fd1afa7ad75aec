/*
 * Tests the camera event path. Discovery leaves become event points, polls read events from the
 * DvrStandIn, detection is switched per camera, events are recalled, and the events receiver turns
 * DVR alarm connections into point values and camera status. Helpers add a discovered leaf as a
 * point, read its BVideoEvent output, and build fixtures with polling stopped, so only explicit
 * polls and alarms change points. Alarms arrive either from the DvrStandIn connecting to a test
 * server socket or as written lines on a socket pair, and each connection runs in a
 * ConnectionProcessor on the test thread.
 */
package com.tridium.dedicatedMicros.event;

import static com.tridium.dedicatedMicros.DvrFixture.await;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ddf.discover.BDdfPointDiscoveryLeaf;
import com.tridium.ddfVideo.event.BDdfVideoEventRecall;
import com.tridium.ddfVideo.event.BDdfVideoEventStatus;
import com.tridium.dedicatedMicros.DvrFixture;
import com.tridium.dedicatedMicros.comm.BDedicatedEventsReceiver;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BVideoEvent;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import org.junit.jupiter.api.Test;

/** Camera events through the DVR's communicator and the events receiver, against the DVR stand-in. */
class EventsTest
{
  /** Adds leaf 0 (motionDetected) or 1 (cameraFail) of the camera as a point of its valid type t. */
  static BControlPoint point(DvrFixture f, int cam, int leaf, int t)
  {
    BDedicatedEventCameraExt ext = (BDedicatedEventCameraExt)f.camera(cam).getEvents();
    BDdfPointDiscoveryLeaf l = ext.getDiscoveryLeaves()[leaf];
    // Index t into getValidDatabaseTypes picks the point class: 0 gives motionDetected a
    // BBooleanPoint and 1 gives cameraFail a BStringPoint, as the first test checks.
    return ext.addDiscovered(l, l.getValidDatabaseTypes()[t].getType());
  }

  static BDedicatedEventProxyExt proxy(BControlPoint p) { return (BDedicatedEventProxyExt)p.getProxyExt(); }

  static BVideoEvent event(BControlPoint p)
  {
    // A point with no event yet yields an empty BVideoEvent, whose description is empty, so
    // callers can compare it without a null check.
    return p.getOut() instanceof BDdfVideoEventStatus ? ((BDdfVideoEventStatus)p.getOut()).getValue() : new BVideoEvent();
  }

  static DvrFixture unpolled(String... opts) throws Exception
  {
    DvrFixture f = new DvrFixture(opts);
    // Stops the poll scheduler, so the only reads are those a test asks for.
    f.comm.getHttpCommunicator().getPollScheduler().stopPolling();
    return f;
  }

  @Test
  void discoveredLeavesBecomePointsThatReadTheirEvent() throws Exception
  {
    try (DvrFixture f = unpolled("--failed", "1"))
    {
      BDedicatedEventCameraExt ext = (BDedicatedEventCameraExt)f.camera(1).getEvents();
      assertEquals("motionDetected", ext.getDiscoveryLeaves()[0].getDiscoveryName());
      assertEquals("cameraFail", ext.getDiscoveryLeaves()[1].getDiscoveryName());
      BControlPoint motion = point(f, 1, 0, 0), fail = point(f, 1, 1, 1);
      assertTrue(motion instanceof BBooleanPoint && fail instanceof BStringPoint);
      assertEquals(BVideoEventTypesEnum.motionStarted, proxy(motion).getEventTypeEnum());
      // Camera 1 is failed, so polling the cameraFail point reads cam_fail as 1 and outputs a
      // fault that is not normal.
      proxy(fail).doPoll();
      assertTrue(await(() -> event(fail).getEventType() == BVideoEventTypesEnum.fault));
      assertFalse(event(fail).getIsNormal());
      assertEquals(1, f.told("variable cam_fail -> 1"));
    }
  }

  @Test
  void pollReadsMotionStampedDvrTimeLess3sAndPingsCamera() throws Exception
  {
    try (DvrFixture f = new DvrFixture("--motion-hold", "0.6"))
    {
      // Polling every 100 ms. drift -3600 proves the stamp uses DVR time, and motion-hold 0.6 ends
      // the motion so that motionStopped follows.
      f.comm.getHttpCommunicator().getPollScheduler().setSlowRate(BRelTime.make(100));
      f.standIn.command("drift -3600");
      BControlPoint motion = point(f, 1, 0, 0);
      // The camera is marked failed first, so the status check shows that a successful motion poll
      // brings the camera back up.
      f.camera(1).pingFail("test");
      f.standIn.command("motion 1");
      assertTrue(await(() -> event(motion).getEventType() == BVideoEventTypesEnum.motionStarted));
      // The event is stamped 3 s before the DVR clock, allowing 2 s either way.
      assertEquals(f.standIn.getClockMillis() - 3000, event(motion).getTimestamp().getMillis(), 2000d);
      assertFalse(f.camera(1).getStatus().isDown());
      assertTrue(await(() -> event(motion).getEventType() == BVideoEventTypesEnum.motionStopped));
    }
  }

  @Test
  void detectionControlSetsAndClearsOnlyThisCamera() throws Exception
  {
    try (DvrFixture f = unpolled())
    {
      // Enabling cameras 1 and 2 moves vmd_enable through 1 then 3 and act_actions through 1,0,0,0
      // then 1,1,0,0. Disabling camera 2 clears only its part, so each earlier value is logged a
      // second time.
      proxy(point(f, 1, 0, 0)).doEnableDetection();
      BControlPoint motion = point(f, 2, 0, 0);
      proxy(motion).doEnableDetection();
      assertEquals(1, f.told("vmd_enable set to 3"));
      assertEquals(1, f.told("act_actions set to 1,1,0,0"));
      proxy(motion).doDisableDetection();
      assertEquals(2, f.told("vmd_enable set to 1"));
      assertEquals(2, f.told("act_actions set to 1,0,0,0"));
    }
  }

  @Test
  void recallGivesCameraEventsSinceTime() throws Exception
  {
    try (DvrFixture f = unpolled())
    {
      f.standIn.command("motion 1");
      f.standIn.command("motion 2");
      f.standIn.command("fail 1");
      BDdfVideoEventRecall recall = (BDdfVideoEventRecall)f.camera(1).getEventRecaller();
      // From one minute back, camera 1 has the later fail first and then its motion, while camera
      // 2's motion is left out. A limit of 1 returns one event, and a start a minute ahead returns
      // none.
      BVideoEvent[] events = recall.recall(BAbsTime.make(f.standIn.getClockMillis() - 60000), 10);
      assertEquals(2, events.length);
      assertEquals("Camera-Fail 1", events[0].getDescription());
      assertEquals(BVideoEventTypesEnum.fault, events[0].getEventType());
      assertEquals(BVideoEventTypesEnum.motionStarted, events[1].getEventType());
      assertEquals(1, recall.recall(BAbsTime.make(f.standIn.getClockMillis() - 60000), 1).length);
      assertEquals(0, recall.recall(BAbsTime.make(f.standIn.getClockMillis() + 60000), 10).length);
    }
  }

  /** Runs the DVR command while the test accepts its alarm connection and hands it to the receiver. */
  static void alarm(DvrFixture f, ServerSocket ss, String command) throws Exception
  {
    // The command runs on its own thread so the test thread can accept the DVR's connection and
    // process it.
    Thread dvr = new Thread(() -> f.standIn.command(command));
    dvr.start();
    try (Socket s = ss.accept()) { f.network.getEventsReceiver().new ConnectionProcessor(s).run(); }
    dvr.join(5000);
  }

  @Test
  void receiverPutsDvrAlarmsIntoEventPointsAndCameraStatus() throws Exception
  {
    try (ServerSocket ss = new ServerSocket(0); DvrFixture f = unpolled())
    {
      ss.setSoTimeout(5000);
      // The receiver port is set to the test socket before activation, so the DVR is told to send
      // alarms there.
      f.network.getEventsReceiver().setTcpIpPort(ss.getLocalPort());
      f.dvr.activateUnsolicitedEvents();
      assertTrue(await(() -> f.told("alarms go to 127.0.0.1:" + ss.getLocalPort()) == 1));
      BControlPoint motion = point(f, 1, 0, 0), fail = point(f, 1, 1, 0), motion2 = point(f, 2, 0, 0), fail2 = point(f, 2, 1, 0);
      alarm(f, ss, "motion 1");
      assertEquals("VMD 1", event(motion).getDescription());
      assertEquals(BVideoEventTypesEnum.motionStarted, event(motion).getEventType());
      assertEquals(f.standIn.getClockMillis(), event(motion).getTimestamp().getMillis(), 2000d);
      alarm(f, ss, "fail 1");
      assertEquals("Camera-Fail", event(fail).getDescription());
      assertTrue(f.camera(1).getStatus().isDown());
      // Camera 2's points stay empty and it stays up, so alarms reach only the camera on the
      // activating channel.
      assertEquals(List.of("", ""), List.of(event(motion2).getDescription(), event(fail2).getDescription()));
      assertFalse(f.camera(2).getStatus().isDown());
      // restore makes the fail point normal again and brings camera 1 back up.
      alarm(f, ss, "restore 1");
      assertTrue(event(fail).getIsNormal());
      assertFalse(f.camera(1).getStatus().isDown());
    }
  }

  /** Hands the receiver hand-written alarm lines, as a DVR would send them. */
  static void lines(DvrFixture f, String text) throws Exception
  {
    BDedicatedEventsReceiver r = f.network.getEventsReceiver();
    try (ServerSocket ss = new ServerSocket(0); Socket out = new Socket("127.0.0.1", ss.getLocalPort());
         Socket in = ss.accept())
    {
      OutputStream o = out.getOutputStream();
      // Each | becomes CRLF, and a trailing blank line ends the alarm block, which the processor
      // must see before it acts.
      o.write((text.replace("|", "\r\n") + "\r\n\r\n").getBytes());
      o.flush();
      r.new ConnectionProcessor(in).run();
    }
  }

  @Test
  void receiverIgnoresOtherDvrsAndTakesDvrTimeForStaleRecIndex() throws Exception
  {
    try (DvrFixture f = unpolled())
    {
      BControlPoint motion = point(f, 1, 0, 0);
      // An alarm from another Local-IP is ignored, so the point stays empty.
      lines(f, "Local-IP: 10.1.2.3|Activating-Channel: 1|Response-Area: VMD 1|Rec-Index: 10:20:30.00 01/02/2001");
      assertEquals("", event(motion).getDescription());
      f.standIn.command("drift -600");
      // A Rec-Index long before the DVR clock is replaced by the DVR clock, while one 10 s before
      // it, formatted in UTC, is kept as given.
      lines(f, "Local-IP: 127.0.0.1|Activating-Channel: 1|Response-Area: VMD 1|Rec-Index: 10:20:30.00 01/02/2001");
      assertEquals(f.standIn.getClockMillis(), event(motion).getTimestamp().getMillis(), 2000d);
      long near = f.standIn.getClockMillis() - 10000;
      lines(f, "Local-IP: 127.0.0.1|Activating-Channel: 1|Response-Area: VMD 1|Rec-Index: "
        + java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss.SS dd/MM/yyyy")
          .format(java.time.Instant.ofEpochMilli(near).atZone(java.time.ZoneOffset.UTC)));
      assertEquals(near, event(motion).getTimestamp().getMillis(), 1500d);
    }
  }

  @Test
  void receiverDropsAConnectionThatSendsNoBlankLineWithinTheSocketTimeout() throws Exception
  {
    try (DvrFixture f = unpolled(); ServerSocket ss = new ServerSocket(0); Socket out = new Socket("127.0.0.1", ss.getLocalPort());
         Socket in = ss.accept())
    {
      BDedicatedEventsReceiver r = f.network.getEventsReceiver();
      // With a 300 ms socket timeout and one header line but no blank line, run must give up and
      // close the socket instead of blocking.
      r.setSocketTimeout(300);
      out.getOutputStream().write("Local-IP: 127.0.0.1\r\n".getBytes());
      assertTimeoutPreemptively(Duration.ofSeconds(5), () -> r.new ConnectionProcessor(in).run());
      assertTrue(in.isClosed());
    }
  }

  @Test
  void failedReadFaultsPointAndCameraPingReenablesDetection() throws Exception
  {
    try (DvrFixture f = unpolled())
    {
      BControlPoint motion = point(f, 1, 0, 0);
      // While HTTP fails, the poll faults the point. Once it works again, a camera ping sends
      // vmd_enable 1 again.
      f.standIn.command("error 500");
      proxy(motion).doPoll();
      assertTrue(await(() -> motion.getStatus().isFault()));
      f.standIn.command("error 0");
      f.camera(1).doPing();
      assertEquals(1, f.told("vmd_enable set to 1"));
    }
  }
}
