// Stand-in for the station framework's UDP communicator: each request is one datagram to the
// send-to address; datagrams that come back are frames.
package com.tridium.ddfIp.udp.comm;

import com.tridium.ddf.comm.DdfDataFrame;
import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.defaultComm.BDdfCommunicator;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddfIp.comm.BDdfIpAddressPort;
import com.tridium.ddfIp.comm.BDdfNetworkAdapter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.baja.sys.Property;

/**
 * In this stub, open starts a daemon thread that queues each received datagram. exchange clears
 * that queue, sends one datagram and waits up to the timeout for the first frame; with a timeout
 * of 0 it returns null at once.
 */
public class BDdfUdpCommunicator extends BDdfCommunicator
{
  public static final Property udpTransmitter = newProperty(0, new BDdfUdpTransmitter(), null);
  public static final Property udpReceiver = newProperty(0, new BDdfReceiver(), null);
  public static final Property networkAdapter = newProperty(0, new BDdfNetworkAdapter(), null);

  public BDdfUdpTransmitter getUdpTransmitter() { return (BDdfUdpTransmitter)get(udpTransmitter); }
  public BDdfReceiver getUdpReceiver() { return (BDdfReceiver)get(udpReceiver); }
  public BDdfNetworkAdapter getNetworkAdapter() { return (BDdfNetworkAdapter)get(networkAdapter); }
  public BDdfTransmitter getTransmitter() { return getUdpTransmitter(); }
  public BDdfReceiver getReceiver() { return getUdpReceiver(); }

  protected void open() throws Exception
  {
    socket = new DatagramSocket();
    Thread t = new Thread(() ->
    {
      byte[] buf = new byte[65536];
      while (!socket.isClosed())
      {
        try
        {
          DatagramPacket p = new DatagramPacket(buf, buf.length);
          socket.receive(p);
          received.add(new DdfDataFrame(Arrays.copyOf(p.getData(), p.getLength()), p.getLength()));
        }
        catch (Exception e) { if (!socket.isClosed()) getLog().error("UDP receive", e); }
      }
    }, "DdfUdpReceive");
    t.setDaemon(true);
    t.start();
  }

  protected void close() { if (socket != null) socket.close(); }

  protected IDdfDataFrame exchange(BDdfRequest req, byte[] bytes, long timeout) throws Exception
  {
    received.clear();
    BDdfIpAddressPort to = getUdpTransmitter().getSendToAddress();
    socket.send(new DatagramPacket(bytes, bytes.length, to.getInetAddress(), to.getIpPort()));
    return timeout == 0 ? null : receiveMore(timeout);
  }

  protected IDdfDataFrame receiveMore(long timeout) throws Exception
  {
    return received.poll(timeout, TimeUnit.MILLISECONDS);
  }

  private final LinkedBlockingQueue<IDdfDataFrame> received = new LinkedBlockingQueue<>();
  private DatagramSocket socket;
}
