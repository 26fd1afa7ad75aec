/*
 * Folder type for Dedicated Micros event points. It only registers its own Type, which
 * BDedicatedEventCameraExt returns as its point folder type.
 */
package com.tridium.dedicatedMicros.event;

import com.tridium.ddfVideo.event.BDdfVideoEventFolder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedEventFolder
 *
 */
public class BDedicatedEventFolder
  extends BDdfVideoEventFolder
{

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

    
  @Override
   public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedEventFolder.class);
    

}
