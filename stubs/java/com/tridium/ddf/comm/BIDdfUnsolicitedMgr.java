// Stand-in for the station framework's unsolicited message manager interface (type only).
package com.tridium.ddf.comm;

public interface BIDdfUnsolicitedMgr
{
}
