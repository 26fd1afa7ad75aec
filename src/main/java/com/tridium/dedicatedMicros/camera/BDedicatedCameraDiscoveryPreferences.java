/*
 * Holds the settings for automatic camera discovery: how long to wait for a reply, how many
 * retries to make, and the id range to cover. The range defaults to the DISCOVERY_START and
 * DISCOVERY_STOP sentinels, the same start and stop values BDedicatedCameraDeviceId steps between.
 * Discovered items are created as BDedicatedCameraDiscoveryLeaf.
 */
package com.tridium.dedicatedMicros.camera;

import com.tridium.ddf.discover.auto.BDdfAutoDiscoveryPreferences;
import com.tridium.ddf.identify.BDdfIdParams;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDedicatedCameraDiscoveryPreferences
    extends BDdfAutoDiscoveryPreferences
{
  /**
   * The cast holds because the timeout slot defaults to a BRelTime and setTimeout only accepts
   * one.
   */
  public BRelTime getTimeout() { return (BRelTime)get(timeout); }
  public void setTimeout(BRelTime v) { set(timeout, v, null); }
  public int getRetryCount() { return getInt(retryCount); }
  public void setRetryCount(int v) { setInt(retryCount, v, null); }
  /**
   * Returns whatever id params are stored; by default this is the DISCOVERY_START sentinel with
   * camera id -2.
   */
  public BDdfIdParams getMin() { return (BDdfIdParams)get(min); }
  public void setMin(BDdfIdParams v) { set(min, v, null); }
  /**
   * By default this is the DISCOVERY_STOP sentinel with camera id -1.
   */
  public BDdfIdParams getMax() { return (BDdfIdParams)get(max); }
  public void setMax(BDdfIdParams v) { set(max, v, null); }

  @Override
  public Type getType() { return TYPE; }
  @Override
  public Type getDiscoveryLeafType() { return BDedicatedCameraDiscoveryLeaf.TYPE; }

////////////////////////////////////////////////////////////////
// Property "timeout"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>timeout</code> property.
   *
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#getTimeout()
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#setTimeout(BRelTime)
   */
  public static final Property timeout = newProperty(0, BRelTime.makeSeconds(5),
      BFacets.make( BFacets.make("showMilliseconds", BBoolean.TRUE), "min", BRelTime.make(0L)));

////////////////////////////////////////////////////////////////
// Property "retryCount"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>retryCount</code> property.
   *
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#getRetryCount()
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#setRetryCount(int)
   */
  public static final Property retryCount = newProperty(0, 1, BFacets.make("min", BInteger.make(0)));

////////////////////////////////////////////////////////////////
// Property "min"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>min</code> property.
   *
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#getMin()
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#setMin(BDdfIdParams)
   */
  public static final Property min = newProperty(4, BDedicatedCameraDeviceId.DISCOVERY_START, null);

////////////////////////////////////////////////////////////////
// Property "max"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>max</code> property.
   *
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#getMax()
   * @see com.tridium.dedicatedMicros.camera.BDedicatedCameraDiscoveryPreferences#setMax(BDdfIdParams)
   */
  public static final Property max = newProperty(4, BDedicatedCameraDeviceId.DISCOVERY_STOP, null);

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BDedicatedCameraDiscoveryPreferences.class);

}
