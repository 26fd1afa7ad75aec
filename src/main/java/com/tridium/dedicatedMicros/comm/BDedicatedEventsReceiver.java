package com.tridium.dedicatedMicros.comm;

import com.tridium.ddf.BDdfWorker;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddfIp.comm.BDdfIpAddressPort;
import com.tridium.ddfVideo.event.BDdfVideoEventStatus;
import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.req.BDedicatedCameraPingRequest;
import com.tridium.dedicatedMicros.comm.req.BDedicatedGetDvrTimeReq;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import com.tridium.dedicatedMicros.event.BDedicatedEventCameraExt;
import com.tridium.dedicatedMicros.event.BDedicatedEventProxyExt;
import com.tridium.dedicatedMicros.event.BDedicatedEventTypesEnum;
import com.tridium.videoDriver.camera.BIVideoCamera;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BVideoEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDevice;
import javax.baja.log.Log;
import javax.baja.nre.util.Array;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;

/**
 * BDedicatedEventsReceiver waits for the Dedicated Micros DVR to
 * send an "alarm" or other event into the Framework. The DVR opens
 * a TCP/IP socket to us and sends a text message, one field per
 * line, that describes the alarm. Therefore, this driver has
 * to wait on an open tcp/ip socket and examine the incoming text
 * looking to see if it is an alarm and of which particular type.
 * <p/>
 * There are 2 types of supported Dedicated Micros DVR Events
 * <p/>
 * - Camera Fail/Restored Events
 * - VMD (Motion detection events)
 * <p/>
 * Upon receipt of an event, this class searches the DVR 'devices'
 * on the parent network, then the matching camera and then its
 * events group. Every event point there whose event type matches
 * the received event is updated with a copy of the event.
 */
public class BDedicatedEventsReceiver
    extends BComponent
{

    /**
     * Enable this object to actually do comm
     * <p>
     */
    public final static Property enabled = newProperty(0, true, null);

    /**
     * Enable this object to actually do comm
     * <p>
     */
    public boolean getEnabled() { return getBoolean(enabled); }
    public void setEnabled(boolean val) { setBoolean(enabled, val, null); }

    /**
     * This is the tcp socket to wait for events on.
     * Defaults to 8787.
     */
    public final static Property tcpIpPort = newProperty(0, 8787, null);

    /**
     * This is the tcp socket to wait for events on.
     * Defaults to 8787.
     */
    public int getTcpIpPort() { return getInt(tcpIpPort); }
    public void setTcpIpPort(int val) { setInt(tcpIpPort, val, null); }

    /**
     * If no event is received within this time period then
     * disconnect and wait for the next connection attempt.
     */
    public final static Property socketTimeout = newProperty(0, 60000, null);

    /**
     * If no event is received within this time period then
     * disconnect and wait for the next connection attempt.
     */
    public int getSocketTimeout() { return getInt(socketTimeout); }
    public void setSocketTimeout(int val) { setInt(socketTimeout, val, null); }

    /**
     * Worker that processes accepted connections in the background.
     */
    public final static Property connectionProcessor = newProperty(Flags.HIDDEN, new BDdfWorker(), null);

    /**
     * Worker that processes accepted connections in the background.
     */
    public BDdfWorker getConnectionProcessor() { return (BDdfWorker)get(connectionProcessor); }
    public void setConnectionProcessor(BDdfWorker val) { set(connectionProcessor, val, null); }

    //////////////////////////////////////////////////////////////////////////
    // Comm
    //////////////////////////////////////////////////////////////////////////

    /**
     * Logic when to tcp-listen is up to the connection
     * acceptor.
     */
    protected ConnectionAcceptor rxEventsConnectionAcceptor;

    //////////////////////////////////////////////////////////////////////////
    // Comm Methods
    //////////////////////////////////////////////////////////////////////////

  /**
   * Comm is enabled only while the parent network is neither
   * disabled nor in fault and this receiver is enabled.
   */
    boolean isCommEnabled()
    {
        BDedicatedMicrosNetwork net = (BDedicatedMicrosNetwork)getParent();
        boolean on = false;
        if (!net.isDisabled() && !net.isFault() && getEnabled()) on = true;
        return on;
    }

    //////////////////////////////////////////////////////////////////////////
    // BComponent Methods
    //////////////////////////////////////////////////////////////////////////

  public void started()
      throws Exception
  {
      // Create and start my connection acceptor
      rxEventsConnectionAcceptor = new ConnectionAcceptor();
      rxEventsConnectionAcceptor.startAcceptor();
      super.started();
  }

  public void stopped()
      throws Exception
  {
      rxEventsConnectionAcceptor.stopAcceptor();
      super.stopped();
  }

  //log stuff, one log per listening port
  public Log getLog()
  {
    return Log.getLog("dm.cameraEvents" + '.' + getTcpIpPort());
  }

    //////////////////////////////////////////////////////////////////////////
    // TCP/IP Connection stuff
    //////////////////////////////////////////////////////////////////////////

  public class ConnectionAcceptor
      extends Thread
  {
    public ConnectionAcceptor()
    {
      super("dm.AcceptEvents");
    }

    /**
     * Once we're running, we stay in this loop until stopped
     */
    public void run()
    {
      while(started)
      {
        try
        {
          // If I'm not enabled, don't bother doing
          // anything until the issue is resolved.
          if (!isCommEnabled()) { try {sleep(5000);} catch(InterruptedException e) {} }

          // Block, waiting for a connection.
          else
          {
            tryAcceptEvent();
          }
        }
        catch(Exception e)
        {
          getLog().error(e.toString(), e);
        }
      }
    }

    protected void tryAcceptEvent()
    {
      try
      {
        acceptEvent();
      }
      catch(IOException e)
      {
        if (getLog().isTraceOn()) getLog().trace(e.toString(), e);

        // Wait a bit before retrying
        try {sleep(100);} catch(InterruptedException ie) {}
      }
    }

    /**
     * Open the tcp socket for listening, accept
     * one connection and hand it off. After that,
     * we close the listening socket and release
     * the port as soon as possible.
     */
    protected void acceptEvent()
        throws IOException
    {
      // Create a TCP/IP socket for waiting on inbound
      // alarm/event connections from the dedicated
      // micros DVR
      tcpServer = new ServerSocket(getTcpIpPort());
      try
      {

        // Don't wait forever...
        tcpServer.setSoTimeout(getSocketTimeout());

        // Wait for inbound communication on the tcp server
        if (getLog().isTraceOn()) getLog().trace("Waiting for DVR to connect...");
        final Socket clientSocket = tcpServer.accept();
        if (getLog().isTraceOn()) getLog().trace("DVR Connection Established...processing in background");

        // Hand off to the worker (Fire and Forget)
        getConnectionProcessor().processInBackground(new ConnectionProcessor(clientSocket));
      }

      finally
      {
        // Give up my listening temporarily, release the port as
        // soon as I can
        tcpServer.close();
      }
    }

    public void startAcceptor() { started = true; start(); }
    public void stopAcceptor()
    {
      // Shutdown myself
      started = false;
      interrupt();

      // Try to close the tcp server
      if (tcpServer != null)
      {
        try
        {
          tcpServer.close();
        }
        catch(IOException e)
        {
          if (getLog().isTraceOn()) getLog().trace(e.toString(), e);
        }
      }
    }

    protected volatile boolean started = false;
    protected volatile ServerSocket tcpServer;
  }

  /**
   * Reads the lines of text sent by the DVR on one
   * connection, parses them and updates the event points.
   */
  public class ConnectionProcessor
      implements Runnable
  {

    //constructor
    public ConnectionProcessor(Socket clientSocket)
      throws IOException
    {
      this.lnr =
          new LineNumberReader(
          new InputStreamReader(clientSocket.getInputStream()));
      this.clientSocket = clientSocket;
      // Disconnect when no event text arrives within the socket timeout
      clientSocket.setSoTimeout(getSocketTimeout());
    }

    public void run()
    {
      try
      {
        //read the line(s) of text
        readEvent();
      }
      catch(IOException e)
      {
        if (getLog().isTraceOn()) getLog().trace(e.toString(), e);
      }
      finally
      {
        try
        {
          //close socket after we're done reading the events
          clientSocket.close();
        }
        catch(IOException e)
        {
          if (getLog().isTraceOn()) getLog().trace(e.toString(), e);
        }
      }
    }

    /**
     * read the entire chunk of text in and save it.
     */
    public String[] readLinesOfTextForEvent()
        throws IOException
    {
      //new it up
      String line = null;
      Array lines = new Array(String.class);

      if (getLog().isTraceOn())
      {
        getLog().trace("Reading...");
      }

      //read until you hit EOF or a blankline
      while((line = lnr.readLine()) != null && line.length() > 0)
      {
        lines.add(line);
      }

      //done
      return (String[])lines.trim();
    }

    /**
     * read the event lines and process them if there are any.
     */
    public void readEvent()
        throws IOException
    {
      String[] eventLines = readLinesOfTextForEvent();
      if (eventLines.length > 0) processLinesOfTextForEvent(eventLines);
    }

    /**
     * take the raw lines and turn em into an event.
     */
    protected void processLinesOfTextForEvent(String[] eventLines)
    {
      String localIpAddress = null;
      int cameraNumber = -1;
      String description = null;
      String recIndex = null;

      //loop thru all lines and parse out what we know
       for(int i=0; i<eventLines.length; i++)
       {
        if (eventLines[i].startsWith("Local-IP"))
        {
          localIpAddress = eventLines[i].substring(
              eventLines[i].indexOf(':')+1).trim();
          if (getLog().isTraceOn())
                 getLog().trace("Parsed out the Local-IP:"+localIpAddress);
        }
        else if (eventLines[i].startsWith("Activating-Channel"))
        {
          //this is the camera number for the event
          cameraNumber = Integer.parseInt(eventLines[i].substring(
              eventLines[i].indexOf(':')+1).trim());
          if (getLog().isTraceOn())
                 getLog().trace("Parsed out the camera number:"+cameraNumber);
        }
        else if (eventLines[i].startsWith("Response-Area"))
        {
          //get the description
          description = eventLines[i].substring(
              eventLines[i].indexOf(':')+1).trim();
          if (getLog().isTraceOn())
                 getLog().trace("Parsed out the event description:"+description);
        }
        //camera fail events start with special tokens
        else if (eventLines[i].startsWith("Camera-Fail:"))
        {
          //get the camera number
          int start = "Camera-Fail: Camera".length();
          int end = eventLines[i].lastIndexOf(' ');
          cameraNumber = Integer.parseInt(eventLines[i].substring(
              start, end).trim());
          if (getLog().isTraceOn())
                 getLog().trace("Parsed out the camera number:"+cameraNumber);
          //get the description
          if (eventLines[i].endsWith("restored"))
            description = "Camera-Restored";
          else if (eventLines[i].endsWith("failed"))
            description = "Camera-Fail";
          if (description !=null && getLog().isTraceOn())
                 getLog().trace("Parsed out the event description:"+description);
        }
        else if (eventLines[i].startsWith("Rec-Index"))
        {
          // TimeStamp
          recIndex = eventLines[i].substring(
              eventLines[i].indexOf(':')+1).trim();
          if (getLog().isTraceOn())
                 getLog().trace("Parsed out the event timestamp:"+recIndex);
        }
        //this is a bit noisy
        if (getLog().isTraceOn())
            getLog().trace("EVENT_LINE>> "+eventLines[i]);
       }

       //done
       processCameraEvent(localIpAddress, cameraNumber, description, recIndex);
     }

  //format the raw address bytes of the port as a dotted-quad string
    protected String
        getDvrIpAddressFromIpAddressBytes(BDdfIpAddressPort ipAddress)
    {
      try
      {
        byte[] bytes = ipAddress.getInetAddress().getAddress();
        StringBuffer buf = new StringBuffer();
        buf.append(Integer.toString(bytes[0] & 255)).append('.')
            .append(Integer.toString(bytes[1] & 255)).append('.')
            .append(Integer.toString(bytes[2] & 255)).append('.')
            .append(Integer.toString(bytes[3] & 255));
        return buf.toString();
      }
      catch(UnknownHostException e)
      {
        return
          "UnknownHostException-&*^&^Y)&*(*(&*(&*^&TYJKHJKHJKHJKGHJTGdjkfhadjskf";
      }
    }

  /**
   * Determine whether the event is pertaining to the
   * DVR we are currently looking at.
   */
  protected boolean
      compareDvrIpAddress(BDedicatedDvr dvr, String ipAddressFromEvent)
  {
    //the address the DVR is sent to over udp
    BDdfIpAddressPort addressPort =
        ((BDedicatedCommunicator)dvr.getCommunicator()).
            getUdpCommunicator().getUdpTransmitter().getSendToAddress();

    //check the string
    if (addressPort.getIpAddress().equals(ipAddressFromEvent)) return true;

    //try using the resolved address bytes in xx.xx.xx.xx format
    String dvrIpAddressFromEvent = getDvrIpAddressFromIpAddressBytes(addressPort);
    if (dvrIpAddressFromEvent.equals(ipAddressFromEvent)) return true;

    return false;
  }

  protected void updateEventPointsForCamera(BDedicatedCamera camera,
    BVideoEvent event)
  {
    BDedicatedEventTypesEnum eventType = BDedicatedEventTypesEnum.make(
        ((BDynamicEnum)event.getMetaData().get("dmEventType")).getOrdinal());

    //get all the points under the camera
    BDedicatedEventCameraExt cameraExt =
        (BDedicatedEventCameraExt)camera.getEvents();
    BControlPoint[] points = cameraExt.getPoints();
    for(int i=0; i<points.length; i++)
    {
      //compare the event types
      BDedicatedEventProxyExt pointProxy =
          (BDedicatedEventProxyExt)points[i].getProxyExt();
      if (pointProxy.getEventTypeEnum() == event.getEventType())
      {
        //update the point with a copy of the event
        pointProxy.readOk(new BDdfVideoEventStatus((BVideoEvent)event.newCopy()));
      }
    }

    //set the camera status if we can
    if (eventType == BDedicatedEventTypesEnum.cameraFail)
    {
      camera.pingFail(BDedicatedCameraPingRequest.LEX.getText("CameraOffline"));
    }
    else if (eventType == BDedicatedEventTypesEnum.cameraRestored)
    {
      camera.pingOk();
    }
  }

  /**
   * Now you have the DVR, you need to get the camera
   * so you can get the events. We only know the camera
   * by its camera id, not the dvr specific
   * cameraDeviceId
   */
  protected void updateEventPointsForCamerasUnderDvr(BDedicatedDvr aDvr, int cameraNumber, BVideoEvent event)
  {
    //now you have the device, search for the camera.
    BIVideoCamera[] cameras = aDvr.getCameraExt().getAllCameras();
    for(int i=0; i<cameras.length; i++)
    {
      //sniff cast
      if (cameras[i] instanceof BDedicatedCamera)
      {
        //cast for the internal api
        BDedicatedCamera aCamera = (BDedicatedCamera)cameras[i];

        //compare camera number
        if (((BDedicatedCameraDeviceId)aCamera.getVideoDeviceId()).
            getCameraId() == cameraNumber)
        {
          //update it
          updateEventPointsForCamera(aCamera, event);
        }
      }
    }
  }

  /**
   * Now you have the DVR address and the camera number.
   * From here, you can go find the matching DVRs and
   * update their camera event points.
   */
  protected void updateEventPoint(String ipAddress, int cameraNumber, BVideoEvent event)
  {
    BDedicatedMicrosNetwork dedNetwork = (BDedicatedMicrosNetwork)getParent();
    BDevice[] aDevices = dedNetwork.getDevices();
    for(int i=0; i<aDevices.length; i++)
    {
      //for every single dvr, test the compare method
      if (aDevices[i] instanceof BDedicatedDvr)
      {
        if (compareDvrIpAddress((BDedicatedDvr)aDevices[i], ipAddress))
        {
          //check the DVRs time versus the event time.
          verifyDmEventAccuracy(event, (BDedicatedDvr)aDevices[i]);
            
          updateEventPointsForCamerasUnderDvr((BDedicatedDvr)aDevices[i],
              cameraNumber, event);
        }
      }
    }
  }
  
  /**
   * Check the DVR's present time versus the time in the alarm
   * message.  If the values differ by more than 15 seconds, the
   * event adopts the DVR's time as its timestamp.  If the DVR's
   * time cannot be read, the event timestamp is left unchanged.
   */
  protected void verifyDmEventAccuracy(BVideoEvent event, BDedicatedDvr dedDvr)
  {
    BAbsTime eventTime = event.getTimestamp();
    long    timeDifferenceMillis;
    
    if (getLog().isTraceOn())
      getLog().trace("Verifying accuracy of event time: " + eventTime);
    
    BDedicatedGetDvrTimeReq ddfReq = 
      (BDedicatedGetDvrTimeReq)dedDvr.makePingRequest();
    
    if (getLog().isTraceOn())
      getLog().trace("Asking the DedicatedDvr for its present time.");
    
    DdfRequestUtil.communicateSync(dedDvr.getDdfCommunicator(), ddfReq);
    
    BAbsTime dvrTime = ddfReq.getDvrTime();
    
    if (dvrTime == null)
    {
      //There was an issue reading the time in the DVR
      if (getLog().isTraceOn())
        getLog().trace("Unable to read the Dedicated DVR's time. " + 
          "The timestamp in the event that was just received could be inaccurate.");
    }
    else
    {
      if (getLog().isTraceOn())
        getLog().trace("Current time in DVR is: " + dvrTime);
    
      timeDifferenceMillis = Math.abs(eventTime.getMillis() - dvrTime.getMillis());
      
      if (getLog().isTraceOn())
        getLog().trace("Event time differs from current Dedicated Dvr by " + 
          timeDifferenceMillis + " millis.");
      
      //If the difference in times is more than 15 seconds,
      //adopt the DVR's time as the timestamp
      if (timeDifferenceMillis > 15000)
      {
        if (getLog().isTraceOn())
          getLog().trace("Detected inaccurate event time. " + 
            "Correctiong from " + eventTime + " to " + dvrTime);
        
        event.setTimestamp(dvrTime);
      }
      else
      {
        if (getLog().isTraceOn())
        {
          getLog().trace("Difference is within tolerable range.");
          getLog().trace("Verified accuracy of event time: " + eventTime);
        }
      }
    }
  }

  /**
   * Once you have the event, you have to update the event
   * points.
   */
  protected void
      processCameraEvent(String localIp, int cameraNumber, String description, String timestamp)
  {
    BVideoEvent dmEvent = BVideoEvent.makeNormalEvent();
    boolean processEvent = false;

    //mangle the event properties and the event into something
    //the event points can understand and then send it into
    //the points
    if (description != null)
    {
      dmEvent.setDescription(description);
      if (description.startsWith("VMD"))
      {
        dmEvent.setEventType(BVideoEventTypesEnum.motionStarted);
        dmEvent.setMetaData(
            BFacets.make("dmEventType",
            BDynamicEnum.make(BDedicatedEventTypesEnum.motionDetected)));
        dmEvent.setIsNormal(false);
        processEvent = true;
      }
      else if (description.startsWith("Camera-Fail"))
      {
        dmEvent.setEventType(BVideoEventTypesEnum.fault);
        dmEvent.setMetaData(
            BFacets.make("dmEventType",
            BDynamicEnum.make(BDedicatedEventTypesEnum.cameraFail)));
        dmEvent.setIsNormal(false);
        processEvent = true;
      }
      else if (description.startsWith("Camera-Restored"))
      {
        dmEvent.setEventType(BVideoEventTypesEnum.fault);
        dmEvent.setMetaData(
            BFacets.make("dmEventType",
            BDynamicEnum.make(BDedicatedEventTypesEnum.cameraRestored)));
        dmEvent.setIsNormal(true);
        processEvent = true;
      }

      if (processEvent)
      {
        //stamp the event if you can get it
        if (timestamp != null && timestamp.length() >= 22)
        {
          dmEvent.setTimestamp(constructEventTime(timestamp));
        }
        else
          dmEvent.setTimestamp(BAbsTime.now());

        //push the event into every matching event point
        updateEventPoint(localIp, cameraNumber, dmEvent);
      }
    }
  }

  /**
   * setup event time (GMT) from the fixed-position fields of
   * the Rec-Index value: hour, minutes and seconds at 0, 3 and 6,
   * day at 12, month at 15 and year at 18.
   */
  protected BAbsTime constructEventTime(String theTime)
  {
    int hour    = Integer.parseInt(theTime.substring(0,2));
    int mins    = Integer.parseInt(theTime.substring(3,5));
    int secs    = Integer.parseInt(theTime.substring(6,8));
    int day     = Integer.parseInt(theTime.substring(12,14));
    int month   = Integer.parseInt(theTime.substring(15,17));
    int year    = Integer.parseInt(theTime.substring(18,22));
    int millis  = 0;

    //new time
    return BAbsTime.make(
        year, BMonth.make(month-1), day, hour, mins, secs, millis,
            BTimeZone.GMT);
  }

  /**
   * Used to tcp/ip read
   */
  protected LineNumberReader lnr;
  protected Socket clientSocket;
  }

  //////////////////////////////////////////////////////////////////////////
  // Object Type Stuff
  //////////////////////////////////////////////////////////////////////////

  public Type getType()                     { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventsReceiver.class);
}
