// Stand-in for the station framework's event provider interface (a marker for sources of video events).
package com.tridium.videoDriver.event;

public interface BIVideoEventProvider
{
}
