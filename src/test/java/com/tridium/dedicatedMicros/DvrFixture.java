/*
 * Starts a DvrStandIn on free loopback ports, builds the example station tree aimed at it with
 * cameras 1 and 2, sets credentials and a 15 s response timeout, and starts the network. The
 * licence must refuse, so the constructor then starts the DVR's communicator by hand to let
 * requests flow. close undoes the steps in reverse. Tests reach the tree through the public
 * fields, count DvrStandIn log lines with told, and wait with await.
 */
package com.tridium.dedicatedMicros;

import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import example.DedicatedMicrosStation;
import java.util.function.BooleanSupplier;
import standin.dvr.DvrStandIn;

/**
 * The station tree of the example against a DVR stand-in on loopback, started behind the
 * licence: the network faults, then the test starts the DVR's communicator itself.
 */
public class DvrFixture implements AutoCloseable
{
  public final DvrStandIn standIn;
  public final BDedicatedMicrosNetwork network;
  public final BDedicatedDvr dvr;
  public final BDedicatedCommunicator comm;

  public DvrFixture(String... dvrOptions) throws java.io.IOException
  {
    // Port 0 for both HTTP and UDP lets the DvrStandIn choose free ports, which are read back
    // below; the caller's options follow these four entries.
    String[] opts = new String[dvrOptions.length + 4];
    System.arraycopy(new String[] { "--http", "0", "--udp", "0" }, 0, opts, 0, 4);
    System.arraycopy(dvrOptions, 0, opts, 4, dvrOptions.length);
    standIn = new DvrStandIn(opts);
    standIn.start();
    network = DedicatedMicrosStation.build(new String[] { "127.0.0.1:" + standIn.getHttpPort(), "127.0.0.1",
      String.valueOf(standIn.getUdpPort()), "1", "2" });
    // Index 0 is taken as the one DVR that build places in its folder.
    dvr = (BDedicatedDvr)network.getDevices()[0];
    comm = (BDedicatedCommunicator)dvr.getCommunicator();
    comm.getHttpCommunicator().getCredentials().setUsername("admin");
    comm.getHttpCommunicator().getCredentials().setPassword("admin");
    comm.getHttpCommunicator().getConfigCredentials().setUsername("config");
    comm.getHttpCommunicator().getConfigCredentials().setPassword("config");
    comm.getHttpCommunicator().getHttpReceiver().setResponseTimeout(javax.baja.sys.BRelTime.makeSeconds(15));
    network.start();
    // A refused licence leaves the communicator off, and without startCommunicating no request
    // would reach the DvrStandIn.
    if (!network.isFault()) throw new IllegalStateException("the licence must refuse");
    comm.startCommunicating();
  }

  public BDedicatedCamera camera(int id) { return (BDedicatedCamera)dvr.getCameras().get("Camera" + id); }

  /** Lines the stand-in printed that contain the text. */
  public long told(String text) { return standIn.getLog().stream().filter(l -> l.contains(text)).count(); }

  public static boolean await(BooleanSupplier condition) throws InterruptedException
  {
    // Waits in 50 ms steps for at most 100 tries, about 5 s, then returns the condition's final
    // value, so a success on the last try still counts.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); ++i) Thread.sleep(50);
    return condition.getAsBoolean();
  }

  public void close()
  {
    // The network stops first, then the communicator started by hand, and last the server it talks
    // to.
    network.stop();
    comm.stopCommunicating();
    standIn.stop();
  }
}
