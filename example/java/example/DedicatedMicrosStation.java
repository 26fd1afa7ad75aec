// The start: does the station's part for the driver. It builds the driver's network with
// its events receiver, a DVR folder holding one DVR whose HTTP URL and UDP address and port come
// from the arguments, and one camera per camera id given; starts the tree; prints each
// component's status; stops.
//
//   DedicatedMicrosStation <httpUrl host:port> <udp address> <udp port> <camera id>...
//   e.g. DedicatedMicrosStation 127.0.0.1:18080 127.0.0.1 1025 1 2
package example;

import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvrFolder;

public final class DedicatedMicrosStation
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 3)
    {
      System.err.println("usage: DedicatedMicrosStation <httpUrl host:port> <udp address> <udp port> <camera id>...");
      System.exit(2);
    }
    BDedicatedMicrosNetwork network = build(args);
    network.start();
    Thread.sleep(500);
    print(network);
    network.stop();
  }

  /** Builds the station's tree for the DVR at the given addresses. */
  public static BDedicatedMicrosNetwork build(String[] args)
  {
    BDedicatedMicrosNetwork network = new BDedicatedMicrosNetwork();
    BDedicatedDvrFolder folder = new BDedicatedDvrFolder();
    network.add("DvrFolder", folder);
    BDedicatedDvr dvr = new BDedicatedDvr();
    BDedicatedCommunicator comm = (BDedicatedCommunicator)dvr.getCommunicator();
    comm.getHttpCommunicator().setHttpUrl(args[0]);
    comm.getUdpCommunicator().getUdpTransmitter().getSendToAddress().setIpAddress(args[1]);
    comm.getUdpCommunicator().getUdpTransmitter().getSendToAddress().setIpPort(Integer.parseInt(args[2]));
    folder.add("Dvr", dvr);
    for (int i = 3; i < args.length; ++i)
    {
      BDedicatedCamera camera = new BDedicatedCamera();
      ((BDedicatedCameraDeviceId)camera.getDeviceId()).setCameraId(Integer.parseInt(args[i]));
      dvr.getCameras().add("Camera" + args[i], camera);
    }
    return network;
  }

  static void print(BDedicatedMicrosNetwork network)
  {
    System.out.println("network " + network.getStatus() + " " + network.getFaultCause());
    for (javax.baja.driver.BDevice d : network.getDevices())
    {
      System.out.println(d.getSlotPath().toDisplayString() + " " + d.getStatus() + " " + d.getFaultCause());
      if (d instanceof BDedicatedDvr)
        for (Object c : ((BDedicatedDvr)d).getCameraExt().getAllCameras())
        {
          BDedicatedCamera cam = (BDedicatedCamera)c;
          System.out.println(cam.getSlotPath().toDisplayString() + " " + cam.getStatus() + " " + cam.getFaultCause());
        }
    }
  }
}
