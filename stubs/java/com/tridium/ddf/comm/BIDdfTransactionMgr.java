// Stand-in for the station framework's transaction manager interface (type only).
package com.tridium.ddf.comm;

public interface BIDdfTransactionMgr
{
}
