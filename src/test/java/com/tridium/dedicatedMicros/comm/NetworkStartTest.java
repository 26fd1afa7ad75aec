/*
 * Tests what starting a BDedicatedMicrosNetwork does. Under a refused licence, the network and
 * each camera fault with the same cause and both communicators stay off. Under a
 * BRemoteVideoSource parent, the licence check names the remoteVideo feature. The start hook and
 * the events receiver's acceptor thread follow start and stop. No DvrStandIn runs here, so the
 * addresses passed to build are never contacted.
 */
package com.tridium.dedicatedMicros.comm;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import com.tridium.remoteVideo.BRemoteVideoSource;
import example.DedicatedMicrosStation;
import org.junit.jupiter.api.Test;

/** The start and the licence. */
class NetworkStartTest
{
  static BDedicatedDvr dvr(BDedicatedMicrosNetwork net) { return (BDedicatedDvr)net.getDevices()[0]; }

  @Test
  void refusedLicenceFaultsNetworkAndCamerasAndKeepsDevicesQuiet()
  {
    // Port 1 on loopback; nothing needs to answer, because the refused licence keeps the
    // communicators from starting.
    BDedicatedMicrosNetwork net = DedicatedMicrosStation.build(new String[] { "127.0.0.1:1", "127.0.0.1", "1", "1", "2" });
    net.start();
    try
    {
      assertTrue(net.isFault());
      assertTrue(net.getFaultCause().contains("dedMicrosDvr"), net.getFaultCause());
      for (Object c : dvr(net).getCameraExt().getAllCameras())
      {
        assertTrue(((BDedicatedCamera)c).getStatus().isFault());
        // Each camera carries the network's fault cause rather than one of its own.
        assertEquals(net.getFaultCause(), ((BDedicatedCamera)c).getFaultCause());
      }
      BDedicatedCommunicator comm = (BDedicatedCommunicator)dvr(net).getCommunicator();
      assertFalse(comm.getHttpCommunicator().isCommunicating());
      assertFalse(comm.getUdpCommunicator().isCommunicating());
    }
    finally { net.stop(); }
  }

  @Test
  void remoteVideoParentChecksRemoteVideoFeature()
  {
    BRemoteVideoSource source = new BRemoteVideoSource();
    BDedicatedMicrosNetwork net = new BDedicatedMicrosNetwork();
    source.add("net", net);
    source.start();
    try { assertTrue(net.getFaultCause().contains("remoteVideo"), net.getFaultCause()); }
    finally { source.stop(); }
  }

  @Test
  void startHookIsCalledAndReceiverAcceptorFollowsNetwork() throws Exception
  {
    int[] hooks = new int[1];
    BDedicatedMicrosNetwork net = new BDedicatedMicrosNetwork()
    {
      public void dmNetStarted() { hooks[0]++; }
    };
    // videoNetworkStarted calls the dmNetStarted hook once, and the override counts that call.
    net.videoNetworkStarted();
    assertEquals(1, hooks[0]);

    net.start();
    BDedicatedEventsReceiver.ConnectionAcceptor acceptor = net.getEventsReceiver().rxEventsConnectionAcceptor;
    assertTrue(acceptor.isAlive());
    net.stop();
    // stop must end the acceptor thread; join waits up to 5 s before the liveness check.
    acceptor.join(5000);
    assertFalse(acceptor.isAlive());
  }
}
