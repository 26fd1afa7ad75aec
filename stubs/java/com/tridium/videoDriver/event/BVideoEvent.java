// Stand-in for the station framework's video event: its type, text, time, normal flag and meta data.
package com.tridium.videoDriver.event;

import com.tridium.videoDriver.enums.BVideoEventTypesEnum;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVideoEvent extends BStruct
{
  public static final Property eventType = newProperty(0, BVideoEventTypesEnum.nullEvent, null);
  public static final Property description = newProperty(0, "", null);
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);
  public static final Property isNormal = newProperty(0, true, null);
  public static final Property metaData = newProperty(0, BFacets.NULL, null);

  public BVideoEventTypesEnum getEventType() { return (BVideoEventTypesEnum)get(eventType); }
  public void setEventType(BVideoEventTypesEnum v) { set(eventType, v, null); }
  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }
  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public boolean getIsNormal() { return getBoolean(isNormal); }
  public void setIsNormal(boolean v) { setBoolean(isNormal, v, null); }
  public BFacets getMetaData() { return (BFacets)get(metaData); }
  public void setMetaData(BFacets v) { set(metaData, v, null); }

  public BVideoEvent() { }

  /** Motion began now (off normal). */
  public static BVideoEvent makeMotionStarted() { return make(BVideoEventTypesEnum.motionStarted, false); }
  /** Motion ended now (back to normal). */
  public static BVideoEvent makeMotionStopped() { return make(BVideoEventTypesEnum.motionStopped, true); }
  /** An off-normal event now; the caller sets its type. */
  public static BVideoEvent makeOffNormalEvent() { return make(BVideoEventTypesEnum.nullEvent, false); }
  /** A normal event now; the caller sets its type. */
  public static BVideoEvent makeNormalEvent() { return make(BVideoEventTypesEnum.nullEvent, true); }

  private static BVideoEvent make(BVideoEventTypesEnum type, boolean normal)
  {
    BVideoEvent e = new BVideoEvent();
    e.setEventType(type);
    e.setIsNormal(normal);
    e.setTimestamp(BAbsTime.now());
    return e;
  }

  public String toString()
  {
    return getEventType() + (getIsNormal() ? " normal" : " offNormal") + " \"" + getDescription() + "\" " + getTimestamp();
  }

  public static final Type TYPE = Sys.loadType(BVideoEvent.class);
  public Type getType() { return TYPE; }
}
