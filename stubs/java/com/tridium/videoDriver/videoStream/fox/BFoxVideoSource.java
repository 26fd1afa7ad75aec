// Stand-in for the station framework's remote (fox) video source helper.
package com.tridium.videoDriver.videoStream.fox;

import javax.baja.sys.BComponent;

public final class BFoxVideoSource
{
  /**
   * The id of the workbench session that asked for video from this component. The stand-in has
   * no remote workbench connections: every request comes from the local station session, id 0.
   */
  public static int getFoxWorkbenchRemoteSessionId(BComponent source) { return 0; }

  private BFoxVideoSource() { }
}
