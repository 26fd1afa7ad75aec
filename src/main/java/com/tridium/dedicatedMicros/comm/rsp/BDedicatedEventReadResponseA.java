/*
 * Holds a DVR IP address and turns it into HTTP URL text as its byte form. isComplete always
 * returns false and parseReadValue always returns null, so this class yields no read value of its
 * own. The address is the only state, and only the one-argument constructor sets it.
 */
package com.tridium.dedicatedMicros.comm.rsp;

import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfMultiFrameResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;
import com.tridium.ddf.comm.rsp.BIDdfTransmitAckResponse;

import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedEventReadResponseA extends BDdfResponse
    implements BIDdfMultiFrameResponse, BIDdfTransmitAckResponse, BIDdfReadResponse 
{
    /**
     * Only the one-argument constructor sets this. After the no-argument constructor it stays
     * null, and getBytes then appends the text "null".
     */
    protected String    dvrIpAddress;
    
    public BDedicatedEventReadResponseA() {}
    public BDedicatedEventReadResponseA(String dvrIpAddress)
    {
        this.dvrIpAddress = dvrIpAddress;
    }
    
    /**
     * Returns false whatever has arrived.
     */
    public boolean isComplete()
    {
        return(false);
    }
    
    /**
     *  Request the DVR's current julian time.
     */
    public byte[] getBytes()
    {
        
        return(
            new StringBuffer("http://")
                .append(dvrIpAddress)
                .append("/variable.cgi?variable=current_julian")
                .toString().getBytes());
    }
    
    /**
     * Always returns null, whatever result is passed in.
     */
    public BStatusValue parseReadValue(IDdfReadable result)
    {
        return(null);
    }
    
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedEventReadResponseA.class);
    public Type getType() { return TYPE; }
}
