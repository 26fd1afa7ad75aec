/*
 * Holds three integer frame-rate settings for a video source: low, medium and high, with defaults
 * of 4, 15 and 30. Each property carries facets that include it in the manager, make it optional
 * in tables, show it in fps and declare a range of 1 to 30. The getters and setters read and write
 * the values through the component's slots, and each setter passes a null context.
 */
package com.tridium.dedicatedMicros.dvr;

import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddfVideo.camera.BDdfVideoSourcePreferences;

import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;

/**
 * BDedicatedMultistreamPreferences
 *
 */
public class BDedicatedMultistreamPreferences 
  extends BDdfVideoSourcePreferences
{

////////////////////////////////////////////////////////////////
// Frame Rates
////////////////////////////////////////////////////////////////

  
  public static final Property loFrameRate         = newProperty(   0,    4,     DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, 
                                                                                                                   IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
                                                                                                                   BFacets.make("units", BUnit.make("fps", BDimension.NULL)),
                                                                                                                   BFacets.make("min", BInteger.make(1)),
                                                                                                                   BFacets.make("max", BInteger.make(30))));
  /**
   * Returns the stored slot value as an int. No conversion or clamping happens here.
   */
  public int    getLoFrameRate()                    { return getInt(loFrameRate);}
  public void   setLoFrameRate(int v)               { setInt(loFrameRate, v, null);}
  
  
  /**
   * The medium default of 15 sits between the low default of 4 and the high default of 30. Nothing
   * in this class keeps low ≤ medium ≤ high, so each setter stores whatever int it is given,
   * checked against no other rate.
   */
  public static final Property medFrameRate        = newProperty(   0,   15,     DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, 
                                                                                                                   IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
                                                                                                                   BFacets.make("units", BUnit.make("fps", BDimension.NULL)),
                                                                                                                   BFacets.make("min", BInteger.make(1)),
                                                                                                                   BFacets.make("max", BInteger.make(30))));
  public int    getMedFrameRate()                    { return getInt(medFrameRate);}
  public void   setMedFrameRate(int v)               { setInt(medFrameRate, v, null);}

  
  /**
   * The high default equals the declared max of 30, so it starts at the top of the range.
   */
  public static final Property hiFrameRate         = newProperty(   0,   30,     DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, 
                                                                                                                   IDdfFacetConst.MGR_OPTIONAL_IN_TABLE,
                                                                                                                   BFacets.make("units", BUnit.make("fps", BDimension.NULL)),
                                                                                                                   BFacets.make("min", BInteger.make(1)),
                                                                                                                   BFacets.make("max", BInteger.make(30))));
  public int    getHiFrameRate()                    { return getInt(hiFrameRate);}
  public void   setHiFrameRate(int v)               { setInt(hiFrameRate, v, null);}

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////
    
  @Override
   public Type getType() { return TYPE; }
  /**
   * getType returns this loaded Type, which lets the framework resolve the three frame-rate slots
   * for this class.
   */
  public static final Type TYPE = Sys.loadType(BDedicatedMultistreamPreferences.class);
  
}
