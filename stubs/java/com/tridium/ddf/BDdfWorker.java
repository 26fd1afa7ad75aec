// Stand-in for the station framework's background worker: runs each job on its own thread.
package com.tridium.ddf;

import javax.baja.sys.BComponent;

public class BDdfWorker extends BComponent
{
  public BDdfWorker() { }

  public void processInBackground(Runnable job)
  {
    Thread t = new Thread(job, "DdfWorker");
    t.setDaemon(true);
    t.start();
  }
}
