// Stand-in for the station framework's stop waiter: told when a decoder has stopped.
package com.tridium.videoDriver.videoStream;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WaitForStopDecoding
{
  public void decodingStopped() { stopped.countDown(); }

  public boolean awaitStopped(long timeoutMillis) throws InterruptedException
  {
    return stopped.await(timeoutMillis, TimeUnit.MILLISECONDS);
  }

  private final CountDownLatch stopped = new CountDownLatch(1);
}
