// Stand-in for the station framework's read response: gives each readable its value.
package com.tridium.ddf.comm.rsp;

import com.tridium.ddf.comm.req.IDdfReadable;
import javax.baja.status.BStatusValue;

public interface BIDdfReadResponse extends BIDdfResponse
{
  BStatusValue parseReadValue(IDdfReadable readable);
}
