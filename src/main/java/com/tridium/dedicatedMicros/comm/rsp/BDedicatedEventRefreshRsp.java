/*
 * Turns a DVR's text reply into video events, with one comma-separated record per line. The
 * constructor reads the frame bytes line by line, parses each line into a DmEvent and stores the
 * array once. getVideoEvents later walks that array by index and uses getEventDescription,
 * getEventType and getEventTimeStamp to fill each BVideoEvent. With the no-argument constructor
 * the array stays null.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.rsp.BIDdfRefreshEventsRsp;
import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import com.tridium.videoDriver.event.BVideoEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import javax.baja.nre.util.Array;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  This response parses the lines of a refresh events response, one event per line.
 */
public class BDedicatedEventRefreshRsp extends BDdfResponse
    implements BIDdfRefreshEventsRsp
{
    /**
     * events[i] holds the record parsed from the i-th line of the reply.
     */
    protected DmEvent[]    events;

    public BDedicatedEventRefreshRsp() {}
    
    public BDedicatedEventRefreshRsp(IDdfDataFrame incomingFrames)
        throws DdfResponseException
    {
        // Only the first getFrameSize() bytes of the frame buffer are read. The reader decodes
        // them with the platform default charset.
        ByteArrayInputStream bais =  new ByteArrayInputStream(incomingFrames.getFrameBytes(), 0, incomingFrames.getFrameSize());
        InputStreamReader isr = new InputStreamReader(bais);
        LineNumberReader lnr = new LineNumberReader(isr);
        boolean eof = false;
        Array lines = new Array(String.class);
        
        // The loop stops at end of stream. An IOException also stops it, and the lines read up to
        // then are kept.
        while (!eof)
        {
            try
            {
                String nextLine = lnr.readLine();
                if (nextLine != null)
                {
                    lines.add(nextLine);
                }
                else
                {
                    eof = true;
                }
            }
            catch(IOException e)
            {
                eof = true;
            }
        }
        
        DmEvent[] events = new DmEvent[lines.size()];
        for(int i = 0; i < events.length; i++)
        {
            String line = (String)lines.get(i);
            // Every line, blank ones included, becomes a DmEvent, so each must hold at least
            // eleven fields or the constructor throws.
            events[i] = new DmEvent(line);
        }
        
        this.events = events;
    }

    /**
     *  Converts the parsed events to video events, skipping "No matching records".
     */
    public BVideoEvent[] getVideoEvents()
    {
        Array videoEvents = new Array(BVideoEvent.class);
        for(int i = 0; i < events.length; i++)
        {
            BVideoEvent videoEvent = new BVideoEvent();
            videoEvent.setEventType(getEventType(i));
            videoEvent.setDescription(getEventDescription(i));
            // The julian field is taken as seconds and turned into milliseconds for BAbsTime.make.
            videoEvent.setTimestamp(BAbsTime.make(getEventTimeStamp(i)));
            videoEvent.setIsNormal(false);
            // The check runs on the quote-stripped description and ignores case. A record whose
            // third field is "No matching records", quoted or not, is therefore dropped after it
            // is built.
            if (!"No matching records".equalsIgnoreCase(videoEvent.getDescription()))
            {
                videoEvents.add(videoEvent);
            }
        }
        // The kept events come back in line order. If every line was a no-match record, the array
        // has no elements.
        return((BVideoEvent[])videoEvents.trim());
    }
    
    /**
     *  @param idx
     *  @return the timestamp of the event indicated by the index.
     */
    protected long getEventTimeStamp(int idx)
    {
        // Example: a julian field of "1000" gives 1000000 ms. A field that is not a number throws
        // NumberFormatException.
        return(Long.parseLong(events[idx].julian) * 1000L);
    }
    
    /**
     *  Oversimplifying.
     *  @param idx
     *  @return motionStarted for "VMD" descriptions, otherwise fault
     */
    protected BVideoEventTypesEnum getEventType(int idx)
    {
        // The test uses the stripped description and is case-sensitive, so a quoted "VMD 1" counts
        // as motion but "vmd 1" does not.
        if (getEventDescription(idx).startsWith("VMD"))
        {
            return(BVideoEventTypesEnum.motionStarted);
        }
        else
        {
            return(BVideoEventTypesEnum.fault);
        }
    }
    
    /**
     *  @param idx index of the desired component of an event
     *  @return the description quoted inside the string
     */
    protected String getEventDescription(int idx)
    {
        String description = events[idx].alm;
        // At most one leading and one trailing double quote are removed. For example, a quoted
        // Door becomes Door, and a lone quote character becomes empty text.
        if (description.startsWith("\""))
        {
            description = description.substring(1);
        }
        if (description.endsWith("\""))
        {
            description = description.substring(0, description.length()-1);
        }
        return(description);
    }

    /**
     *  One parsed record from the event refresh.
     */
    public class DmEvent
    {
        /**
         * The fields follow the order of the comma-separated columns and are kept as trimmed text,
         * without conversion.
         */
        String  relativeId;
        String  cam;
        String  alm;
        String  julian;
        String  offset;
        String  file;
        String  ondisk;
        String  index;
        String  duration;
        String  pre_alarm;
        String  archive;
        
        public String toString()
        {
            return(new StringBuffer("DmEvent:> cam=").append(cam).append(" julian=").append(julian).append(" alm=").append(alm).toString());
        }
        
        public DmEvent(String s)
        {
            // StringTokenizer skips empty fields, so two adjacent commas shift the later columns
            // left. A comma inside a quoted description also splits it. Tokens after the eleventh
            // are ignored, and fewer than eleven make nextToken throw NoSuchElementException.
            StringTokenizer st = new StringTokenizer(s, ",");
            relativeId = st.nextToken().trim();
            cam = st.nextToken().trim();
            alm = st.nextToken().trim();
            julian = st.nextToken().trim();
            offset = st.nextToken().trim();
            file = st.nextToken().trim();
            ondisk = st.nextToken().trim();
            index = st.nextToken().trim();
            duration = st.nextToken().trim();
            pre_alarm = st.nextToken().trim();
            archive = st.nextToken().trim();
        }
    } 

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedEventRefreshRsp.class);
    public Type getType() { return TYPE; }
}
