// Stand-in for the station framework's unsolicited message manager slot (unused by this driver).
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.BIDdfUnsolicitedMgr;
import javax.baja.sys.BComponent;

public class BDdfUnsolicitedMgr extends BComponent implements BIDdfUnsolicitedMgr
{
}
