// Stand-in for the station framework's event recall component (the driver's recallers extend it).
package com.tridium.videoDriver.event;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BVideoEventRecall extends BComponent
{
  public BVideoEventRecall() { }

  public static final Type TYPE = Sys.loadType(BVideoEventRecall.class);
  public Type getType() { return TYPE; }
}
