// Stand-in for the station framework's video device folder.
package com.tridium.ddfVideo;

import javax.baja.util.BFolder;

public class BDdfVideoDeviceFolder extends BFolder
{
  public BDdfVideoDeviceFolder() { }
}
