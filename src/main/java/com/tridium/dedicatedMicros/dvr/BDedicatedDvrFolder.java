/*
 * A device folder type derived from BDdfVideoDeviceFolder that adds only a no-argument constructor
 * and its own registered Type.
 */
package com.tridium.dedicatedMicros.dvr;

import com.tridium.ddfVideo.BDdfVideoDeviceFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Device folder for Dedicated Micros video devices.
 */
public class BDedicatedDvrFolder extends BDdfVideoDeviceFolder
{
    public BDedicatedDvrFolder() {}
    
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedDvrFolder.class);
    /**
     * Returns the Type loaded once for this class.
     */
    public Type getType() { return TYPE; }
}
