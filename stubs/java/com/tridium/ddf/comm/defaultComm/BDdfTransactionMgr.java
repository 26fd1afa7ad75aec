// Stand-in for the station framework's transaction manager slot (the communicator runs the transactions).
package com.tridium.ddf.comm.defaultComm;

import com.tridium.ddf.comm.BIDdfTransactionMgr;
import javax.baja.sys.BComponent;

public class BDdfTransactionMgr extends BComponent implements BIDdfTransactionMgr
{
}
