// Stand-in for the station framework's polled object: the scheduler asks it to read itself.
package com.tridium.ddf.poll;

public interface IDdfPollable
{
  void doPoll();
}
