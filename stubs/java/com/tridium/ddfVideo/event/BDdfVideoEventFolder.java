// Stand-in for the station framework's folder of event points.
package com.tridium.ddfVideo.event;

import javax.baja.util.BFolder;

public class BDdfVideoEventFolder extends BFolder
{
  public BDdfVideoEventFolder() { }
}
