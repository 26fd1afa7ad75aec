// Stand-in for the station framework's plain response.
package com.tridium.ddf.comm.rsp;

import javax.baja.sys.BStruct;

public class BDdfResponse extends BStruct implements BIDdfResponse
{
  public BDdfResponse() { }
}
