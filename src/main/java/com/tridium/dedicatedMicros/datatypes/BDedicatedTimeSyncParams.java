/*
 * A struct holding the settings for DVR time synchronization: an on/off switch, a sync period and
 * an allowed drift. Both time values carry min and max facets, and the struct shows a standard
 * clock icon.
 */
package com.tridium.dedicatedMicros.datatypes;

import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  This contains all of the parameters that relate to the Dedicated DVR time synchronization.
 */
public class BDedicatedTimeSyncParams extends BStruct
{
////////////////////////////////////////////////////////////////
// properties
////////////////////////////////////////////////////////////////
    public boolean getEnable() { return getBoolean(enable); }
    public void setEnable(boolean v) { setBoolean(enable, v, null); }
    /**
     * Off by default, so BDedicatedDvr schedules no periodic sync until this is enabled.
     */
    public static final Property enable = newProperty(0, false, null);

    public BRelTime getInterval() { return(BRelTime)get(interval); }
    public void setInterval(BRelTime v) { set(interval, v, null); }
    /**
     * Defaults to 5 minutes (300000 ms). The facets bound it between 1 minute (60000 ms) and 24
     * hours (86400000 ms).
     */
    public static final Property interval = newProperty(0, BRelTime.make(5 * 60 * 1000), BFacets.make("min", BRelTime.make(60 * 1000), "max", BRelTime.make(24 * 60 * 60 * 1000)));

    public BRelTime getTolerance() { return(BRelTime)get(tolerance); }
    public void setTolerance(BRelTime v) { set(tolerance, v, null); }
    /**
     * Defaults to 30 seconds. The facets bound it from 2 seconds to 5 minutes, since 5 * 1000 * 60
     * is 300000 ms.
     */
    public static final Property tolerance = newProperty(0, BRelTime.make(30 * 1000), BFacets.make("min", BRelTime.make(2 * 1000), "max", BRelTime.make(5 *1000 * 60)));

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedTimeSyncParams.class);
    public Type getType() { return TYPE; }
    public BIcon getIcon() { return icon; }
    /**
     * A single shared icon returned by getIcon for every instance.
     */
    private static final BIcon icon = BIcon.std("clock.png");
}
