/*
 * Combines a UDP communicator and an HTTP communicator into one driver communicator. communicate
 * sends each request to one of them by its class, under a per-instance lock. Polling, receiving,
 * transmitting and transaction access come from the HTTP side, and the log comes from the UDP
 * side. Start and stop go to both, UDP first. The constructor sets defaults for both communicators
 * and hides their unused slots.
 */
package com.tridium.dedicatedMicros.comm;

import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddf.comm.BIDdfReceiver;
import com.tridium.ddf.comm.BIDdfTransactionMgr;
import com.tridium.ddf.comm.BIDdfTransmitter;
import com.tridium.ddf.comm.BIDdfUnsolicitedMgr;
import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.poll.BIDdfPollScheduler;
import com.tridium.ddfHttp.comm.BDdfHttpCommunicator;
import com.tridium.ddfIp.udp.comm.BDdfUdpCommunicator;
import com.tridium.ddfIp.udp.comm.singleTransaction.BDdfUdpSitCommunicator;
import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.comm.req.DedicatedHttpReq;
import com.tridium.dedicatedMicros.comm.req.DedicatedUdpReq;

import javax.baja.log.Log;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedCommunicator
  extends BComponent
  implements BIDdfCommunicator
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property udpCommunicator = newProperty(0, new BDdfUdpSitCommunicator(), IDdfFacetConst.MGR_INCLUDE);
  /**
   * Has a property slot of its own, next to the UDP one. Both are flagged to be included in the
   * manager.
   */
  public static final Property httpCommunicator = newProperty(0, new BDedicatedHttpCommunicator(), IDdfFacetConst.MGR_INCLUDE);

  public BDdfUdpSitCommunicator getUdpCommunicator() { return (BDdfUdpSitCommunicator)get(udpCommunicator); }
  public void setUdpCommunicator(BDdfUdpSitCommunicator v) { set(udpCommunicator, v, null); }

  public BDedicatedHttpCommunicator getHttpCommunicator() { return (BDedicatedHttpCommunicator)get(httpCommunicator); }
  public void setHttpCommunicator(BDedicatedHttpCommunicator v) { set(httpCommunicator, v, null); }

  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedCommunicator.class);

  /**
   * Kept out of the navigation tree.
   */
  public boolean isNavChild()
  {
    return false;
  }

  public void communicate(BIDdfRequest req)
  {
    // Holding the lock makes dispatch of one request finish before the next begins, across both
    // transports.
    synchronized(commSynchronizer)
    {
      if(req instanceof DedicatedUdpReq)
      {
        getUdpCommunicator().communicate(req);
      }
      else if(req instanceof DedicatedHttpReq)
      {
        DedicatedHttpReq newReq = (DedicatedHttpReq)req;
        // The HTTP request is given a back-reference to this communicator before it is sent.
        newReq.setCommunicator(this);

        getHttpCommunicator().communicate(req);
      }
      else getLog().error("Unsupported Req Type In Dedicated Micros Video Driver: "
        + req.getType().getTypeSpec());
    }
  }

  /**
   * UDP polling is turned off in the constructor, so scheduling, receiving, transmitting and the
   * managers are all taken from the HTTP side.
   */
  public BIDdfPollScheduler getDdfPollScheduler()
    throws IllegalAccessException
  {
    return getHttpCommunicator().getDdfPollScheduler();
  }

  public BIDdfReceiver getDdfReceiver()
  {
    return getHttpCommunicator().getDdfReceiver();
  }

  public BIDdfTransactionMgr getDdfTransactionMgr()
  {
    return getHttpCommunicator().getDdfTransactionMgr();
  }
  public BIDdfTransmitter getDdfTransmitter()
  {
    return getHttpCommunicator().getDdfTransmitter();
  }

  public BIDdfUnsolicitedMgr getDdfUnsolicitedMgr()
  {
    return getHttpCommunicator().getDdfUnsolicitedMgr();
  }

  /**
   * Log calls go to the UDP communicator's log. The unsupported-request error in communicate also
   * goes there.
   */
  public Log getLog() { return getUdpCommunicator().getLog(); }

  public void startCommunicating()
  {
    getUdpCommunicator().startCommunicating();
    getHttpCommunicator().startCommunicating();
  }

  public void stopCommunicating()
  {
    getUdpCommunicator().stopCommunicating();
    getHttpCommunicator().stopCommunicating();
  }

  public String getDvrIpAddressText()
  {
    String httpUrl = getHttpCommunicator().getHttpUrl();

    // If the HTTP URL still equals its property's default, it is treated as unset and the UDP
    // send-to IP is returned. Otherwise the full URL text is returned, not just a host.
    if(httpUrl.equals(BDedicatedHttpCommunicator.httpUrl.getDefaultValue().toString()))
    {
      return getUdpCommunicator().getUdpTransmitter().getSendToAddress().getIpAddress();
    }

    return httpUrl;
  }

  public BDedicatedMicrosNetwork getDedicatedNet()
  {
    // The network ancestor is looked up once and cached. If none is found, null is stored, and the
    // search runs again on the next call.
    if(dedicatedNet == null)
    {
      BComplex parent = getParent();
      // Climbs one parent at a time until it finds a network or reaches the root.
      while(parent != null && !(parent instanceof BDedicatedMicrosNetwork)) {parent = parent.getParent();}
      dedicatedNet = (BDedicatedMicrosNetwork)parent;
    }

    return dedicatedNet;
  }

  public BIcon getIcon()
  {
    return icon;
  }

  /**
   * These defaults apply to each new instance before it is configured.
   */
  public BDedicatedCommunicator()
  {
    // poll slow rate of 5 seconds
    getHttpCommunicator().getPollScheduler().setSlowRate(BRelTime.makeSeconds(5));

    // set default UDP port
    getUdpCommunicator().getUdpTransmitter().getSendToAddress().setIpPort(1025);

    // response timeout of 15 seconds
    getUdpCommunicator().getUdpReceiver().setResponseTimeout(BRelTime.makeSeconds(15));
    // Both transports get the same 15-second response timeout.
    getHttpCommunicator().getHttpReceiver().setResponseTimeout(BRelTime.makeSeconds(15));

    // The HTTP transmitter retries a failed send at most 2 more times.
    getHttpCommunicator().getHttpTransmitter().setMaxRetryCount(2);

    // hide these slots; UDP polling is disabled
    getUdpCommunicator().setFlags(BDdfUdpCommunicator.pollScheduler, Flags.HIDDEN);
      // Polling is disabled as well as hidden, so UDP traffic only comes from explicit requests.
      getUdpCommunicator().getPollScheduler().setPollEnabled(false);

    // These manager slots are only hidden. Their configured values are left as they are.
    getUdpCommunicator().setFlags(BDdfUdpCommunicator.unsolicitedMgr, Flags.HIDDEN);
    getUdpCommunicator().setFlags(BDdfUdpCommunicator.transactionManager, Flags.HIDDEN);
    getHttpCommunicator().setFlags(BDdfHttpCommunicator.unsolicitedMgr, Flags.HIDDEN);
    getHttpCommunicator().setFlags(BDdfHttpCommunicator.transactionManager, Flags.HIDDEN);
  }

////////////////////////////////////////////////////////////////
// Variables
////////////////////////////////////////////////////////////////

  protected BDedicatedMicrosNetwork dedicatedNet;
  /**
   * Holds no data and is used only as the lock in communicate. Each instance gets its own through
   * the instance initializer.
   */
  protected Object commSynchronizer;

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    commSynchronizer = new Object();
  }

  {initFields();}

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  private static final BIcon icon = BIcon.std("gears.png");
}
