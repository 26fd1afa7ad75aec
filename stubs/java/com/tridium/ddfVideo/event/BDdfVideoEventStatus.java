// Stand-in for the station framework's event point value: a status value carrying a video event.
package com.tridium.ddfVideo.event;

import com.tridium.videoDriver.event.BVideoEvent;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;

public class BDdfVideoEventStatus extends BStatusValue
{
  public static final Property value = newProperty(0, new BVideoEvent(), null);

  public BDdfVideoEventStatus() { }
  public BDdfVideoEventStatus(BVideoEvent event) { set(value, event, null); }

  public BVideoEvent getValue() { return (BVideoEvent)get(value); }
}
