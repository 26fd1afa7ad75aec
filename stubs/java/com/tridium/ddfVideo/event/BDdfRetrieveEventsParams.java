// Stand-in for the station framework's event recall arguments: since when, and how many at most.
package com.tridium.ddfVideo.event;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;

public class BDdfRetrieveEventsParams extends BStruct
{
  public static final Property timeIndex = newProperty(0, BAbsTime.NULL, null);
  public static final Property numEvents = newProperty(0, 100, null);

  public BAbsTime getTimeIndex() { return (BAbsTime)get(timeIndex); }
  public void setTimeIndex(BAbsTime v) { set(timeIndex, v, null); }
  public int getNumEvents() { return getInt(numEvents); }
  public void setNumEvents(int v) { setInt(numEvents, v, null); }
}
