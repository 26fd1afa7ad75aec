/*
 * A DVR device component whose property slots supply its communicator, camera extension, ids and
 * stream preferences, and which keeps the DVR clock in step on a timer. When its descendants have
 * started, it copies the timeSync struct as a snapshot. If sync is enabled, it invokes syncDvrTime
 * at once and schedules it periodically. changed compares later timeSync edits with that snapshot
 * to cancel or reschedule the Clock ticket, stopped cancels the ticket, and each sync lands in
 * doSyncDvrTime, which sends a get-time request through the communicator. The class also adds a
 * session facet for playback and builds a multistream decoder.
 */
package com.tridium.dedicatedMicros.dvr;

import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.identify.BDdfIdParams;
import com.tridium.ddfVideo.camera.BDdfCameraDeviceExt;
import com.tridium.ddfVideo.camera.BDdfVideoSourcePreferences;
import com.tridium.ddfVideo.dvr.BDdfVideoDvr;
import com.tridium.dedicatedMicros.BDedicatedMicrosNetwork;
import com.tridium.dedicatedMicros.IDedicatedVideoServer;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceExt;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;
import com.tridium.dedicatedMicros.comm.req.BDedicatedConfigureEventsReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedGetDvrTimeReq;
import com.tridium.dedicatedMicros.comm.req.BDedicatedGetVideoStreamRequest;
import com.tridium.dedicatedMicros.datatypes.BDedicatedTimeSyncParams;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoSession;
import com.tridium.videoDriver.videoStream.decoder.IVideoDecoder;
import com.tridium.videoDriver.videoStream.fox.BFoxVideoSource;

import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BValue;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Dedicated Micros DVR device with periodic DVR time synchronization.
 */
public class BDedicatedDvr extends BDdfVideoDvr 
    implements IDedicatedVideoServer
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////
    public BDdfVideoSourcePreferences getMultistreamPreferences() { return (BDdfVideoSourcePreferences)get(multistreamPreferences); }
    public void setMultistreamPreferences(BDdfVideoSourcePreferences v) { set(multistreamPreferences, v, null); }
    public static final Property multistreamPreferences = newProperty(0, new BDedicatedMultistreamPreferences(), null);
 
    public BDdfIdParams getDeviceId() { return (BDdfIdParams )get(deviceId); }
    public void setDeviceId(BDdfIdParams v) { set(deviceId, v, null); }
    public static final Property deviceId = newProperty(0, new BDedicatedDvrId(), null); 

    public BDdfIdParams getPingParameters() { return (BDdfIdParams)get(pingParameters); }
    public void setPingParameters(BDdfIdParams v) { set(pingParameters, v, null); }
    public static final Property pingParameters = newProperty(4,
        new BDdfIdParams(), null);

    public BValue getCommunicator() { return (BValue)get(communicator); }
    public void setCommunicator(BValue v) { set(communicator, v, null); }
    /**
     * The default is a BDedicatedCommunicator. getTimeSyncLog casts getDdfCommunicator() to that
     * class, so that call must return one.
     */
    public static final Property communicator = newProperty(0,
        new BDedicatedCommunicator(), IDdfFacetConst.MGR_INCLUDE);

    public BDdfCameraDeviceExt getCameras() { return (BDdfCameraDeviceExt)get(cameras); }
    public void setCameras(BDdfCameraDeviceExt v) { set(cameras, v, null); }
    public static final Property cameras = newProperty(0, new BDedicatedCameraDeviceExt(), null);

    public BDedicatedTimeSyncParams getTimeSync() { return (BDedicatedTimeSyncParams)get(timeSync); }
    public void setTimeSync(BDedicatedTimeSyncParams v) { set(timeSync, v, null); }
    public static final Property timeSync = newProperty(4,
        new BDedicatedTimeSyncParams(), null);

    public static final Action upload = newAction(4, new BUploadParameters(), null);
    public static final Action download = newAction(4, new BDownloadParameters(), null);
    /**
     * Through the framework's action convention these two actions run doActivateUnsolicitedEvents
     * and doSyncDvrTime.
     */
    public static final Action activateUnsolicitedEvents = newAction(4, null);
    public static final Action syncDvrTime = newAction(4, null);
    
    /**
     * Ticket for the periodic syncDvrTime schedule. It is null before start, after a stop that
     * found a ticket, and after sync is disabled.
     */
    protected Clock.Ticket     timeSyncTicket;    

    /**
     *  This holds a record of the timeSyncParams as they were 
     *  when the time sync was started.  This is used to help figure out what changed when the 
     *  time sync parameters are changed.
     */
    protected BDedicatedTimeSyncParams  timeSyncParams;
    
    public void activateUnsolicitedEvents()
    {
        invoke(activateUnsolicitedEvents, null, null);
    }

    /**
     * Goes through invoke, so the sync runs as the action rather than as a direct call to
     * doSyncDvrTime.
     */
    public void syncDvrTime()
    {
        invoke(syncDvrTime, null, null);
    }

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////

    public BDedicatedDvr() { initState(); }

    /**
     *  Reschedules the time sync when its enable flag or interval changes,
     *  and cancels it when it is disabled.
     */
    public void changed(Property p, Context c)
    {
        // Acts only while running. Edits made before start are picked up by the snapshot taken in
        // descendantsStarted.
        if (isRunning() && p.equals(timeSync))
        {
            // The snapshot from start or from the last change. The property already holds the new
            // values here, so the snapshot is the only record of the old ones.
            BDedicatedTimeSyncParams oldTimeSyncParams = timeSyncParams;
            BDedicatedTimeSyncParams newTimeSyncParams = getTimeSync();
            try
            {
                if(newTimeSyncParams.getEnable())
                {
                    // Reschedules only when sync was just turned on or the interval changed, so a
                    // change to tolerance alone only refreshes the snapshot. Example: with sync
                    // still enabled, going from a 5-minute to a 10-minute interval cancels the old
                    // ticket and starts a 10-minute one.
                    if (!oldTimeSyncParams.getEnable() || !newTimeSyncParams.getInterval().equals(oldTimeSyncParams.getInterval()))
                    {
                        if (getTimeSyncLog().isTraceOn())
                        {
                            if (!oldTimeSyncParams.getEnable())
                            {
                                getTimeSyncLog().trace("Enabling time sync.");
                            }
                            else
                            {
                                getTimeSyncLog().trace(
                                    new StringBuffer("Interval changed from ")
                                        .append(oldTimeSyncParams.getInterval())
                                        .append(" to ")
                                        .append(newTimeSyncParams.getInterval())
                                        .toString());
                                getTimeSyncLog().trace("Updating time sync schedule.");
                            }
                        }
                        
                        // The old ticket is cancelled before it is replaced, so two periodic
                        // schedules never run side by side.
                        if (timeSyncTicket != null)
                        {
                            timeSyncTicket.cancel();                            
                        }
                        
                        // An immediate sync corrects the clock without waiting for a full
                        // interval.
                        syncDvrTime();
                        timeSyncTicket = Clock.schedulePeriodically(this, getTimeSync().getInterval(),
                            syncDvrTime, null);
                    }
                }
                else
                {
                    if (getTimeSyncLog().isTraceOn())
                    {
                        getTimeSyncLog().trace("Disabling time sync.");
                    }
                    if (timeSyncTicket != null)
                    {
                        timeSyncTicket.cancel();
                        timeSyncTicket = null;
                    }
                }
            }
            finally
            {
                // remember the current params even if an exception occurred
                this.timeSyncParams = (BDedicatedTimeSyncParams)newTimeSyncParams.newCopy();
            }
        }
        // The superclass is told of every property change, timeSync or not, after the schedule
        // handling.
        super.changed(p, c);
    }

    public void descendantsStarted()
        throws Exception
    {
        // A copy rather than the live struct, so later edits to timeSync can be compared with the
        // values now in force.
        timeSyncParams = (BDedicatedTimeSyncParams)getTimeSync().newCopy();
        if (timeSyncParams.getEnable())
        {
            if (getTimeSyncLog().isTraceOn())
            {
                getTimeSyncLog().trace("Starting time sync");
            }
            // Same order as in changed: one immediate sync, then the periodic schedule.
            syncDvrTime();
            timeSyncTicket = Clock.schedulePeriodically(this, timeSyncParams.getInterval(), syncDvrTime, null);
        }
        else
        {
            if (getTimeSyncLog().isTraceOn())
            {
                getTimeSyncLog().trace("Time sync schedule disabled");
            }
        }
        
        super.descendantsStarted();
    }

    public void stopped()
        throws Exception
    {
        // The snapshot is cleared only when a ticket existed. When sync was disabled the snapshot
        // stays until the next start replaces it.
        if (timeSyncTicket != null)
        {
            timeSyncTicket.cancel();
            timeSyncTicket = null;
            timeSyncParams = null;
        }
        super.stopped();
    }

////////////////////////////////////////////////////////////////
// BDdfVideoDevice
////////////////////////////////////////////////////////////////

    public Type getVideoCameraType()
    {
        return(BDedicatedCamera.TYPE);
    }

    public Type getNetworkType()
    {
        return(BDedicatedMicrosNetwork.TYPE);
    }

////////////////////////////////////////////////////////////////
// Utility methods
////////////////////////////////////////////////////////////////

    protected Log getTimeSyncLog()
    {
        // The log name joins a fixed prefix with the communicator's DVR address text, which gives
        // a separate log per DVR address.
        return(Log.getLog(new StringBuffer("dm.timesync_").append(((BDedicatedCommunicator)getDdfCommunicator()).getDvrIpAddressText()).toString()));
    }

    public void doActivateUnsolicitedEvents()
    {
        BDedicatedConfigureEventsReq request = new BDedicatedConfigureEventsReq();
        // Sends a configure-events request built with its defaults; no result is examined here.
        getDdfCommunicator().communicate(request);
    }
    
    /**
     *  Get the type for the multi-stream request
     */
    protected Type getMultistreamVideoStreamRequestType()
    {
        return(BDedicatedGetVideoStreamRequest.TYPE);
    }
    
////////////////////////////////////////////////////////////////
// Video server
////////////////////////////////////////////////////////////////
    
    public void initPlaybackParams(BPlaybackParams p, IVideoSession session)
    {
        BFacets facets = p.getVideoFacets();
        // The existing facets are merged with a dmId facet that puts the remote session id in the
        // upper bits and the video session id in the low 16 bits. For example, remote id 2 and
        // session 5 give (2 << 16) | 5 = 131077. Session ids must stay below 65536 to remain
        // separate.
        facets = BFacets.make(facets, BFacets.make("dmId", 
                BInteger.make((BFoxVideoSource.getFoxWorkbenchRemoteSessionId(this) << 16)| session.getVideoSessionId())));
        p.setVideoFacets(facets);
    }
  
    public IVideoDecoder makeVideoDecoder(BPlaybackParams p) 
    {
        // A null params value gives no decoder. Otherwise the decoder is built from the params'
        // source ords and bound to this DVR.
        return p == null ? null : new DedicatedMicrosMultistreamDecoder(p.getVideoSourceOrds(), this);
    }
    
    public void doSyncDvrTime()
    {
        // The live timeSync struct is passed, so the request carries the settings current at send
        // time.
        BDedicatedGetDvrTimeReq request = new BDedicatedGetDvrTimeReq(getTimeSync());
        getDdfCommunicator().communicate(request);
    }
    
    public boolean supportsMultistream()
    {
        return(true);
    }
    
    public BDedicatedMultistreamPreferences getDmMultistreamVideoSourcePreferences()
    {
        // The cast holds while multistreamPreferences is a BDedicatedMultistreamPreferences, which
        // is its default. Another BDdfVideoSourcePreferences subclass would make this method and
        // the frame-rate getters throw ClassCastException.
        return (BDedicatedMultistreamPreferences)getMultistreamPreferences();
    }
    
    public int getHiFrameRate()
    {
        return (getDmMultistreamVideoSourcePreferences().getHiFrameRate());
    }
    
    public int getLoFrameRate()
    {
        return (getDmMultistreamVideoSourcePreferences().getLoFrameRate());
    }
    public int getMedFrameRate()
    {
        return (getDmMultistreamVideoSourcePreferences().getMedFrameRate());
    }
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedDvr.class);
    public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////

    private final void initState() 
    { 
        // Both start out empty. descendantsStarted fills in the snapshot that changed compares
        // against.
        timeSyncTicket = null;
        timeSyncParams = null;
    }
}
