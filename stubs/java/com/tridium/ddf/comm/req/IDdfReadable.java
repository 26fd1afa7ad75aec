// Stand-in for the station framework's readable object (a proxy extension).
package com.tridium.ddf.comm.req;

import javax.baja.status.BStatusValue;

public interface IDdfReadable
{
  void readOk(BStatusValue value);
  void readFail(String cause);
}
