// Stand-in for the station framework's request interface.
package com.tridium.ddf.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import javax.baja.sys.Type;

public interface BIDdfRequest
{
  Type getType();
  byte[] toByteArray();
  BIDdfResponse processReceive(IDdfDataFrame frame) throws DdfResponseException;
}
