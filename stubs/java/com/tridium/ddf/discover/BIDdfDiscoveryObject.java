// Stand-in for the station framework's discovered object (type only).
package com.tridium.ddf.discover;

public interface BIDdfDiscoveryObject
{
}
