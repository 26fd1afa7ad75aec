/*
 * A struct with two properties, a preset number and a free-text description, read and written
 * through typed accessors.
 */
package com.tridium.dedicatedMicros.datatypes;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Parameters for storing a preset: a preset number restricted to 1..30 and a description.
 */
public class BDedicatedStorePresetParams
    extends BStruct
{
////////////////////////////////////////////////////////////////
// interface
////////////////////////////////////////////////////////////////
    public int getPreset() { return getInt(preset); }
    public void setPreset(int v) { setInt(preset, v, null); }
    /**
     * Defaults to 1. The min and max facets of 1 and 30 describe the range to editors, while
     * setPreset itself does no range check.
     */
    public static final Property preset = newProperty(0, 1, BFacets.make("min", BInteger.make(1), "max", BInteger.make(30)));

    public String getDescription() { return getString(description); }
    public void setDescription(String v) { setString(description, v, null); }
    /**
     * Defaults to empty text and has no facets.
     */
    public static final Property description = newProperty(0, "", null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
    public static final Type TYPE = Sys.loadType(BDedicatedStorePresetParams.class);
    public Type getType() { return TYPE; }
}
