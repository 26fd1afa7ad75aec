// Stand-in for the station framework's discovery preferences.
package com.tridium.ddf.discover;

import javax.baja.sys.BStruct;

public class BDdfDiscoveryPreferences extends BStruct
{
}
