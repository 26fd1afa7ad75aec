// Stand-in for the station framework's video camera interface (a marker for cameras).
package com.tridium.videoDriver.camera;

public interface BIVideoCamera
{
}
