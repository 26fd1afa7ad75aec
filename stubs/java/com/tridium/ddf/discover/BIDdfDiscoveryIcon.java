// Stand-in for the station framework's discovered object with an icon.
package com.tridium.ddf.discover;

import javax.baja.gx.BImage;

public interface BIDdfDiscoveryIcon extends BIDdfDiscoveryObject
{
  BImage getDiscoveryIcon();
}
