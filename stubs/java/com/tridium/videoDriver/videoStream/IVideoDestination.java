// Stand-in for the station framework's video destination (a marker for where a stream is sent).
package com.tridium.videoDriver.videoStream;

public interface IVideoDestination
{
}
