// Stand-in for the station framework's event detection interface (a marker for what detects video events).
package com.tridium.videoDriver.event;

public interface BIVideoEventDetection
{
}
