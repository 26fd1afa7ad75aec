// Stand-in for the station framework's video session: the id of one viewing session.
package com.tridium.videoDriver.videoStream;

public interface IVideoSession
{
  int getVideoSessionId();
}
