// Stand-in for the station framework's pingable object (a device).
package com.tridium.ddf.comm.req;

public interface IDdfPingable
{
  void pingOk();
  void pingFail(String reason);
}
