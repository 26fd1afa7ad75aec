package com.tridium.dedicatedMicros;

import com.tridium.ddfVideo.BDdfVideoNetwork;
import com.tridium.dedicatedMicros.comm.BDedicatedEventsReceiver;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvr;
import com.tridium.dedicatedMicros.dvr.BDedicatedDvrFolder;

import javax.baja.driver.loadable.BDownloadParameters;
import javax.baja.driver.loadable.BUploadParameters;
import javax.baja.license.Feature;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Driver network for Dedicated Micros DVRs. Each device is a BDedicatedDvr placed under a
 * BDedicatedDvrFolder, and the license feature it checks depends on what component holds the
 * network.
 */
public class BDedicatedMicrosNetwork
  extends BDdfVideoNetwork
{

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

public static final Action ping = newAction(4, null); //(arg will be null)

public static final Action upload = newAction(4, new BUploadParameters(), null); //BUploadParameters

public static final Action download = newAction(4, new BDownloadParameters(), null); //BDownloadParameters

////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////

public static final Property eventsReceiver = newProperty(0, new BDedicatedEventsReceiver(), null); //BDedicatedEventsReceiver

  /**
   * Child that receives events for this network. It is created with the network as a default
   * property value.
   */
  public BDedicatedEventsReceiver getEventsReceiver() { return (BDedicatedEventsReceiver)get(eventsReceiver); }
  public void setEventsReceiver(BDedicatedEventsReceiver v) { set(eventsReceiver, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedMicrosNetwork.class);

  @Override
  public Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Lifecycle
////////////////////////////////////////////////////////////////

  /**
   * Starts the network through the base video network.
   */
  @Override
  public final void videoNetworkStarted()
    throws Exception
  {
    // The base video network starts first; subclasses add start behavior through dmNetStarted,
    // as this method is final.
    super.videoNetworkStarted();
    dmNetStarted();
  }


  /** Hook for start behavior.  Leaf clients may override to add some behavior. */
  public void dmNetStarted()
  {
  }
  
  @Override
  public final void stopped()
    throws Exception
  {
    // This method is final, so subclasses add stop behavior through dmNetStopped rather than
    // overriding it.
    dmNetStopped();  // Stop any additional functioning components.

  }
  
  /** Hook; called once dedicated network has stopped. Leaf clients may override to stop additional behavior. */
  public void dmNetStopped()
  {
  }
  
////////////////////////////////////////////////////////////////
// DdfDeviceNetwork
////////////////////////////////////////////////////////////////

  /**
   *  Return BDedicatedDvrFolder type
   */
  @Override
  public Type getDeviceFolderType()
  {
    // Folder type to pair with getDeviceType, so that folders created under this network hold
    // dedicated DVRs.
    return BDedicatedDvrFolder.TYPE;
  }

  /**
   *  Subclass must override to provide device type to
   *  be created under the DdfDeviceFolder of a Device
   *  Network.
   *
   *  @return  the DdfDevice that should be created under
   *           a DdfDeviceFolder of this network
   */
  @Override
  public Type getDeviceType() 
  {
    return BDedicatedDvr.TYPE;
  }

////////////////////////////////////////////////////////////////
// BVideoNetwork
////////////////////////////////////////////////////////////////

  /**
   * Returns the remote video license feature if this network is
   * tunneled via <code>BRemoteVideoSource</code>; otherwise the
   * regular dedicated micros license feature.
   * @return Feature
   */
  @Override
  public final Feature getLicenseFeature()
  {
    // With no parent, the check below is skipped and the regular DVR feature is returned.
    BComplex p = getParent();
    if ( p != null)
    {
      // The exact class name is compared, so the remote video type needs no import and its
      // subclasses do not match.
      if ( p.getClass().getName().equals( "com.tridium.remoteVideo.BRemoteVideoSource")) // lets check to see if the parent is of type remote video source
        return Sys.getLicenseManager().getFeature("tridium", "remoteVideo");
    }
    // Used for any parent other than the remote video source, and when there is no parent.
    return Sys.getLicenseManager().getFeature("tridium", "dedMicrosDvr");
  }
}
