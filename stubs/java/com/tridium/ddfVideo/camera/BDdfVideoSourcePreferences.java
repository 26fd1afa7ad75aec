// Stand-in for the station framework's video source preferences.
package com.tridium.ddfVideo.camera;

import javax.baja.sys.BStruct;

public class BDdfVideoSourcePreferences extends BStruct
{
  public BDdfVideoSourcePreferences() { }
}
